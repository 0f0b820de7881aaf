/*
 * Makes one InAppPurchaseAutoLogger.a call with the stored billing client version and the app's
 * package name from the stored context, on whatever thread runs this Runnable. kind 0 and every
 * other kind run the same steps.
 */
package unnamed

import android.content.Context
import com.facebook.appevents.iap.InAppPurchaseAutoLogger
import com.facebook.appevents.iap.InAppPurchaseUtils
import com.facebook.internal.instrument.crashshield.CrashShieldHandler

class PurchaseLogRunnable(
    private val billingClientVersion: InAppPurchaseUtils.BillingClientVersion,
    private val context: Context,
    private val kind: Int
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                if (!CrashShieldHandler.b(InAppPurchaseAutoLogger::class.java)) {
                    try {
                        val packageName = context.packageName
                        InAppPurchaseAutoLogger.a(billingClientVersion, packageName)
                    } catch (e: Throwable) {
                        CrashShieldHandler.a(InAppPurchaseAutoLogger::class.java, e)
                    }
                }
            }
            else -> {
                if (!CrashShieldHandler.b(InAppPurchaseAutoLogger::class.java)) {
                    try {
                        val packageName = context.packageName
                        InAppPurchaseAutoLogger.a(billingClientVersion, packageName)
                    } catch (e: Throwable) {
                        CrashShieldHandler.a(InAppPurchaseAutoLogger::class.java, e)
                    }
                }
            }
        }
    }
}
