/*
 * Exception pairing a nullable message with a required, read-only host string.
 */
package by.sydetro.android.troika.troikasdk.exceptions

class UnderConstructionException(message: String?, val host: String) : Exception(message)
