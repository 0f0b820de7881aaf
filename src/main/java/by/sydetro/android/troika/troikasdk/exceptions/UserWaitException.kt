/*
 * Plain exception holding only a nullable message, with no logging on creation.
 */
package by.sydetro.android.troika.troikasdk.exceptions

class UserWaitException(message: String?) : Exception(message)
