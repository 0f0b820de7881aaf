/*
 * Implements the Samsung Pay status callback so that every outcome, success with any status or
 * failure, throws NullPointerException back to whoever invoked the listener.
 */
package by.sydetro.android.troika.troikasdk.payment

import android.os.Bundle
import com.samsung.android.sdk.samsungpay.v2.StatusListener

class SamsungPayStatusListener : StatusListener {
    override fun onSuccess(status: Int, bundle: Bundle) {
        // every status ends in a NullPointerException
        when (status) {
            0 -> throw NullPointerException()
            1 -> throw NullPointerException()
            2 -> throw NullPointerException()
            else -> throw NullPointerException()
        }
    }

    /**
     * Failure ends the same way, without reading the error code or data.
     */
    override fun onFail(errorCode: Int, errorData: Bundle) {
        throw NullPointerException()
    }
}
