/*
 * Serves as the base for one sector's decoded ticket: it keeps the sector number, the ticket-type
 * map and the raw sector bytes. The format code is read once at construction, and subclasses use
 * it to choose their bit layouts. It supplies default decoding for the card number, transport
 * type, validator and validity date, and leaves status, last transit and balance abstract. A
 * parse-error state can be updated only through updateParseError, and toString gathers the getters
 * into a JSON object.
 */
package by.sydetro.android.troika.troikasdk.troikacard

import by.sydetro.android.troika.troikasdk.Constants
import by.sydetro.android.troika.troikasdk.DBHelper
import by.sydetro.android.troika.troikasdk.data.ExtendedTicketData.TicketParseError
import by.sydetro.android.troika.troikasdk.TroikaSDKHelper
import by.sydetro.android.troika.troikasdk.utils.HexUtils
import by.sydetro.android.troika.troikasdk.utils.Utility
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

abstract class TroikaCard (val sectorNumber: Int,
                           open var baseTicketData: Map<String, String?>,
                           val sectorData: ByteArray) {
    /**
     * Takes the constructor's map, so a later reassignment of baseTicketData, as SectorSeven does
     * in init, leaves this value unchanged until it is assigned separately.
     */
    var ticketData = baseTicketData
    /**
     * Computed during base construction, so subclass initialisers such as isAlternateFormat can
     * already read it.
     */
    val format = TroikaCardFactory.readFormatCode(sectorData)
    open val isActive
        get() = false

    // number supplied from outside the sector data, empty when unknown
    @JvmField var fullCardNumber = ""

    open val cardNumber : String
        get() {
            // Each loop step joins the low nibble of byte i with the high nibble of byte i+1, so
            // bytes x1 23 give 0x12. The copied range therefore needs at least five bytes.
            val bcd = sectorData.copyOfRange(Utility.packNibbles(0, 2), Utility.packNibbles(0, 7))

            // shift the digits by one nibble into a 4-byte number
            val pnr = ByteArray(4)
            var i = 0
            while (i < 4){
                val high = (bcd[i].toInt() and 0xf) shl 4
                val low = (bcd[i+1].toInt() and 0xf0) shr 4
                pnr[i] = (high or low).toByte()
                i++
            }

            val rawCardNumber = HexUtils.toLong(pnr)
            val formattedCardNumber: String
            // A zero number yields an empty string; any other value is padded and then formatted
            // by Utility.
            if (rawCardNumber != 0L) {
                formattedCardNumber = Utility.padWithZeros(String.format("%s", rawCardNumber))
                return Utility.formatCardNumber(formattedCardNumber)
            }
            else
                return ""
        }

    val formattedCardNumber: String
        get() {
            // Falls back to cardNumber when no external number was set.
            if (fullCardNumber.isEmpty())
                return cardNumber
            val sb = StringBuilder(fullCardNumber)
            // Spaces are inserted into the growing builder, so "123456789012345678" becomes
            // "123456 78 9012345678", and a 12-character number becomes "12 3456789012".
            if (fullCardNumber.length == 18)
                sb.insert(6, " ").insert(9, " ")
            else if (fullCardNumber.length == 12) sb.insert(2, " ")
            // a number containing letters is not usable, fall back to the sector data
            return if (sb.toString().contains(Regex("[A-Za-z]"))) cardNumber else sb.toString()
        }
    /**
     * Starts as TicketParseError.Initial, and only updateParseError changes it together with
     * parseException.
     */
    @JvmField var parseError = TicketParseError.Initial
    var parseException = Exception()

    abstract val cardStatus: String

    abstract val lastTransitDate: Date?

    open val hasLimit: Boolean
        get() = false

    open val lastTransportType: String
        get() {
            // Code 1 joins set flags at bits 180, 182 and 184 with hyphens, so bits 180 and 184
            // give "metro-monorels"; code 2 gives "tat", and codes 0 and 3 give an empty string.
            val transportCode = Utility.extractBits(178, 2, sectorData)
            when (transportCode) {
                0 -> return ""
                1 -> {
                    var transport = if (Utility.extractBits(180, 2, sectorData) > 0) "metro" else ""
                    if (Utility.extractBits(182, 2, sectorData) > 0)
                        transport += (if (transport.isEmpty()) "" else "-") + "mcc"
                    return if (Utility.extractBits(184, 2, sectorData) > 0)
                        transport + (if (transport.isNotEmpty()) "-" else "") + "monorels"
                    else transport
                }
                2 -> return "tat"
                else -> return ""
            }
        }

    open val lastTripValidator: String
        get() = String.format("%06d", Utility.extractBits(128, 16, sectorData))

    open val ticketImage: String
        get() {
            // A missing or empty image entry yields "TicketPurse".
            return if ((ticketData["image"] as CharSequence?).isNullOrEmpty())
                "TicketPurse"
            else ticketData["image"] as String? ?: "Ticket.Transparent" }

    open val ticketName: String
        get() {
            return ticketData[if (TroikaSDKHelper.currentLocale == "en") "name_en" else "name"]
                    as String? ?: ""
        }

    open val cardValidThru: Date?
        get() {
            // A 16-bit day count from January 0 1992, so 1 is 1992-01-01; zero means no date.
            val endValidSincePoint = Utility.extractBits(61, 16, sectorData)
            return if (endValidSincePoint > 0){
                Calendar.getInstance(TimeZone.getTimeZone("GMT+3")).apply {
                    set(1992, 0, endValidSincePoint, 0, 0, 0)
                }.time
            } else null
        }

    fun updateParseError(error: TicketParseError,
                         exception: Exception): Boolean {
        // Repeating the current error keeps the earlier exception; the return value tells the
        // caller whether anything changed.
        val isChanged = error != parseError
        if (isChanged) {
            parseError = error
            parseException = exception
        }
        return isChanged
    }

    override fun toString(): String {
        var jsonCard: JSONObject = JSONObject()
        // If a put throws JSONException, the error is logged and the fields added so far are still
        // returned.
        try {
            jsonCard.put("ticket_sector", sectorNumber)
                    .put("card_number", cardNumber)
                    .put("card_valid_thru", cardValidThru)
                    .put("ticket", ticketData)
                    .put("ticket_name", ticketName)
                    .put("ticket_image", ticketImage)
                    .put("ticket_balance", balance)
                    .put("last_transit_date", lastTransitDate)
                    .put("last_trip_validator", lastTripValidator)
                    .put("last_trip_transport", lastTransportType)
                    .put("limit", hasLimit)
        }
        catch (e: JSONException) { Timber.e(e) }
        return jsonCard.toString()
    }

    abstract val balance: String

    companion object {
        @JvmStatic
        fun reportParseError(card: TroikaCard, error: TicketParseError) {
            // Always records a new, empty Exception alongside the error.
            card.updateParseError(error, Exception())
        }

        fun createDefault(): SectorPurse =
                SectorPurse(-1, DBHelper.ticketTypes[0]!!,
                        Constants.keyBuffer)
    }
}
