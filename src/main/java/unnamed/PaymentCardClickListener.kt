/*
 * Routes clicks from several PaymentCardFragment views through one listener class. Each instance
 * holds a mode fixed at construction and forwards the clicked view to the matching fragment
 * handler. Any mode above 4, or a negative one, goes to onCardNumberHelp.
 */
package unnamed

import android.os.Bundle
import android.view.View

import by.sydetro.android.troika.app.fragments.PaymentCardFragment
import by.sydetro.android.troika.app.generic.setVisible
import by.sydetro.android.troika.app.utils.LogUtils
import by.sydetro.android.troika.troikasdk.salepointbridge.SalePointTransaction
import by.sydetro.android.troika.troikasdk.utils.PreferenceHelper

import timber.log.Timber

class PaymentCardClickListener(
        private val fragment: PaymentCardFragment,
        private val mode: Int) :
        View.OnClickListener {
    override fun onClick(view: View) {
        when (mode) {
            0 -> fragment.onCardSaveHelp(view)
            1 -> fragment.onNextClick(view)
            2 -> fragment.onSaveCardClick(view)
            3 -> fragment.showCardForm(view)
            4 -> fragment.onTaldaVelClick(view)
            else -> fragment.onCardNumberHelp(view)
        }
    }
}
