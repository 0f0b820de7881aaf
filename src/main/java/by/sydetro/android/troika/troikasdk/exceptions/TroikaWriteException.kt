package by.sydetro.android.troika.troikasdk.exceptions

/**
 * Исключение выбрасывается когда произошла ошибка при перепрошивке карты
 */
class TroikaWriteException : Exception {
    /**
     * The message comes from cause.toString(), and is null when cause is null.
     */
    constructor(cause: Throwable?): super(cause) {
    }
}
