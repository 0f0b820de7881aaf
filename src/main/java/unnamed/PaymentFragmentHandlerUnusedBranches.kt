package unnamed

import by.sydetro.android.troika.app.payment.PaymentFragment
import by.sydetro.android.troika.app.payment.TicketSelectionViewModel
import by.sydetro.android.troika.troikasdk.TroikaSDKHelper

/**
 * The app's own parts of [PaymentFragmentHandler] that nothing in the tree creates (the
 * CHECK_OFFER, CHECK_LEGAL_INFO and CHECK_CARD actions, which nothing posts), moved aside verbatim
 * with their kind numbers. The file stays out of the build (build/outside-build.txt).
 */
class PaymentFragmentHandlerUnusedBranches(val fragment: PaymentFragment, val kind: Int) : (Any?) -> Unit {
    override fun invoke(obj: Any?) {
        when (kind) {
            2 -> {
                if (fragment.isAdded) {
                    when (obj as TicketSelectionViewModel.TicketSelectionAction?) {
                        TicketSelectionViewModel.TicketSelectionAction.CHECK_OFFER -> {
                            fragment.mainActivity.showOffer()
                        }

                        TicketSelectionViewModel.TicketSelectionAction.CHECK_LEGAL_INFO -> {
                            fragment.mainActivity.showLegalInfo()
                        }

                        TicketSelectionViewModel.TicketSelectionAction.CHECK_CARD -> {
                            // The card check is run with CARD_EXPIRATION_VALID.
                            fragment.troikaViewModel.checkCard(TroikaSDKHelper.CARD_EXPIRATION_VALID)
                        }

                    }
                }
            }
        }
    }
}
