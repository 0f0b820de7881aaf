/*
 * Payment dialog handler. Type 0 dismisses and asks APIDetector to check the next store with the
 * callback and isFps. Any other type dismisses, and only when isFps is set closes the unpaid
 * transaction with start_transaction_false, cancels the pending task and sets it to null.
 */
package unnamed

import android.content.DialogInterface
import by.sydetro.android.troika.app.fragments.PaymentStatusFragment
import by.sydetro.android.troika.app.utils.APIDetector
import by.sydetro.android.troika.troikasdk.TroikaSDKHelper.CloseUnpaidTransaction

class PaymentDialogClickListener(val type : Int, val target : Any, val isFps : Boolean) : DialogInterface.OnClickListener { override fun onClick(dialog : DialogInterface, whichButton : Int) { when (type) {
    0 -> { val resultCallback = target as ResultCallback; dialog.dismiss(); APIDetector.checkNextStore(resultCallback, isFps, false) }
    else -> { val fragment = target as PaymentStatusFragment; dialog.dismiss(); if (isFps) { fragment.viewModel.closeUnpaidTransaction(null, CloseUnpaidTransaction.start_transaction_false); PaymentStatusFragment.cancelPendingTask(fragment.pendingTask); fragment.pendingTask = null } }
} } }
