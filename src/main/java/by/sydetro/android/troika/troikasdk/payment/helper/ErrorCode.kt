/*
 * Builds, once, a table from Samsung Pay SDK integer constants to their field names by reflecting
 * over six SDK classes, so that numeric codes can be logged by name. getInstance creates the table
 * lazily, and the payment listeners and logFailure look codes up in names.
 */
package by.sydetro.android.troika.troikasdk.payment.helper

import com.samsung.android.sdk.samsungpay.v2.AppToAppConstants
import com.samsung.android.sdk.samsungpay.v2.SpaySdk
import com.samsung.android.sdk.samsungpay.v2.WatchManager
import com.samsung.android.sdk.samsungpay.v2.card.CardManager
import com.samsung.android.sdk.samsungpay.v2.payment.MstManager
import com.samsung.android.sdk.samsungpay.v2.payment.PaymentManager
import java.util.Hashtable

class ErrorCode {
    /**
     * Hashtable is synchronized; a later field with the same number overwrites the name already
     * stored.
     */
    val names = Hashtable<Int, String>()

    /**
     * Order matters: when two classes share a number, the class registered last wins, e.g.
     * WatchManager over SpaySdk.
     */
    init {
        registerCodes(SpaySdk::class.java)
        registerCodes(PaymentManager::class.java)
        registerCodes(CardManager::class.java)
        registerCodes(AppToAppConstants::class.java)
        registerCodes(MstManager::class.java)
        registerCodes(WatchManager::class.java)
    }

    fun registerCodes(clazz: Class<*>) {
        for (field in clazz.declaredFields) {
            // Only primitive int fields qualify; getInt(null) reads static fields, and an instance
            // or inaccessible field throws, which the catch prints before moving on.
            if (field.type == Int::class.javaPrimitiveType) {
                try {
                    val value = field.getInt(null)
                    val errorName = field.name
                    // && binds tighter than ||, so an ERROR_ name needs a nonzero value while an
                    // SPAY_ name is kept at any value: SPAY_X = 0 is registered, ERROR_X = 0 is
                    // not.
                    if (errorName.startsWith("ERROR_") && value != 0 || errorName.startsWith(
                            "SPAY_"
                        )
                    ) {
                        names[value] = errorName
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    companion object {
        private var instance: ErrorCode? = null

        /**
         * Synchronized lazy creation: the first caller builds the table, later callers get the
         * same object, and the result is never null.
         */
        @Synchronized
        fun getInstance(): ErrorCode? {
            if (instance == null) {
                instance = ErrorCode()
            }
            return instance
        }
    }
}
