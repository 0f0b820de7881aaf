package by.sydetro.android.troika.app.fragments

import by.sydetro.android.troika.app.preflightcheck.TroikaViewModel

/**
 * type 0 expects a RequestTimeoutDialog or null. Any other type expects a Boolean or null, and a
 * different value throws ClassCastException.
 */
class TroikaPurseCallback(private val fragment: TroikaPurseFragment, private val type: Int) : (Any?) -> Unit {

    override fun invoke(v: Any?) {
        when (type) {
            0 -> {
                val bundle = v as TroikaViewModel.RequestTimeoutDialog?
                if (bundle != null) {
                    if (fragment.isAdded) {
                        fragment.showWriteTicketAlert(bundle.title, bundle.message, fragment.troikaViewModel) { fragment.showLoadingIndicator(true) }
                    }
                }
            }
            else -> {
                // Only true restores. For false or null, and while detached, nothing happens.
                if (v as Boolean? == true) {
                    if (fragment.isAdded) {
                        fragment.navigateTo(TroikaPurseFragmentDirections.ActionRestoreTicket())
                    }
                }
            }
        }
    }

}
