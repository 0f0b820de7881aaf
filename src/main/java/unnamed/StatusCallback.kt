/*
 * Sends one value to one of two TroikaActivity UI updates: kind 0 treats it as an update status,
 * and any other kind treats it as a Boolean for phone presence that sets the scanner menu item.
 */
package unnamed

import by.sydetro.android.troika.app.R
import by.sydetro.android.troika.app.TroikaActivity
import by.sydetro.android.troika.app.utils.UpdateViewModel

class StatusCallback(@JvmField val activity: TroikaActivity, @JvmField val kind: Int) : (Any?) -> Unit {

    override fun invoke(arg: Any?) {
        when (kind) {
            0 -> onUpdateStatusChanged(arg as UpdateViewModel.Status)
            else -> onPhoneChanged(arg as Boolean)
        }
    }

    private fun onPhoneChanged(phoneExist: Boolean) {
        activity.binding.toolbar.menu.findItem(R.id.action_home_scanner).apply {
            isChecked = phoneExist
            setIcon(if (phoneExist) R.drawable.ic_nfc_off else R.drawable.ic_nfc)
        }
    }

    private fun onUpdateStatusChanged(status: UpdateViewModel.Status) {
        // The promo bottom sheet is refreshed only when the check has finished and an update is
        // reported, so other statuses change nothing.
        if (status == UpdateViewModel.Status.Finished && activity.updateViewModel.hasUpdate()) {
            activity.troikaPromoFragment.refreshBottomSheet()
        }
    }
}
