/*
 * Exception holding a caller-supplied message; it adds no fields or logging.
 */
package by.sydetro.android.troika.troikasdk.exceptions

class IgnoredException(message: String): Exception(message)
