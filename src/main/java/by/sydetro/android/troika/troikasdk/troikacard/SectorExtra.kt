/*
 * Builds a card entry from ticketNames alone and passes Constants.keyBuffer as the sector bytes.
 * Each text getter returns its map entry or an empty string. Whether a next ticket exists is fixed
 * by the constructor argument. Date getters return null, or the current time at each read.
 */
package by.sydetro.android.troika.troikasdk.troikacard

import by.sydetro.android.troika.troikasdk.Constants
import java.util.Date

class SectorExtra (sectorNumber: Int, val ticketNames: LinkedHashMap<String, String>, hasNext2: Boolean):
        TroikaCardExtended(sectorNumber, ticketNames, Constants.keyBuffer) {

    /**
     * A missing "cardNumber" entry gives an empty card number rather than failing.
     */
    val cardNumber2 = ticketNames["cardNumber"] ?: ""
    val hasNext: Boolean = hasNext2
    override val cardStatus: String get() = ""

    override val cardNumber: String get() = cardNumber2

    override val lastTransitDate: Date?  get() = null

    override val lastTransportType: String
        get() = ""

    override val lastTripValidator: String
        get() = ""

    override val balance: String
        get() = ticketNames["ticketBalance"] ?: ""

    override val ticketImage: String
        get() = ticketNames["ticketImage"] ?: ""

    override val ticketName: String
        get() = ticketNames["ticketName"] ?: ""

    override val cardValidThru: Date?
        get() = Date()

    /**
     * Set once from hasNext2. The next-ticket texts still come from the map whatever this says.
     */
    override val hasNextTicket: Boolean get() = hasNext

    override val nextTicketDesc: String
        get() = ticketNames["nextTicketDesc"] ?: ""

    override val nextImage: String
        get() = ticketNames["nextImage"] ?: ""

    override val nextTicketInfo: String
        get() = ""

    override val nextTicketName: String
        get() = ticketNames["nextTicketName"] ?: ""

    override val ticketDesc: String
        get() = ticketNames["ticketDesc"] ?: ""

    override val ticketFrom: Date?
        get() = null

    override val ticketInfo: String
        get() = ""

    override val ticketLimit: Int
        get() = 0

    override val ticketTo: Date
        get() = Date()


}
