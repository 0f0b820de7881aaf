/*
 * RecyclerView adapter that shows each TicketAvailableService as a card with its name, a price
 * line from remote text and a service image. Tapping a card reports the adapter position to
 * itemClickListener, and the menu button gets a ClickDispatcher built for that ticket. Binding
 * reads the fragment's isAdded, mainActivity and troikaSDK, so the fragment must be past onCreate.
 */
package by.sydetro.android.troika.app.payment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import by.sydetro.android.troika.app.R
import by.sydetro.android.troika.app.databinding.DialogTicketItemBinding
import by.sydetro.android.troika.app.generic.RecyclerItemClickListener
import by.sydetro.android.troika.app.utils.UtilityCommon
import by.sydetro.android.troika.troikasdk.data.TicketAvailableService

import java.text.DecimalFormat
import java.text.NumberFormat

import unnamed.ClickDispatcher

class PaymentPagerAdapter(val fragment: PaymentFragment, private val services: ArrayList<TicketAvailableService>) : RecyclerView.Adapter<PaymentPagerAdapter.TicketViewHolder>() {
    /**
     * When null, card taps are ignored.
     */
    var itemClickListener: RecyclerItemClickListener? = null

    inner class TicketViewHolder constructor(val binding: DialogTicketItemBinding) : RecyclerView.ViewHolder(binding.root), View.OnClickListener {
        init {
            binding.ticketCard.setOnClickListener(this)
        }

        override fun onClick(view: View) {
            // The position can be RecyclerView.NO_POSITION (-1) while the item is being removed,
            // and the listener receives it as is.
            itemClickListener?.onItemClick(absoluteAdapterPosition, view)
        }
    }

    override fun getItemCount() = services.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TicketViewHolder {
        val item = LayoutInflater.from(parent.context).inflate(R.layout.dialog_ticket_item, parent, false)
        return TicketViewHolder(DialogTicketItemBinding.bind(item))
    }

    override fun onBindViewHolder(ticketViewHolder: TicketViewHolder, position: Int) {
        val ticket = services[position]
        with(ticketViewHolder.binding) {
            ticketDate.text = ticket.name
            // The price and title views are hidden. The name goes into ticketDate and the price
            // text into ticketStatus.
            ticketPrice.visibility = View.GONE
            ticketTitle.visibility = View.GONE
            ticketStatus.text = fragment.run {
                // A detached fragment gets an empty status instead of a formatRemoteText call.
                if (!isAdded) {
                    ""
                } else {
                    // The pattern "0" prints whole numbers only. For example, prices 60 and 60
                    // give the single-price text with "60", while 40 and 75 give the min-max text
                    // with "40" and "75".
                    val format: NumberFormat = DecimalFormat("0")
                    if (ticket.priceMin == ticket.priceMax) {
                        formatRemoteText("payment_service_price", *arrayOf(format.format(ticket.priceMin).replace(".", ",")))
                    } else {
                        formatRemoteText("payment_service_price_min_max", *arrayOf(format.format(ticket.priceMin).replace(".", ","), format.format(ticket.priceMax).replace(".", ",")))
                    }
                }
            }
            UtilityCommon.loadServiceImage(fragment.mainActivity, fragment.troikaSDK, ticketIcon, ticket)
            // A new handler is built on every bind with the current ticket, so a recycled holder's
            // menu button always refers to the service it now shows.
            ticketMenuButton.setOnClickListener(ClickDispatcher(2, this@PaymentPagerAdapter, ticket))
        }
    }

}
