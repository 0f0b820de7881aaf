/*
 * Exception built with no message and no cause, so getMessage returns null.
 */
package by.sydetro.android.troika.troikasdk.exceptions

class HTTPException : Exception()
