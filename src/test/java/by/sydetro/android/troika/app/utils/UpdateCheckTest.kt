package by.sydetro.android.troika.app.utils

import android.view.View
import by.sydetro.android.troika.app.Phone
import by.sydetro.android.troika.app.ServerTest
import by.sydetro.android.troika.app.TroikaActivity
import by.sydetro.android.troika.troikasdk.utils.PreferenceHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.ConscryptMode
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/**
 * The home screen's update check asks the stores in turn (APIDetector; on this phone without Play services
 * the "google" store runs the background step) and reports a version the server requires: the update button and the
 * must-update dialog.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@ConscryptMode(ConscryptMode.Mode.OFF)
class UpdateCheckTest : ServerTest() {
    @Test
    fun aVersionTheServerRequiresShowsTheUpdateButtonAndTheMustUpdateDialog() {
        Phone.phone(RuntimeEnvironment.getApplication())
        Robolectric.buildActivity(TroikaActivity::class.java).setup().use { controller ->
            val activity = controller.get()
            Phone.settle(activity)
            // The start's sync brought the stores (data.json update_info); a version above the app's 31901150 is required
            activity.troikaSDK.savePreference(PreferenceHelper.PreferencesKeys.minVersionKey, 31901151)
            Phone.drawer(activity, "nav_about")
            Phone.settle(activity)
            @Suppress("DEPRECATION") activity.onBackPressed()   // the home screen checks again
            Phone.settle(activity)
            assertEquals(UpdateViewModel.Status.Finished, activity.updateViewModel.status.value)
            assertEquals(View.VISIBLE, Phone.view(activity, "update_button").visibility)
            val dialog = StringBuilder().also { Phone.text(ShadowDialog.getLatestDialog().window!!.decorView, it) }.toString()
            assertTrue(dialog, "Update the app to go on" in dialog)
        }
    }
}
