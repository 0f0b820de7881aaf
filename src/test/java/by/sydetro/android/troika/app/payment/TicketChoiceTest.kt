package by.sydetro.android.troika.app.payment

import android.app.Activity
import android.widget.EditText
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import by.sydetro.android.troika.app.Phone
import by.sydetro.android.troika.app.ServerTest
import by.sydetro.android.troika.app.TroikaActivity
import java.io.File
import java.nio.file.Files
import by.sydetro.android.troika.troikasdk.salepointbridge.SalePointBridgeImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import org.robolectric.annotation.GraphicsMode
import stubs.server.SalePointServer

/** From a read card to a chosen ticket or a purse amount, and on to the payment methods. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class TicketChoiceTest : ServerTest() {
    private fun screen(activity: Activity) = StringBuilder().also { Phone.text(activity.window.decorView, it) }.toString()

    /** Reads the card and presses the action button of its pager page [page] (1: the 60-trip ticket, 2: the purse). */
    private fun readCardAndAct(page: Int, test: (Activity) -> Unit) {
        Phone.phone(RuntimeEnvironment.getApplication())
        Robolectric.buildActivity(TroikaActivity::class.java).setup().use { controller ->
            val activity = controller.get()
            Phone.settle(activity)
            val card = Files.createTempFile("card", ".txt").toFile().also { File("stubs/card/troika-card.txt").copyTo(it, true) }
            Phone.tapCard(controller, activity, card)
            Phone.settle(activity)
            (Phone.view(activity, "pager") as ViewPager2).setCurrentItem(page, false)
            Phone.settle(activity)
            Phone.view(activity, "actionButton").performClick()
            Phone.settle(activity)
            test(activity)
        }
    }

    @Test
    fun aChosenTicketGoesOnToThePaymentMethods() = readCardAndAct(1) { activity ->
        assertTrue(screen(activity), "Единый на 30 дней;" in screen(activity) && "2900 ₽;" in screen(activity))
        Phone.tap(activity, "Единый на 30 дней")
        Phone.settle(activity)
        assertEquals("Единый на 30 дней", (Phone.view(activity, "dialog_title_text") as TextView).text.toString())
        assertTrue(screen(activity), "Bank card;" in screen(activity))
    }

    @Test
    fun aPurseAmountBelowTheRangeIsRaisedAndAGoodOneGoesOn() = readCardAndAct(2) { activity ->
        val amount = Phone.view(activity, "amountInput") as EditText
        assertEquals("Сумма от 10 до 2550 ₽", (Phone.view(activity, "purseInfoText") as TextView).text.toString())
        amount.setText("5")
        Phone.view(activity, "payButton").performClick()
        Phone.settle(activity)
        assertEquals("10", amount.text.toString())   // refused: raised to the least amount, still on the purse screen
        amount.setText("300")
        Phone.view(activity, "payButton").performClick()
        Phone.settle(activity)
        assertEquals("Пополнение кошелька", (Phone.view(activity, "dialog_title_text") as TextView).text.toString())
        assertTrue(screen(activity), "Bank card;" in screen(activity))
    }

    @Test
    fun anOlderOfferStopsTheChoiceUntilItIsAccepted() {
        SalePointServer.state.checkOffer = true   // the server's offer is version 3, the app has accepted none
        try {
            readCardAndAct(1) { activity ->
                assertFalse(screen(activity), "Единый на 30 дней;" in screen(activity))
                Phone.tap(activity, "ДАЛЕЕ")   // the offer dialog's Next accepts it
                Phone.settle(activity)
                assertEquals(3, SalePointBridgeImpl.lastOfferVersion())
                assertTrue(screen(activity), "Единый на 30 дней;" in screen(activity))
            }
        } finally {
            SalePointServer.state.checkOffer = false
        }
    }
}
