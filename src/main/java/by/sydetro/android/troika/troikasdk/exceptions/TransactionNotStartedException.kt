/*
 * Takes no arguments and always carries an empty message.
 */
package by.sydetro.android.troika.troikasdk.exceptions

class TransactionNotStartedException :
        Exception("") {
    init {
        val code = SDKErrorCode.OK
    }
}
