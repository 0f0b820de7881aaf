/*
 * Message-only exception with no init block and no fields.
 */
package by.sydetro.android.troika.troikasdk.exceptions

class OrderMovedException(message: String) :
        Exception(message)
