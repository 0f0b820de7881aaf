package by.sydetro.android.troika.app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import android.widget.PopupMenu
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import by.sydetro.android.troika.app.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.ConscryptMode
import org.robolectric.RuntimeEnvironment
import org.xmlpull.v1.XmlPullParser

/**
 * Every view-binding class of the current version that has a layout inflates it through its own
 * inflate/bind method (a missing view, a wrong view type or an id that lost its pinned value fails),
 * and the other resource ids the code writes as numbers resolve.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)   // off in every test: a sandbox with it on, made after one with it off, lacks the native runtime
class CurrentBindingsLayoutsTest {
    @Test
    fun everyCurrentBindingInflatesItsLayout() {
        val context = RuntimeEnvironment.getApplication()
        val inflater = LayoutInflater.from(context)
        val parent: ViewGroup = FrameLayout(context)
        fun layout(id: Int): View = inflater.inflate(id, parent, false)

        val bindings: List<Pair<String, () -> ViewBinding>> = listOf(
            "AboutFragmentBinding" to { AboutFragmentBinding.inflate(inflater, parent) },
            "TroikaFragmentBinding" to { TroikaFragmentBinding.inflate(inflater, parent) },
            "HistoryItemFragmentBinding" to { HistoryItemFragmentBinding.inflate(inflater, parent) },
            "ItemFeedbackListContentBinding" to { ItemFeedbackListContentBinding.inflate(inflater, parent) },
            "ItemFeedbackMessageReceivedBinding" to { ItemFeedbackMessageReceivedBinding.inflate(inflater) },
            "ItemHistoryBinding" to { ItemHistoryBinding.bind(layout(R.layout.item_history)) },
            "ItemHistoryListBinding" to { ItemHistoryListBinding.inflate(inflater, parent) },
            "SubitemHistoryListBinding" to { SubitemHistoryListBinding.inflate(inflater, parent) },
            "ItemPaymentTypeBinding" to { ItemPaymentTypeBinding.bind(layout(R.layout.item_payment_type)) },
            "TicketRepresentationBinding" to { TicketRepresentationBinding.bind(layout(R.layout.ticket_representation)) },
            "DialogHttpQuestionBinding" to { DialogHttpQuestionBinding.inflate(inflater) },
            "DialogOfferBinding" to { DialogOfferBinding.inflate(inflater) },
            "DialogTicketItemBinding" to { DialogTicketItemBinding.bind(layout(R.layout.dialog_ticket_item)) },
            "DialogTicketWithDetailBinding" to { DialogTicketWithDetailBinding.bind(layout(R.layout.dialog_ticket_with_detail)) },
            "DialogWriteWithTimerBinding" to { DialogWriteWithTimerBinding.inflate(inflater) },
        )
        for ((name, make) in bindings) {
            val binding = try {
                make()
            } catch (e: Exception) {
                throw AssertionError("$name: ${e.javaClass.simpleName}: ${e.message}", e)
            }
            assertNotNull(name, binding.root)
        }

        // Other numbers in the code: the feedback form's spinner rows, the history menu and group
        // icons, the RuStore ids, the settings title, the remote-config defaults, the navigation ids.
        val adapter = ArrayAdapter(context, 2131558602, R.id.tv_spinnerText, listOf("a", "b"))
        adapter.setDropDownViewResource(2131558603)
        assertEquals("b", (adapter.getView(1, null, parent) as TextView).text.toString())
        assertEquals("b", adapter.getDropDownView(1, null, parent).findViewById<TextView>(R.id.tv_spinnerText).text.toString())
        val menu = PopupMenu(context, parent).menu
        android.view.MenuInflater(context).inflate(2131689474, menu)
        assertNotNull(menu.findItem(R.id.deleteHistory))
        assertNotNull(context.getDrawable(2131230993))
        assertNotNull(context.getDrawable(2131230994))
        assertEquals("troika-remote-config", context.getString(2132017606))
        assertTrue(context.getString(2132017605).isNotEmpty())
        assertTrue(context.getString(2132017638).isNotEmpty())
        val xml = context.resources.getXml(2132213771)
        while (xml.eventType != XmlPullParser.START_TAG) xml.next()
        assertEquals("defaultsMap", xml.name)
        assertEquals(2131362419, R.id.troikaFragment)
        assertEquals(2131361866, R.id.action_home_to_ticket)
        assertEquals(2131361887, R.id.action_about_to_offer)
    }
}
