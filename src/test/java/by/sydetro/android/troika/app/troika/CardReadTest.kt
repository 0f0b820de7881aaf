package by.sydetro.android.troika.app.troika

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.BatteryManager
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.viewpager2.widget.ViewPager2
import by.sydetro.android.troika.app.Phone
import by.sydetro.android.troika.app.ServerTest
import by.sydetro.android.troika.app.TroikaActivity
import java.io.File
import java.nio.file.Files
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import stubs.server.SalePointServer

/**
 * A tapped card is read, checked with the sale-point server and shown; a card the app can't read shows its error;
 * a low battery stops the read with a question.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class CardReadTest : ServerTest() {
    private fun copy(name: String): File =
        Files.createTempFile("card", ".txt").toFile().also { File("stubs/card/$name").copyTo(it, true) }

    private fun text(activity: Activity, id: String) = (Phone.view(activity, id) as TextView).text.toString()

    /** The purse page (the last of the pager): the card's number and balance. */
    private fun purse(activity: Activity): Pair<String, String> {
        val pager = Phone.view(activity, "pager") as ViewPager2
        pager.setCurrentItem(pager.adapter!!.itemCount - 1, false)
        Phone.settle(activity)
        return text(activity, "cardNumberText") to text(activity, "sixthTextView")
    }

    @Test
    fun twoCardsShowTheirOwnBalanceAndTheLockedOneTheError() {
        Phone.phone(RuntimeEnvironment.getApplication())
        Robolectric.buildActivity(TroikaActivity::class.java).setup().use { controller ->
            val activity = controller.get()
            Phone.settle(activity)
            val sessions = SalePointServer.state.sessions.size
            Phone.tapCard(controller, activity, copy("troika-card.txt"))
            Phone.settle(activity)
            assertEquals("Карта № 1234 567 890" to "450 ₽", purse(activity))
            assertEquals(sessions + 1, SalePointServer.state.sessions.size)   // the online check: the server read the encrypted request
            val pager = Phone.view(activity, "pager") as ViewPager2
            val purseAction = text(activity, "actionButton")
            pager.setCurrentItem(0, false)
            Phone.settle(activity)
            val ticketAction = text(activity, "actionButton")
            assertNotEquals(purseAction, ticketAction)
            controller.pause().resume()   // the user leaves the app and comes back: the pages still set the button
            Phone.settle(activity)
            assertEquals("Карта № 1234 567 890" to "450 ₽", purse(activity))
            assertEquals(purseAction, text(activity, "actionButton"))
            pager.setCurrentItem(0, false)
            Phone.settle(activity)
            assertEquals(ticketAction, text(activity, "actionButton"))

            @Suppress("DEPRECATION") activity.onBackPressed()
            Phone.settle(activity)
            Phone.tapCard(controller, activity, copy("second-troika-card.txt"))
            Phone.settle(activity)
            assertEquals("Карта № 2000 000 017" to "125 ₽", purse(activity))

            @Suppress("DEPRECATION") activity.onBackPressed()
            Phone.settle(activity)
            Phone.tapCard(controller, activity, copy("locked-sector-card.txt"))
            Phone.settle(activity)
            val snackbar = StringBuilder().also { Phone.text(activity.window.decorView, it) }.toString()
            assertTrue(snackbar, "Карту не удалось прочитать полностью. Приложите карту ещё раз." in snackbar)
        }
    }

    /** A low battery stops the read with its question; the question's report button opens a new report. */
    @Test
    fun aLowBatteryQuestionOffersTheReport() {
        val app = RuntimeEnvironment.getApplication()
        Phone.phone(app)
        @Suppress("DEPRECATION")
        app.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED)
            .putExtra(BatteryManager.EXTRA_LEVEL, 10).putExtra(BatteryManager.EXTRA_SCALE, 100)
            .putExtra(BatteryManager.EXTRA_PLUGGED, 0))
        Robolectric.buildActivity(TroikaActivity::class.java).setup().use { controller ->
            val activity = controller.get()
            Phone.settle(activity)
            Phone.tapCard(controller, activity, copy("troika-card.txt"))
            Phone.settle(activity)
            val question = ShadowDialog.getLatestDialog() as AlertDialog
            question.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
            Phone.settle(activity)
            assertTrue(Phone.view(activity, "etMessage").isShown)
        }
    }
}
