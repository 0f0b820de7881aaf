/*
 * Wraps a callback delivery in a Runnable so it can be posted to run later, calling onSuccess with
 * the response data in every kind; run throws NullPointerException when data is null.
 */
package unnamed

import by.sydetro.android.troika.troikasdk.PayCallback
import by.sydetro.android.troika.troikasdk.http.models.BaseResponse
import by.sydetro.android.troika.troikasdk.http.models.PayCardResponse

class PayResponseRunnable(val callback: PayCallback, val response: BaseResponse<PayCardResponse>, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {

            0 -> {
                callback.onSuccess(response.data!!)
            }

            else -> {
                callback.onSuccess(response.data!!)
            }
        }.let {} // when
    }
}
