/*
 * Holds the decoded state of one ticket card for display: card number and status, current and next
 * ticket, balance, limits, last trip and bonus. Callers fill the mutable properties, while the
 * setters for the balance and the two image names normalise what they are given.
 * getFormattedCardNumber groups the raw number into spaced blocks. Parse failures are tracked only
 * through updateParseError, whose result tells the caller whether the error changed. toString
 * renders most properties as a JSON string.
 */
package by.sydetro.android.troika.troikasdk.data

import by.sydetro.android.troika.troikasdk.http.models.Bonus
import java.util.Date
import org.jetbrains.annotations.Contract
import org.jetbrains.annotations.NotNull
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber

class ExtendedTicketData {
    var ticketSector = 0
    /**
     * Display number that getFormattedCardNumber returns as is when rawCardNumber is empty or
     * still the placeholder.
     */
    var cardNumber: String = "0000000000"
    /**
     * Digits spaced by getFormattedCardNumber; only lengths 18 and 12 get spaces.
     */
    var rawCardNumber: String = "0000000000"
    var cardStatus: String = ""
    var cardValidThru: Date? = Date()
    var ticketName: String? = ""
    var ticketBalance = "0"
        set(balance) {
            // An empty string is stored as "0", so the balance is never empty.
            field = if (balance.isEmpty()) "0" else balance
        }
    var ticketDesc: String? = null
    var ticketInfo: String? = null
    var ticketLimit: Int = 0
    var ticketFrom: Date? = null
    var ticketTo: Date? = null
    var lastTransitDate: Date? = null
    var lastTripValidator: String? = null
    var lastTripTransport: String? = null
    var isHasLimit = false
    var isHasTicketAvailable = false
    var isHasNextTicket = false
    var nextTicketName: String? = null
    var nextTicketDesc: String? = null
    var nextTicketInfo: String? = null
    var nextImage: String = "Ticket.Transparent"
        set(image) {
            // A name without a dot gets one after "Ticket", so "TicketRed" becomes "Ticket.Red"; a
            // name that already has a dot is stored unchanged.
            field = if (image.contains(".")) {
                image
            } else {
                image.replace("Ticket", "Ticket.")
            }
        }
    var bonus: Bonus? = null
    var ticketImage: String = "Ticket.Transparent"
        set(image) {
            // Same normalisation as nextImage.
            field = if (image.contains(".")) {
                image
            } else {
                image.replace("Ticket", "Ticket.")
            }
        }
    /**
     * Starts at Initial and changes only through updateParseError.
     */
    var parseError: TicketParseError = TicketParseError.Initial
        private set

    /** Stores the new parse error and reports whether it differs from the previous one. */
    fun updateParseError(@NotNull value: TicketParseError): Boolean {
        if (value != parseError) {
            parseError = value
            return true
        }
        return false
    }

    /**
     * Returns cardNumber when rawCardNumber is empty or the placeholder; otherwise adds spaces to
     * rawCardNumber according to its length, and leaves any other length unspaced.
     */
    fun getFormattedCardNumber(): String {
        if (rawCardNumber.isEmptyCardNumber()) {
            return cardNumber
        }

        val formattedNumber = StringBuilder(rawCardNumber)
        if (rawCardNumber.length == 18) {
            // The second index counts the space already inserted, so "123456789012345678" becomes
            // "123456 78 9012345678".
            formattedNumber.insert(6, " ").insert(9, " ")
        } else if (rawCardNumber.length == 12) {
            // For 12 digits, "123456789012" becomes "12 3456789012".
            formattedNumber.insert(2, " ")
        }
        return formattedNumber.toString()
    }

    override fun toString(): String {
        // rawCardNumber, isHasTicketAvailable and bonus are left out, and org.json's put drops the
        // key for a null value instead of writing null.
        val out = JSONObject()
        try {
            out.put("ticket_sector", ticketSector)
            out.put("card_number", cardNumber)
            out.put("card_status", cardStatus)
            out.put("card_valid_thru", cardValidThru)
            out.put("ticket_name", ticketName)
            out.put("ticket_image", ticketImage)
            out.put("ticket_balance", ticketBalance)
            out.put("ticket_desc", ticketDesc)
            out.put("ticket_info", ticketInfo)
            out.put("ticket_limit", ticketLimit)
            out.put("ticket_from", ticketFrom)
            out.put("ticket_to", ticketTo)
            out.put("last_transit_date", lastTransitDate)
            out.put("last_trip_validator", lastTripValidator)
            out.put("last_trip_transport", lastTripTransport)
            out.put("has_limit", isHasLimit)
            out.put("has_next_ticket", isHasNextTicket)
            out.put("next_image", nextImage)
            out.put("next_ticket_name", nextTicketName)
            out.put("next_ticket_desc", nextTicketDesc)
            out.put("next_ticket_info", nextTicketInfo)
            out.put("parse_error", parseError)
        } catch (e: JSONException) {
            Timber.w(ExtendedTicketData::class.java.simpleName)
            Timber.e(e)
        }
        return out.toString()
    }

    /**
     * Parse-error states, each pairing the text returned by toString with the code returned by
     * toInt; Initial (-99) is the value parseError starts with.
     */
    enum class TicketParseError @Contract constructor(
        private val stringValue: String,
        private val intValue: Int
    ) {
        Initial("Initial", -99),
        CheckUpdate("check_update", -2),
        CheckOffer("check_offer", -1),
        ServiceUnavailable("Service_unavailable",  0),
        NetworkConnection("Network_connection", 1),
        MGTParseError("mgt_parse_error", 2),
        CardInvalid("card_invalid", 3),
        Recovery("recovery", 4)
        ;
        @Contract
        fun toInt() = intValue

        @Contract
        @NotNull
        override fun toString(): String = stringValue

        companion object
    }
}

/** True when the card number is empty or still the all-zero placeholder. */
fun String.isEmptyCardNumber(): Boolean = isEmpty() || this == "0000000000"
