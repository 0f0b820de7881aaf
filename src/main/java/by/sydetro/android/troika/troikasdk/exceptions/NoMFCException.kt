/*
 * No-argument exception whose message is fixed in the superclass call.
 */
package by.sydetro.android.troika.troikasdk.exceptions

class NoMFCException :
        Exception("Can't work with Mifire cards") {
    init {
        val code = SDKErrorCode.OK
    }
}
