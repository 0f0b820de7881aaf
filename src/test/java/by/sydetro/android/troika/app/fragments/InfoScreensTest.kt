package by.sydetro.android.troika.app.fragments

import android.view.View
import android.webkit.WebView
import android.widget.CheckBox
import by.sydetro.android.troika.app.ServerTest
import by.sydetro.android.troika.app.Phone
import by.sydetro.android.troika.app.TroikaActivity
import by.sydetro.android.troika.troikasdk.DBHelper
import by.sydetro.android.troika.troikasdk.salepointbridge.SalePointBridgeImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.ConscryptMode
import org.robolectric.shadows.ShadowDialog

/**
 * The welcome message, the promo sheet, About with its offer link, FAQ, Help and the custom drawer item show
 * their remote-config content; the offer's newer version is accepted and stored for the requests.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class InfoScreensTest : ServerTest() {
    companion object {
        @BeforeClass @JvmStatic
        fun screensShown() =
            Phone.remoteConfig("nav_custom_show=true,show_welcome_info_message=true,welcome_info_message_id=1,show_bottom_sheet=true")
    }

    /** What the web view ID under root was given to show. */
    private fun page(root: View, id: String): String =
        shadowOf(root.findViewById<WebView>(root.resources.getIdentifier(id, "id", root.context.packageName)))
            .lastLoadDataWithBaseURL.data

    @Test
    fun eachScreenShowsItsContentAndTheNewerOfferIsAccepted() {
        Phone.phone(RuntimeEnvironment.getApplication())
        Robolectric.buildActivity(TroikaActivity::class.java).setup().use { controller ->
            val activity = controller.get()
            val screen = activity.window.decorView
            fun dialog() = ShadowDialog.getLatestDialog().window!!.decorView
            fun open(item: String) = Phone.drawer(activity, item).also { Phone.settle(activity) }
            Phone.settle(activity)
            assertTrue(page(dialog(), "web_view").contains("<p>Welcome. Hold the card"))
            Phone.tap(activity, "Allow")
            Phone.settle(activity)
            assertEquals(1, DBHelper.uiPreferences.welcomeInfoMessageId)   // shown once for its id
            assertTrue(page(screen, "bottom_sheet_web_view").contains("<p>News about the card"))

            open("nav_about")
            assertTrue(page(screen, "contentWebView").let {   // the page itself, on the theme's background
                "<script>" !in it && "background-color:#ffffff;color:#000000;\"><p>This app reads your transport card" in it })
            Phone.tap(activity, "Terms of use")
            Phone.settle(activity)
            assertTrue(page(screen, "webView").contains("/TroikaBackend/offer'"))   // the server's offer page
            val accept = Phone.view(activity, "acceptCheckBox") as CheckBox
            assertFalse(accept.isChecked)   // the server's version 3 is newer than the accepted 0
            accept.performClick()
            Phone.settle(activity)
            assertEquals(3, SalePointBridgeImpl.lastOfferVersion())   // what the requests send

            open("nav_faq")
            assertTrue(page(screen, "faq_web_view").contains("'data:text/html,<p>Hold the card to the back"))
            open("nav_help")
            assertTrue(page(screen, "help_web_view").contains("'data:text/html,<p>Turn NFC on"))
            open("navSettingUseful")
            assertTrue(page(dialog(), "web_view").contains("<p>Pages about the card open here."))
        }
    }
}
