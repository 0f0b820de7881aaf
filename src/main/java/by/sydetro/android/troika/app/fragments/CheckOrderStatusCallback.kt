/*
 * Reacts to order-status results for the fragment. A started status loads the payment page into
 * the web view, and a cancel posts a PaymentStatusTask to the UI thread. Errors, status text and,
 * when showCancelOnProcess is set, processing all hide progress and close the unpaid transaction.
 */
package by.sydetro.android.troika.app.fragments

import by.sydetro.android.troika.troikasdk.SDKService
import by.sydetro.android.troika.troikasdk.TroikaSDKHelper.CloseUnpaidTransaction

import unnamed.PaymentStatusTask

internal class CheckOrderStatusCallback(private val fragment: PaymentStatusFragment, private val showCancelOnProcess: Boolean) : SDKService.GetOrderStatusCallback
{
    override fun onStatusStarted()
    {
        // Loading needs the binding, so it is skipped once the fragment is detached.
        if(fragment.isAdded)
        {
            fragment.hideProgress()
            fragment.viewModel.loadPaymentPage(fragment.requireBinding().webView)
        }
    }

    override fun onError(e: Exception)
    {
        fragment.hideProgress()
        fragment.viewModel.closeUnpaidTransaction(null, CloseUnpaidTransaction.start_transaction_false)
    }

    override fun onCancel()
    {
        fragment.mainActivity.runOnUiThread(PaymentStatusTask(fragment, 1))
    }

    override fun onProcess()
    {
        if(showCancelOnProcess)
        {
            fragment.hideProgress()
            fragment.viewModel.closeUnpaidTransaction(null, CloseUnpaidTransaction.start_transaction_false)
        }
    }

    override fun onStatusText(errorText: String)
    {
        fragment.hideProgress()
        fragment.viewModel.closeUnpaidTransaction(null, CloseUnpaidTransaction.start_transaction_false)
    }
}
