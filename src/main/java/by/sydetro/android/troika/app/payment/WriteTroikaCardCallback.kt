/*
 * Receives the outcome of writing a Troika card: success posts ShowSuccessFrom, and each error
 * goes to handleWriteError with the NFC tag, possibly null, given at construction.
 */
package by.sydetro.android.troika.app.payment

import android.nfc.Tag

import by.sydetro.android.troika.troikasdk.SDKService
import by.sydetro.android.troika.troikasdk.data.RecurrentOrderData

class WriteTroikaCardCallback(val viewModel: PaymentViewModel, private val tag: Tag?) :
    SDKService.WriteCallback {

    override fun showSuccess(data: RecurrentOrderData) {
        viewModel.paymentActions.postValue(PaymentViewModel.PaymentActions.ShowSuccessFrom)
    }


    override fun onError(e: Exception) {
        viewModel.handleWriteError(e, tag)
    }

}
