package by.sydetro.android.troika.app.payment

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import androidx.viewpager2.widget.ViewPager2
import by.sydetro.android.troika.app.Phone
import by.sydetro.android.troika.app.ServerTest
import by.sydetro.android.troika.app.TroikaActivity
import by.sydetro.android.troika.app.generic.BackToAppActivity
import by.sydetro.android.troika.app.logger.LoggerCommonActivity
import by.sydetro.android.troika.troikasdk.UpdateC2BCallback
import by.sydetro.android.troika.troikasdk.db.data.SessionItem
import by.sydetro.android.troika.troikasdk.db.data.FPSItem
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
import stubs.server.SbpBinding
import stubs.server.SalePointServer

/**
 * A ticket paid with a typed bank card (unpaid it is not written, paid it is written onto the card, the app brought
 * back when the user is away, its unwritten ticket asked about at a read while the server does not answer), a saved
 * card, or by SBP (also a bound bank); a bank card held to the card form fills it.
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

    /**
     * Reads the card image, picks the 30-day ticket and pays it with the bank card [number] (kept by the bank if [save];
     * [leave]: the user leaves the app as the payment goes); then [then] goes on; returns the screen's text.
     */
    private fun payTicket(card: File, number: String, away: Boolean = false, save: Boolean = false, leave: Boolean = false,
                          then: (Activity) -> Unit = {}): String = readCard(card) { activity ->
        openCardForm(activity)
        type(activity, "bt_card_form_card_number", number)
        type(activity, "bt_card_form_expiration", "1230")
        type(activity, "bt_card_form_cvv", "123")
        if (save) Phone.view(activity, "payment_card_save_check_box").performClick()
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

    /** From the card's ticket page: the 30-day ticket's payment-type screen, with the e-mail typed and, if [allWays], all ways to pay shown. */
    private fun chooseTicket(activity: Activity, allWays: Boolean = true) {
        Phone.view(activity, "actionButton").performClick()
        Phone.settle(activity)
        Phone.tap(activity, "Единый на 30 дней")
        Phone.settle(activity)
        type(activity, "payment_email_edit_text", "user@example.com")
        if (!allWays) return
        Phone.tap(activity, "Other ways to pay")   // the last way paid may stand alone at the top
        Phone.settle(activity)
    }

    /** From the card's ticket page: SBP, its offer accepted, then the bank chooser. */
    private fun openBankChooser(activity: Activity) {
        chooseTicket(activity)
        repeat(2) {   // a first tap only takes the e-mail when none was stored before
            if (ShadowDialog.getLatestDialog()?.isShowing != true) Phone.tap(activity, "SBP")
            Phone.settle(activity)
        }
        Phone.tap(activity, "Allow")   // the SBP offer
        Phone.settle(activity)
    }

    /** From the card's ticket page: the 30-day ticket, the e-mail, then the bank card screen. */
    private fun openCardForm(activity: Activity) {
        chooseTicket(activity)
        // a first tap only takes the e-mail when none was stored before
        while (activity.findViewById<View>(activity.resources.getIdentifier("bt_card_form_card_number", "id", activity.packageName)) == null) {
            Phone.tap(activity, "Bank card")
            Phone.settle(activity)
        }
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

    /** The bank card screen's list of cards as its rows show them. */
    private fun cards(activity: Activity) = (Phone.view(activity, "payment_card_spinner") as Spinner).let { list ->
        (0 until list.count).map { shown(list.adapter.getDropDownView(it, null, list)) }
    }

    @Test
    fun aSavedCardIsListedAtTheNextPurchasePaysTheTicketAndCanBeRemoved() {
        SalePointServer.state.bankApproves = true
        var saved = ""
        try {
            payTicket(copy(), "4111111111111111", save = true)
            saved = SalePointServer.state.orders.values.last().id
            val card = copy()
            var listed = emptyList<String>()
            var chosen = -1
            val screen = readCard(card) { activity ->
                openCardForm(activity)
                listed = cards(activity)
                chosen = (Phone.view(activity, "payment_card_spinner") as Spinner).selectedItemPosition   // the card paid last: no card form
                Phone.view(activity, "payment_card_next_button").performClick()
                Phone.settle(activity)
            }
            assertTrue(listed.toString(), listed.size == 2 && "411111******1111" in listed[1] && chosen == 1)
            assertTrue(screen, "The ticket is written on card 1234 567 890." in screen)
            val order = SalePointServer.state.orders.values.last()
            assertEquals(saved, order.recurrentOrderId)
            assertEquals("recurrent", order.paymentMethod)
            assertTrue(order.confirmed)
            assertNotEquals(File("stubs/card/troika-card.txt").readText(), card.readText())

            var kept = emptyList<String>()
            readCard(copy()) { activity ->   // the row's delete button, then OK
                openCardForm(activity)
                val list = Phone.view(activity, "payment_card_spinner") as Spinner
                list.adapter.getDropDownView(1, null, list).findViewById<View>(
                    activity.resources.getIdentifier("card_spinner_delete_button", "id", activity.packageName)).performClick()
                Phone.settle(activity)
                Phone.tap(activity, "OK")
                Phone.settle(activity)
                kept = cards(activity)
            }
            assertTrue(saved in SalePointServer.state.cancelledRecurrent)
            assertTrue(kept.toString(), kept.size == 1 && "New card" in kept[0])
        } finally {
            SalePointServer.state.bankApproves = false
            SalePointServer.state.cancelledRecurrent += saved   // no saved card for the other tests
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
    fun anUnwrittenTicketOfAnEarlierSessionIsAskedAboutWhileTheServerDoesNotAnswer() {
        val card = copy("stubs/card/second-troika-card.txt")
        SalePointServer.state.bankApproves = true
        try {
            payTicket(card, "4111111111111111", away = true)
        } finally {
            SalePointServer.state.bankApproves = false
        }
        val order = SalePointServer.state.orders.values.last()
        val sdk = (RuntimeEnvironment.getApplication() as by.sydetro.android.troika.app.TroikaApplication).troikaSDK
        Phone.phone(RuntimeEnvironment.getApplication())
        Robolectric.buildActivity(TroikaActivity::class.java).setup().use { controller ->
            val activity = controller.get()
            Phone.settle(activity)
            // the order's session kept as pending for the card's uid, as the server's top-up push leaves it
            sdk.saveSessionItem(SessionItem(0L, order.sessionId, "", "", "", "", "", "5b2d7a19"))
            SalePointServer.state.unanswered = true
            try {
                fun ask(): String {
                    Phone.tapCard(controller, activity, card)
                    Phone.settle(activity)
                    return shown(ShadowDialog.getLatestDialog().window!!.decorView)
                }
                val question = ask()
                for (text in listOf("Незаписанный билет", "Есть оплаченный билет, ещё не записанный на карту, но сервер не ответил.",
                        "Повторить", "Позже")) assertTrue(question, text in question)
                Phone.tap(activity, "Позже")   // only closes the question
                Phone.settle(activity)
                assertTrue(!ShadowDialog.getLatestDialog().isShowing && sdk.transaction().paymentDetails.orderNumber.isEmpty())
                ask()
                SalePointServer.state.unanswered = false
                Phone.tap(activity, "Повторить")   // the card's session again, now with the server answering
                Phone.settle(activity)
            } finally {
                SalePointServer.state.unanswered = false
            }
            // the server's unconfirmed ticket of the earlier session is taken up to be written
            assertTrue(!ShadowDialog.getLatestDialog().isShowing)
            assertEquals(order.id, sdk.transaction().paymentDetails.orderNumber)
            assertTrue(sdk.transaction().sessionData.ticketBody.sectors.isNotEmpty())
        }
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
            openBankChooser(activity)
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
    fun aBankBoundBySbpIsListedInTheBankChooserPaysTheOrderAndThenStandsFirst() {
        SalePointServer.state.bankApproves = true
        try {
            var chooser = ""
            val card = copy()
            val screen = readCard(card) { activity ->
                // the bank has confirmed a binding of its SBP account to this phone, and SBP's list of member banks has come
                SalePointServer.state.sbpBindings["K1"] = SbpBinding("K1", SalePointServer.state.devices.keys.last(), "bank100000000001", "RS1").apply { confirmed = true }
                UpdateC2BCallback((activity as LoggerCommonActivity).troikaSDK.fpsHelper)
                    .onResult(listOf(FPSItem("bank100000000001", "Банк Один", "", "com.example.bankone", "")))
                openBankChooser(activity)
                chooser = shown(ShadowDialog.getLatestDialog().window!!.decorView)
                Phone.tap(activity, "Банк Один")
                Phone.settle(activity)
            }
            assertTrue(chooser, "Linked banks;" in chooser && "Банк Один;" in chooser)
            val order = SalePointServer.state.orders.values.last()
            assertTrue(order.paymentType == 4 && order.recurrentOrderId == "RS1" && order.status == Order.PAID)
            assertTrue(screen, "The ticket is written on card 1234 567 890." in screen)
            assertTrue(order.confirmed)
            assertNotEquals(File("stubs/card/troika-card.txt").readText(), card.readText())
            // the next purchase: SBP was the last way paid, so the bound bank stands first on the payment-type screen
            val next = readCard(copy()) { activity -> chooseTicket(activity, allWays = false) }
            assertTrue(next, "Банк Один;" in next)
        } finally {
            SalePointServer.state.bankApproves = false
            SalePointServer.state.sbpBindings.remove("K1")   // no bound bank for the other tests
        }
    }

    @Test
    fun theCardFormRefusesANumberWithAWrongCheckDigit() {
        val before = SalePointServer.state.orders.size
        val screen = payTicket(copy(), "4111111111111112")
        assertTrue(screen, "Pay;" in screen)   // still the card form
        assertEquals(before, SalePointServer.state.orders.size)
    }
}
