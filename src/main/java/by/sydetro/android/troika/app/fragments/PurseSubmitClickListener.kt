/*
 * Click handler for the purse top-up amount: the typed sum is trimmed and validated against the
 * limits. A valid sum on an attached fragment leads to the type screen with the available ticket's
 * service id, followed by an analytics event. An invalid sum returns focus to the input.
 */
package by.sydetro.android.troika.app.fragments

import android.os.Bundle
import android.view.View
import by.sydetro.android.troika.app.utils.LogUtils
import by.sydetro.android.troika.troikasdk.data.Tickets

class PurseSubmitClickListener(private val fragment: TroikaPurseFragment, private val limitMin: Int, private val limitMax: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        val binding = fragment.binding!!
        val text = binding.amountInput.text ?: return
        // Strips every leading and trailing character at or below space, so control characters go
        // as well as blanks.
        val value = text.toString().trim { it <= ' ' }
        // Note that limitMax is passed before limitMin here.
        if (fragment.validateTopUpSum(value, -1, limitMax, limitMin, false)) {
            if (fragment.isAdded) {
                // With no available ticket, neither the navigation nor the analytics event
                // happens.
                val ticket = fragment.availableTicket ?: return
                val serviceId = ticket.serviceId
                val ticketCode = Tickets.TicketCode.Purse
                fragment.navigateTo(TroikaPurseFragmentDirections.ActionToType(serviceId, value, ticketCode))
                val fbBundle = Bundle()
                fbBundle.putString("currency", "RUR")
                fbBundle.putString("item_category", "purse")
                fbBundle.putString("item_id", (fragment.availableTicket ?: throw UninitializedPropertyAccessException("availableTicket")).serviceId)
                fbBundle.putString("item_name", "purse")
                // The sum gets ".0" appended before parsing, so "500" is logged as 500.0.
                fbBundle.putDouble("price", (value + ".0").toDouble())
                fbBundle.putLong("quantity", 1)
                fbBundle.putDouble("value", (value + ".0").toDouble())
                LogUtils.logAnalyticsEvent(fragment.mainActivity, fbBundle, "Purse", "add_to_wishlist")
            }
        } else {
            binding.amountInput.requestFocus()
        }
    }
}
