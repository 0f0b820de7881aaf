/*
 * On every slider change, sets the admin text to the remote-config text whose key ends in the
 * slider value truncated to an integer, so 2.7 selects serverCheckLabel2.
 */
package unnamed

import by.sydetro.android.troika.app.fragments.SettingsFragment
import com.google.android.material.slider.Slider

class SettingsSliderListener(val settingsFragment: SettingsFragment) : Slider.OnChangeListener {
    override fun onValueChange(slider: Slider, value: Float, fromUser: Boolean) {
        val index = value.toInt()
        settingsFragment.bindingAdmin.secondTextView.text = settingsFragment.getRemoteConfigText("serverCheckLabel$index", false)
    }
}
