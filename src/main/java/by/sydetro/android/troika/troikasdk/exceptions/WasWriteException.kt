package by.sydetro.android.troika.troikasdk.exceptions

/**
 * Исключение выбрасывается когда запись уже производилась ранее,
 * ошибка вознкает при перепрошивке уже перепрошитой карты
 */
class WasWriteException : Exception {
    /**
     * The message comes from cause.toString(), and is null when cause is null.
     */
    constructor(cause: Throwable?) : super(cause)
    constructor(message: String?) : super(message)
}
