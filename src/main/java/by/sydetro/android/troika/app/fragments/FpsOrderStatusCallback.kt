/*
 * Handles FPS order-status results. A started status, an error and status text all clear the
 * pending-request flag and cancel and drop the fpsCheckTimer. After that, started posts a
 * PaymentStatusTask to the UI thread, while the other two request the order status again. A
 * processing status can trigger a retry, guarded by isFpsRetryStarted.
 */
package by.sydetro.android.troika.app.fragments

import by.sydetro.android.troika.troikasdk.SDKService

import unnamed.PaymentStatusTask

internal class FpsOrderStatusCallback(private val fragment: PaymentStatusFragment, private val checkedOnce: Boolean) : SDKService.GetOrderStatusCallback
{
    override fun onStatusStarted()
    {
        fragment.isFpsStatusRequested = false
        PaymentStatusFragment.cancelTimer(fragment.fpsCheckTimer)
        fragment.fpsCheckTimer = null
        fragment.mainActivity.runOnUiThread(PaymentStatusTask(fragment, 2))
    }

    override fun onError(e: Exception)
    {
        fragment.isFpsStatusRequested = false
        PaymentStatusFragment.cancelTimer(fragment.fpsCheckTimer)
        fragment.fpsCheckTimer = null
        fragment.requestOrderStatus(false)
    }

    override fun onCancel()
    {
        fragment.mainActivity.runOnUiThread(PaymentStatusTask(fragment, 3))
    }

    override fun onProcess()
    {
        // The retry runs only for online payments, on the first check and when the payment is not
        // cancelled. Setting the flag first blocks further retries while it stays set.
        if(fragment.paymentDetails().isOnlinePayment && !checkedOnce && ! fragment.isPaymentCancelled && !fragment.isFpsRetryStarted )
        {
            fragment.isFpsRetryStarted = true
            fragment.requestOrderStatus(false)
        }
    }

    override fun onStatusText(errorText: String)
    {
        fragment.isFpsStatusRequested = false
        PaymentStatusFragment.cancelTimer(fragment.fpsCheckTimer)
        fragment.fpsCheckTimer = null
        fragment.requestOrderStatus(false)

    }
}
