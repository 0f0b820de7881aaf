package by.sydetro.android.troika.troikasdk.exceptions

import timber.log.Timber

/**
 * Исключение на случай если кто-то еще где-то кинул исключение
 */
class UnknownException : Exception {

    /**
     * Only the cause's message is kept, not the cause itself, so its stack trace is in this log
     * only.
     */
    constructor(cause: Exception) : super(cause.message) {
        Timber.tag("UnknownException").e(cause, "UnknownException")
        val errorCode = SDKErrorCode.OK
    }

    /**
     * Logged at debug level rather than error level.
     */
    constructor(message: String?) : super(message) {
        Timber.tag("UnknownException").d(message, "UnknownException")
    }

    // Создаёт исключение без записи в лог
    constructor(message: String?, marker: Int) : super(message)
}
