/*
 * Holds the Samsung Pay bundle key names and a shared routine that turns a failure code and its
 * error bundle into one multi-line text written with Log.e. The card status listener reads the key
 * constants, and both card listeners call logFailure.
 */
package by.sydetro.android.troika.troikasdk.payment

import android.content.Context
import android.os.Bundle
import android.util.Log
import by.sydetro.android.troika.troikasdk.payment.helper.ErrorCode

/**
 * context and isTestMode are stored as public properties; no code in this class reads them.
 */
class SamsungPayment(val context: Context, val isTestMode: Boolean) {
    companion object {
        // Keys of the card info bundle
        const val KEY_CARD_LAST4DPAN = "last4Dpan"
        const val KEY_CARD_LAST4_FPAN = "last4Fpan"

        @JvmStatic
        fun logFailure(payment: SamsungPayment?, errorCode: Int, errorName: String?, errorBundle: Bundle) {
            val builder = StringBuilder()
            builder.append("Error code\t$errorCode\r\n\t$errorName\r\n")
            builder.append("\tonFailure requestCardInfo()")
            builder.append("Extra\r\n")
            // Each bundle entry becomes one line: key, tab, value, then CRLF; a null value prints
            // "null".
            for (key in errorBundle.keySet()) {
                builder.append("$key\t")
                val value = errorBundle[key]
                if (value != null) {
                    if (key.equals("errorReason", ignoreCase = true)) {
                        // errorReason must hold an Int, or the cast throws ClassCastException to
                        // the caller; e.g. value 5 gives "5 : " followed by the name registered
                        // for 5, or null.
                        val code = value as Int
                        val reasonName = ErrorCode.getInstance()!!.names[code]
                        builder.append("$value : $reasonName")
                    } else if (key.equals("errorReasonMessage", ignoreCase = true)) {
                        // The cast throws if errorReasonMessage holds something other than a
                        // String or null.
                        builder.append(value as String?)
                    } else {
                        builder.append(value)
                    }
                } else {
                    builder.append("null")
                }
                builder.append("\r\n")
            }
            // The log tag is the simple class name, "SamsungPayment".
            Log.e(SamsungPayment::class.java.simpleName, builder.toString())
        }
    }
}
