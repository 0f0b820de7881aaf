// Stand-in for Google Pay (play-services-wallet, not served): Google Pay is never ready to pay here and a payment request fails as not available.
package com.google.android.gms.wallet

import android.app.Activity
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

object WalletConstants {
    const val ENVIRONMENT_PRODUCTION = 1
    const val ENVIRONMENT_TEST = 2
}

object Wallet {
    class WalletOptions private constructor(val environment: Int) {
        class Builder {
            private var environment = WalletConstants.ENVIRONMENT_PRODUCTION

            fun setEnvironment(environment: Int): Builder = apply { this.environment = environment }

            fun build(): WalletOptions = WalletOptions(environment)
        }
    }

    fun getPaymentsClient(context: Context, options: WalletOptions): PaymentsClient = PaymentsClient(options)
}

class IsReadyToPayRequest private constructor(val json: String) {
    companion object {
        @JvmStatic
        fun fromJson(json: String): IsReadyToPayRequest = IsReadyToPayRequest(json)
    }
}

class PaymentDataRequest private constructor(val json: String) {
    companion object {
        @JvmStatic
        fun fromJson(json: String): PaymentDataRequest = PaymentDataRequest(json)
    }
}

class PaymentData private constructor(private val json: String) {
    fun toJson(): String = json

    companion object {
        internal const val EXTRA_PAYMENT_DATA = "com.google.android.gms.wallet.PaymentData"

        @JvmStatic
        fun getFromIntent(intent: Intent): PaymentData? = intent.getStringExtra(EXTRA_PAYMENT_DATA)?.let { PaymentData(it) }
    }
}

class PaymentsClient internal constructor(val options: Wallet.WalletOptions) {
    /** Google Pay is not available on this device: the answer is always false. */
    fun isReadyToPay(request: IsReadyToPayRequest): Task<Boolean> = Tasks.forResult(false)

    /** No payment can be made: the task fails with API_NOT_CONNECTED. */
    fun loadPaymentData(request: PaymentDataRequest): Task<PaymentData> =
        Tasks.forException(ApiException(Status(CommonStatusCodes.API_NOT_CONNECTED, "Google Pay is not available")))
}

object AutoResolveHelper {
    const val RESULT_ERROR = 1
    private const val EXTRA_STATUS = "com.google.android.gms.common.api.AutoResolveHelper.status"

    /** Hands the task's outcome to the activity's onActivityResult under requestCode. */
    @JvmStatic
    fun <T> resolveTask(task: Task<T>, activity: Activity, requestCode: Int) {
        task.addOnCompleteListener { done ->
            val data = Intent()
            val resultCode = if (done.isSuccessful) {
                (done.result as? PaymentData)?.let { data.putExtra(PaymentData.EXTRA_PAYMENT_DATA, it.toJson()) }
                Activity.RESULT_OK
            } else {
                data.putExtra(EXTRA_STATUS, (done.exception as? ApiException)?.status ?: Status(CommonStatusCodes.INTERNAL_ERROR))
                RESULT_ERROR
            }
            activity.createPendingResult(requestCode, data, PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE).send(activity, resultCode, null)
        }
    }

    @JvmStatic
    fun getStatusFromIntent(data: Intent?): Status? = data?.getParcelableExtra(EXTRA_STATUS)
}
