/*
 * Exception with neither message nor cause; only its type conveys the error.
 */
package by.sydetro.android.troika.troikasdk.exceptions

class UnsupportedFormatException : Exception() {
}
