package by.sydetro.android.troika.troikasdk.exceptions

/**
 * Исключение выбрасывается если пользователь отменил перепрошивку
 */
class UserException(message: String?) : Exception(message) {

    /**
     * Constructing it writes nothing to the log.
     */
    init {
        val errorCode = SDKErrorCode.OK
    }
}
