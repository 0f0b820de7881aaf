/*
 * Plain message-only exception without an init block or extra fields.
 */
package by.sydetro.android.troika.troikasdk.exceptions

class CheckUpdateException(message: String) :
        Exception(message)
