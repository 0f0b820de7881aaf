package by.sydetro.android.troika.app.payment

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.EditText
import androidx.viewpager2.widget.ViewPager2
import by.sydetro.android.troika.app.Phone
import by.sydetro.android.troika.app.ServerTest
import by.sydetro.android.troika.app.TroikaActivity
import by.sydetro.android.troika.app.generic.BackToAppActivity
import android.os.Looper
import java.io.File
import java.time.Duration
import java.nio.file.Files
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowWindowManagerImpl
import stubs.card.StandInCard
import stubs.server.Order
import stubs.server.SalePointServer

/**
 * A ticket paid with a typed bank card (unpaid it is not written, paid it is written onto the card, the app brought
 * back when the user is away), or by SBP; a bank card held to the card form fills it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class CardPaymentTest : ServerTest() {
    private fun type(activity: Activity, id: String, text: String) = (Phone.view(activity, id) as EditText).setText(text)
    private fun shown(v: View) = StringBuilder().also { Phone.text(v, it) }.toString()

    /** Reads the card image and shows its ticket page; then [then] goes on; returns the screen's text. */
    private fun readCard(card: File, then: ActivityController<TroikaActivity>.(Activity) -> Unit = {}): String {
        Phone.phone(RuntimeEnvironment.getApplication())
        Robolectric.buildActivity(TroikaActivity::class.java).setup().use { controller ->
            val activity = controller.get()
            Phone.settle(activity)
            Phone.tapCard(controller, activity, card)
            Phone.settle(activity)
            repeat(5) {   // a busy machine can keep the read's screen unchanged a while
                if (activity.findViewById<View>(activity.resources.getIdentifier("pager", "id", activity.packageName)) == null) Phone.settle(activity)
            }
            (Phone.view(activity, "pager") as ViewPager2).setCurrentItem(1, false)
            Phone.settle(activity)
            controller.then(activity)
            return shown(activity.window.decorView)
        }
    }

    /** On the read card's tickets, picks the 30-day ticket and opens the bank card's form. */
    private fun openCardForm(activity: Activity) {
        Phone.view(activity, "actionButton").performClick()
        Phone.settle(activity)
        Phone.tap(activity, "Единый на 30 дней")
        Phone.settle(activity)
        type(activity, "payment_email_edit_text", "user@example.com")
        Phone.tap(activity, "Other ways to pay")   // the last way paid may stand alone at the top
        Phone.settle(activity)
        // a first tap only takes the e-mail when none was stored before
        while (activity.findViewById<View>(activity.resources.getIdentifier("bt_card_form_card_number", "id", activity.packageName)) == null) {
            Phone.tap(activity, "Bank card")
            Phone.settle(activity)
        }
    }

    /**
     * Reads the card image, picks the 30-day ticket and pays it with the bank card [number] ([leave]: the user
     * leaves the app as the payment goes); then [then] goes on; returns the screen's text.
     */
    private fun payTicket(card: File, number: String, away: Boolean = false, leave: Boolean = false,
                          then: (Activity) -> Unit = {}): String = readCard(card) { activity ->
        openCardForm(activity)
        type(activity, "bt_card_form_card_number", number)
        type(activity, "bt_card_form_expiration", "1230")
        type(activity, "bt_card_form_cvv", "123")
        if (away) StandInCard.held!!.present = false   // the card is taken away before the payment
        if (leave) pause()
        Phone.view(activity, "payment_card_next_button").performClick()
        Phone.settle(activity)
        if (away) {   // the status screen waits for the card until its timer runs out
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
            Phone.settle(activity)
        }
        then(activity)
    }

    private fun copy(image: String = "stubs/card/troika-card.txt") = Files.createTempFile("card", ".txt").toFile().also { File(image).copyTo(it, true) }

    @Test
    fun anUnpaidOrderIsNotWrittenAndAPaidOneIs() {
        val unpaid = copy()
        payTicket(unpaid, "4111111111111111")
        assertEquals(Order.STARTED, SalePointServer.state.orders.values.last().status)
        assertEquals(File("stubs/card/troika-card.txt").readText(), unpaid.readText())

        SalePointServer.state.bankApproves = true
        try {
            val paid = copy()
            val screen = payTicket(paid, "4111111111111111")
            assertTrue(screen, "The ticket is written on card 1234 567 890." in screen)
            assertNotEquals(File("stubs/card/troika-card.txt").readText(), paid.readText())
            assertTrue(SalePointServer.state.orders.values.last().confirmed)
            val again = readCard(paid)   // the bought ticket follows the 60-trip one
            assertTrue(again, "Следующий билет;" in again && "Билет на 30 дней;" in again)
        } finally {
            SalePointServer.state.bankApproves = false
        }
    }

    @Test
    fun aPaidTicketNotWrittenIsOfferedForRecoveryAtTheNextRead() {
        val card = copy("stubs/card/second-troika-card.txt")   // another card: its paid order stays unwritten
        SalePointServer.state.bankApproves = true
        try {
            payTicket(card, "4111111111111111", away = true)
        } finally {
            SalePointServer.state.bankApproves = false
        }
        assertTrue(SalePointServer.state.orders.values.last().let { it.status == Order.PAID && !it.confirmed })
        assertEquals(File("stubs/card/second-troika-card.txt").readText(), card.readText())
        var written = ""
        var rate = ""
        var store = ""
        readCard(card) { activity ->   // the ticket's error row of the 30-day ticket's sector
            val row = activity.resources.getIdentifier("secondImageView", "id", activity.packageName)
            fun find(v: View): View? = if (v.id == row && v.isShown) v
                else (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
            find(activity.window.decorView)!!.performClick()
            Phone.settle(activity)
            Phone.tap(activity, "Восстановить")   // the recovery offer
            Phone.settle(activity)
            written = shown(activity.window.decorView)
            Phone.tap(activity, "Done")   // the rate prompt (no Play services on this phone)
            Phone.settle(activity)
            rate = shown(ShadowDialog.getLatestDialog().window!!.decorView)
            Phone.tap(activity, "Rate")   // the prompt's store button opens the app's store page
            Phone.settle(activity)
            store = generateSequence { shadowOf(activity).nextStartedActivity }.lastOrNull()?.dataString ?: ""
        }
        // the held card gets the ticket of the paid order, which the server takes as confirmed
        assertTrue(written, "The ticket is written on card 2000 000 017." in written)
        assertTrue(rate, "Rate the app" in rate)
        assertTrue(store, store.startsWith("market://details?id="))
        assertTrue(SalePointServer.state.orders.values.last().confirmed)
        val again = readCard(card)
        assertTrue(again, "Билет на 30 дней;" in again)
    }

    @Test
    fun aTicketPaidWhileTheUserIsAwayBringsTheAppBack() {
        SalePointServer.state.bankApproves = true
        var back = ""
        try {
            payTicket(copy(), "4111111111111111", leave = true) { activity ->
                // the panel over the other app, whose button returns to the app
                val panel = Shadow.extract<ShadowWindowManagerImpl>(activity.getSystemService(Context.WINDOW_SERVICE)).views
                    .first { "Back to Troika" in shown(it) }
                panel.findViewById<View>(activity.resources.getIdentifier("action_button", "id", activity.packageName)).performClick()
                back = shadowOf(activity).nextStartedActivity.component!!.className
            }
        } finally {
            SalePointServer.state.bankApproves = false
        }
        assertEquals(BackToAppActivity::class.java.name, back)
        assertTrue(SalePointServer.state.orders.values.last().confirmed)   // and the ticket was written meanwhile
    }

    @Test
    fun sbpOffersThePhonesBankAppAndItsCancelCancelsTheOrder() {
        val before = SalePointServer.state.orders.size
        var waiting = ""
        var cancelled = ""
        readCard(copy()) { activity ->
            Phone.view(activity, "actionButton").performClick()
            Phone.settle(activity)
            Phone.tap(activity, "Единый на 30 дней")
            Phone.settle(activity)
            type(activity, "payment_email_edit_text", "user@example.com")
            repeat(2) {   // a first tap only takes the e-mail when none was stored before
                if (ShadowDialog.getLatestDialog()?.isShowing != true) Phone.tap(activity, "SBP")
                Phone.settle(activity)
            }
            Phone.tap(activity, "Allow")   // the SBP offer
            Phone.settle(activity)
            Phone.tap(activity, "Bank One")   // the bank chooser lists the phone's bank app
            Phone.settle(activity)
            waiting = shown(activity.window.decorView)
            Phone.tap(activity, "Отмена")   // the SBP cancel: the refund form, then the refund text
            Phone.settle(activity)
            (Phone.field(activity, "cancel_confirm_name_input") as EditText).setText("Ivan")
            (Phone.field(activity, "cancel_confirm_phone_input") as EditText).setText("79161234567")
            (Phone.field(activity, "cancel_confirm_email_input") as EditText).setText("user@example.com")
            repeat(2) { Phone.tap(activity, "CONFIRM"); Phone.settle(activity) }
            cancelled = shown(ShadowDialog.getLatestDialog().window!!.decorView)
        }
        assertTrue(waiting, "Waiting for the payment" in waiting)
        assertEquals(before + 1, SalePointServer.state.orders.size)
        assertEquals(6, SalePointServer.state.orders.values.last().paymentType)   // SBP
        assertEquals(Order.CANCELLED, SalePointServer.state.orders.values.last().status)
        assertTrue(cancelled, "You cancelled the payment." in cancelled)
    }

    @Test
    fun aBankCardHeldToTheCardFormFillsItsNumberAndExpiry() {
        val card = copy()
        var read = ""
        val other = readCard(card) { activity ->
            openCardForm(activity)
            Phone.tapCard(this, activity, File("stubs/card/bank-card.txt"))
            Phone.settle(activity)
            read = shown(activity.window.decorView)
            Phone.tapCard(this, activity, card)   // the transport card is no bank card
            Phone.settle(activity)
        }
        assertTrue(read, "CardEditText5555555555554444;" in read && "ExpirationDateEditText092031;" in read)
        assertTrue(read, "The card is read." in read)
        assertTrue(other, "The card is not recognised." in other)
    }

    @Test
    fun theCardFormRefusesANumberWithAWrongCheckDigit() {
        val before = SalePointServer.state.orders.size
        val screen = payTicket(copy(), "4111111111111112")
        assertTrue(screen, "Pay;" in screen)   // still the card form
        assertEquals(before, SalePointServer.state.orders.size)
    }
}
