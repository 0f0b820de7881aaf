package by.sydetro.android.troika.troikasdk.exceptions

/**
 * Произошла попытка перепрошивки карты которая не предназначена для перепрошивки
 */
class TroikaWrongCardException(message: String?) : Exception(message) {

    /**
     * Constructing it writes nothing to the log, unlike the logged exceptions here.
     */
    init {
        val errorCode = SDKErrorCode.OK
    }

}
