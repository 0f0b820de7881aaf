package by.sydetro.android.troika.app.qr

import android.widget.TextView
import by.sydetro.android.troika.app.Phone
import by.sydetro.android.troika.app.ServerTest
import by.sydetro.android.troika.app.TroikaActivity
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/** The drawer's QR scanner opens the result page for an allowed host, refuses another host, and counts both. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class QrCheckTest : ServerTest() {
    companion object {
        @BeforeClass @JvmStatic
        fun qrItemShown() = Phone.remoteConfig("show_nav_troika_app_qr=true")
    }

    @Test
    fun allowedHostShowsThePageOtherHostIsRefusedAndBothAreCounted() {
        Phone.phone(RuntimeEnvironment.getApplication())
        Robolectric.buildActivity(TroikaActivity::class.java).setup().use { controller ->
            val activity = controller.get()
            Phone.settle(activity)
            Phone.drawer(activity, "navSettingCommon")
            Phone.settle(activity)
            Phone.showQr(activity, File("stubs/qr/allowed-host.txt"))
            Phone.settle(activity)
            Phone.view(activity, "webView")   // the result page

            @Suppress("DEPRECATION") activity.onBackPressed()
            Phone.settle(activity)
            Phone.showQr(activity, File("stubs/qr/other-host.txt"))
            Phone.settle(activity)
            val dialog = StringBuilder().also { Phone.text(ShadowDialog.getLatestDialog().window!!.decorView, it) }.toString()
            assertTrue(dialog, "This QR code is not a certificate link" in dialog)

            Phone.view(activity, "action_qr_help").performClick()
            Phone.settle(activity)
            fun text(id: String) = (Phone.view(activity, id) as TextView).text.toString()
            assertEquals("Checks: 2" to "Refused: 1", text("checksText") to text("failsText"))
        }
    }
}
