/*
 * Message-only exception; constructing it logs nothing and stores no other state.
 */
package by.sydetro.android.troika.troikasdk.exceptions

class ReadBlockedException(message: String) :
        Exception(message)
