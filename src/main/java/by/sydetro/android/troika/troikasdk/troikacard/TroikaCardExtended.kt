/*
 * Extends the sector base for tickets that carry a current and a following ticket. It declares the
 * extra getters a subclass must supply: description, info, dates, limit and next-ticket details.
 * It also holds nextData for the following ticket's type map, which stays empty until a subclass
 * assigns it. Its final toString reads every getter, including status and parse error, into one
 * JSON object.
 */
package by.sydetro.android.troika.troikasdk.troikacard

import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber
import java.util.Date

abstract class TroikaCardExtended(sectorNumber: Int,
                                  baseTicketData: Map<String, String?>,
                                  data: ByteArray):
        TroikaCard(sectorNumber, baseTicketData, data) {

    /**
     * Used by SectorSeven to tell whether a minute limit is a whole number of days.
     */
    val minutesPerDay = 1440

    /**
     * Final, so every extended ticket serialises the same set of keys; it calls every abstract
     * getter, so each one must work on the subclass's data.
     */
    final override fun toString(): String {
        val jsonCard = JSONObject()
        try {
            jsonCard.put("ticket_sector", sectorNumber).put("card_number", cardNumber)
                    .put("card_status", cardStatus).put("card_valid_thru", cardValidThru)
                    .put("ticket_name", ticketName).put("ticket_image", ticketImage)
                    .put("ticket_balance", balance).put("ticket_desc", ticketDesc)
                    .put("ticket_info", ticketInfo).put("ticket_limit", ticketLimit)
                    .put("ticket_from", ticketFrom).put("ticket_to", ticketTo)
                    .put("last_transit_date", lastTransitDate).put("last_trip_validator", lastTripValidator)
                    .put("last_trip_transport", lastTransportType).put("has_limit", hasLimit)
                    .put("has_next_ticket", hasNextTicket).put("next_image", nextImage)
                    .put("next_ticket_name", nextTicketName).put("next_ticket_desc", nextTicketDesc)
                    .put("next_ticket_info", nextTicketInfo)
                    .put("parse_error", parseError)
        }
        catch (e: JSONException) {
            // Tags the log with the concrete subclass name, so errors show which sector type
            // failed.
            Timber.tag(javaClass.simpleName)
            Timber.e(e)
        }

        return jsonCard.toString()
    }

    /**
     * Empty by default, so the next-ticket getters read missing keys until a subclass fills it.
     */
    var nextData: Map<String, String?> = mapOf()

    abstract override val cardValidThru: Date?
    abstract override val lastTransportType: String
    abstract override val lastTripValidator: String
    abstract val ticketDesc: String
    abstract val ticketInfo: String
    abstract val ticketFrom: Date?
    abstract val ticketTo: Date
    abstract val ticketLimit: Int
    /**
     * A missing or empty image entry yields "TicketPurse", the same default as ticketImage in
     * TroikaCard.
     */
    open val nextImage: String
        get() { return if ((nextData["image"] as CharSequence?).isNullOrEmpty()) "TicketPurse" else
            (nextData["image"] as String? ?: "Ticket.Transparent")
        }
    abstract val nextTicketName: String
    abstract val nextTicketDesc: String
    abstract val nextTicketInfo: String
    abstract val hasNextTicket: Boolean
}
