package by.sydetro.android.troika.troikasdk.exceptions

/**
 * Исключение выбрасывается когда не удалась запись updateSectorChangeData
 */
class TroikaWriteChangeException : Exception("updateSectorChangeData") {
    /**
     * The message is always updateSectorChangeData, so callers cannot add their own detail.
     */
    init {
        val errorCode = SDKErrorCode.OK
    }
}
