package by.sydetro.android.troika.app.fragments

import by.sydetro.android.troika.troikasdk.SDKService

import unnamed.PaymentStatusTask

internal class CheckOrderStatusCallback(private val fragment: PaymentStatusFragment, private val showCancelOnProcess: Boolean) : SDKService.GetOrderStatusCallback
{
    override fun onStatusStarted()
    {
        if(fragment.isAdded)
        {
            fragment.mainActivity().hideProgress()
            fragment.paymentViewModel().loadPaymentPage(fragment.paymentBinding().webView)
        }
    }

    override fun onError(e: Exception)
    {
        fragment.mainActivity().hideProgress()
        fragment.paymentViewModel().closeUnpaidTransaction("")
    }

    override fun onCancel()
    {
        fragment.mainActivity().runOnUiThread(PaymentStatusTask(fragment, 1))
    }

    override fun onProcess()
    {
        if(showCancelOnProcess)
        {
            fragment.mainActivity().hideProgress()
            fragment.paymentViewModel().closeUnpaidTransaction("")
        }
    }

    override fun onStatusText(errorText: String)
    {
        fragment.mainActivity().hideProgress()
        fragment.paymentViewModel().closeUnpaidTransaction("")
    }
}
