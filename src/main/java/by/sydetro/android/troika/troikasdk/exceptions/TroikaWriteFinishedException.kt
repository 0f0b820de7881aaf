package by.sydetro.android.troika.troikasdk.exceptions

/**
 * Исключение выбрасывается когда запись завершена
 */
class TroikaWriteFinishedException(message:String) : Exception(message) {

    /**
     * Unlike most exceptions here, the message must be non-null.
     */
    init {
        val errorCode = SDKErrorCode.OK
    }
}
