/*
 * Exception with only a caller-supplied message and no other behaviour.
 */
package by.sydetro.android.troika.troikasdk.exceptions

class SessionStartedException(message: String):
        Exception(message)
