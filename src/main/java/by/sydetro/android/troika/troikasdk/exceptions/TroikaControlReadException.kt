/*
 * Plain exception holding only a nullable message; creating it logs nothing.
 */
package by.sydetro.android.troika.troikasdk.exceptions

class TroikaControlReadException(message: String?) : Exception(message)
