/*
 * Performs one UI action on a LoggerFragment chosen by taskId. Tasks 0 to 2 finish or refresh the
 * main activity. Every other taskId shows a crouton with remote-config text in a colour tied to
 * the message, anchored to the fragment's root view.
 */
package unnamed

import by.sydetro.android.cardreader.utils.CroutonUtils
import by.sydetro.android.troika.app.logger.LoggerFragment

// UI action on the logger fragment selected by taskId.
class LoggerRunnable(val fragment: LoggerFragment, val taskId: Int) : Runnable {
    override fun run() {
        val fragment = fragment
        when(taskId) {
            0 -> fragment.mainActivity.finish()
            // taskIds 1 and 2 do the same thing.
            1 -> fragment.mainActivity.updateUi()
            2 -> fragment.mainActivity.updateUi()
            3 -> {
                // requireActivity and requireView throw when the fragment is not attached, so
                // croutons are skipped unless isAdded is true. This matters because the runnable
                // may run after the fragment is removed.
                if (fragment.isAdded) {
                CroutonUtils.showCrouton(fragment.requireActivity(), fragment.getRemoteConfigText("nfc_locked", false),
                    CroutonUtils.CoutonColor.ORANGE, fragment.requireView().id)
                }
            }
            4 -> {
                if (fragment.isAdded) {
                    CroutonUtils.showCrouton(
                        fragment.requireActivity(),
                        fragment.getRemoteConfigText("card_read", false),
                        CroutonUtils.CoutonColor.GREEN, fragment.requireView().id
                    )
                }
            }
            5 -> {
                if (fragment.isAdded) {
                    CroutonUtils.showCrouton(
                        fragment.requireActivity(),
                        fragment.getRemoteConfigText("error_card_unknown", false),
                        CroutonUtils.CoutonColor.BLACK, fragment.requireView().id
                    )
                }
            }
            else -> {
                // Every taskId other than 0 to 5, negatives included, shows the NFC communication
                // error.
                if (fragment.isAdded) {
                CroutonUtils.showCrouton(
                    fragment.requireActivity(),
                    fragment.getRemoteConfigText("error_communication_nfc", false),
                    CroutonUtils.CoutonColor.BLACK, fragment.requireView().id
                )
                }
            }
        }

    }
}
