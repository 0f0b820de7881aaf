/*
 * Uses the parent's message-only constructor, so percent stays 0 and nothing is logged.
 */
package by.sydetro.android.troika.troikasdk.exceptions

class ReadCardFullException(message: String):
        ReadCardException(message)
