/*
 * Refreshes the admin domain field in two steps: mode 0 updates the SDK's domain hierarchy on the
 * calling thread and then posts a mode-1 copy of itself to the UI thread.
 */
package unnamed

import by.sydetro.android.troika.app.fragments.SettingsFragment
import by.sydetro.android.troika.troikasdk.Constants
import by.sydetro.android.troika.troikasdk.data.State

class SettingsUpdateTask(
    @JvmField val fragment: SettingsFragment,
    @JvmField val state: State,
    @JvmField val mode: Int
) : Runnable {

    override fun run() {
        when (mode) {
            0 -> {
                fragment.troikaSDK.domainsHierarchy.updateDomains()
                // Refresh the domain field on the UI thread
                fragment.requireActivity().runOnUiThread(SettingsUpdateTask(fragment, state, 1))
            }
            else -> {
                // This shows the value that Constants.domain holds after the update.
                fragment.bindingAdmin.secondInputEdit.setText(Constants.domain)
                // The field is editable only for the custom state.
                val isCustom = state == State.custom
                fragment.bindingAdmin.secondInputEdit.isEnabled = isCustom
            }
        }
    }
}
