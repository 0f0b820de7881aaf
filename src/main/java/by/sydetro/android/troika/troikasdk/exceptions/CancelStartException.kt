/*
 * Exception carrying only its caller's message, with no cause or extra state.
 */
package by.sydetro.android.troika.troikasdk.exceptions

class CancelStartException(message: String) :
        Exception(message)
