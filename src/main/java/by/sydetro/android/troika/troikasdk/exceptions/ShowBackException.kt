/*
 * Message-only exception; nothing beyond the message is stored.
 */
package by.sydetro.android.troika.troikasdk.exceptions

class ShowBackException(message: String):
        Exception(message)
