package unnamed

import by.sydetro.android.troika.app.fragments.TroikaPurseFragment
import by.sydetro.android.troika.app.payment.TicketSelectionViewModel
import by.sydetro.android.troika.troikasdk.TroikaSDKHelper

/**
 * The app's own parts of [PurseFragmentResultHandler] that nothing in the tree creates (the
 * RESTART and RELOAD actions, which nothing posts), moved aside verbatim with their kind numbers.
 * The file stays out of the build (build/outside-build.txt).
 */
class PurseFragmentResultHandlerUnusedBranches(
    val fragment: TroikaPurseFragment,
    val kind: Int
) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        when (kind) {
            4 -> {
                val action = p1 as TicketSelectionViewModel.TicketSelectionAction?
                if (fragment.isAdded) {
                    when (action) {
                        TicketSelectionViewModel.TicketSelectionAction.RESTART -> {
                            fragment.mainActivity.restartFlow()
                        }
                        TicketSelectionViewModel.TicketSelectionAction.RELOAD -> {
                            val viewModel = fragment.troikaViewModel
                            // The reload is tagged with the top-up reason so the SDK knows why it
                            // runs.
                            viewModel.reload(TroikaSDKHelper.TOPUP_REASON)
                        }
                    }
                }
            }
        }
    }
}
