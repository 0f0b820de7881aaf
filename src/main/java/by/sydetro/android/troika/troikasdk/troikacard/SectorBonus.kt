/*
 * Presents a bonus entry as a card ticket. Text comes first from the ticketNames map, and balance,
 * image and description fall back to the optional bonus assigned after construction. Card fields
 * it does not hold return empty strings, null or 0.
 */
package by.sydetro.android.troika.troikasdk.troikacard

import by.sydetro.android.troika.troikasdk.http.models.Bonus
import java.util.Date

class SectorBonus(data: ByteArray, sectorNumber: Int, val ticketNames: LinkedHashMap<String, String>) :
        TroikaCardExtended(sectorNumber, ticketNames, data) {

    var bonus: Bonus? = null
    /**
     * Throws NullPointerException at construction if the map has no "cardNumber" entry.
     */
    val cardNumber2: String = ticketNames["cardNumber"]!!

    override val cardNumber: String get() = cardNumber2

    override val cardStatus: String
        get() = ""

    override val lastTransitDate: Date?  get() = null

    override val lastTransportType: String
        get() = ""

    override val lastTripValidator: String
        get() = ""

    override val balance: String
        get() = ticketNames["ticketBalance"] ?: bonus?.getBonusAmount()?.toInt().toString()

    override val ticketImage: String
        get() = ticketNames["ticketImage"]
            ?: if (bonus?.getPrivilege()?.activityId == 0) "TicketTransportBonus" else "TicketBonus"

    override val ticketName: String
        get() = ticketNames["ticketName"] ?: ""

    override val cardValidThru: Date?
        get() = Date()

    override val hasNextTicket: Boolean get() = false

    override val nextTicketDesc: String
        get() = ""

    override val nextTicketInfo: String
        get() = ""

    override val nextTicketName: String
        get() = ""

    override val ticketDesc: String
        get() = ticketNames["ticketDesc"] ?: bonus?.getBonusPoints().toString()

    override val ticketFrom: Date? get() = null

    override val ticketInfo: String
        get() = ""

    override val ticketLimit: Int
        get() = 0

    override val ticketTo: Date
        get() = Date()



}
