/*
 * Decodes a card sector in a bit layout whose dates count days from January 1992 in GMT+3. The
 * constructor resolves the base, current and next ticket-type maps through DBHelper.ticketTypes.
 * The getters read bits from sectorData on each call and format text with RemoteConfig. The flag
 * at bit 239 makes the next-ticket field at bit 90 the current ticket and blanks every next-ticket
 * getter.
 */
package by.sydetro.android.troika.troikasdk.troikacard

import by.sydetro.android.troika.troikasdk.DBHelper
import by.sydetro.android.troika.troikasdk.TroikaSDKHelper
import by.sydetro.android.troika.troikasdk.utils.RemoteConfig
import by.sydetro.android.troika.troikasdk.utils.Utility
import timber.log.Timber
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

class SectorFour : TroikaCardExtended {

    val remoteConfig: RemoteConfig

    constructor(data: ByteArray, sectorNumber: Int, remoteConfig: RemoteConfig,
                ticketNames: Map<String,String?>) : super(sectorNumber, ticketNames, data) {

        this.remoteConfig = remoteConfig

        val ticketTypes = DBHelper.ticketTypes
        val defaultTicket = ticketTypes[0]!!

        // The 10-bit field at bit 0 is shifted left by 10, so 2 becomes 2048. Zero or an unknown
        // key selects entry 0, which must exist or the !! above throws.
        val id: Int = Utility.extractBits(0, 10, data!!).shl(10)
        baseTicketData = if (id  <= 0) defaultTicket else (ticketTypes[id] ?: defaultTicket)

        // With the flag set, the current and next types both come from bit 90.
        val currentId: Int = if (isBlockedFlag) Utility.extractBits(90, 10, data!!) else Utility.extractBits(10, 10, data!!)

        ticketData = if (currentId  <= 0) defaultTicket else (ticketTypes[currentId] ?: defaultTicket)

        val nextId: Int = Utility.extractBits(90, 10, data!!)
        nextData = if (nextId  <= 0) defaultTicket else (ticketTypes[nextId] ?: defaultTicket)

        Timber.tag("parseData")
        Timber.i(StringBuilder()
                .append("sector=").append(sectorNumber).append(" format=").append(format)
                .append(", currentType=").append(currentId).append(" ").append(ticketData)
                .append(", nextType=").append(nextId).append(" ").append(nextData).toString())
    }

    val isBlockedFlag: Boolean get() = Utility.extractBits(239, 1, sectorData!!) == 1

    override val cardStatus: String
        get() = if (Utility.extractBits(128, 1, sectorData!!) > 0) "blocked" else ""

    override val hasLimit: Boolean get() = (ticketData["limit"]?.toInt() ?: 0) > 0

    override val lastTransitDate: Date?
        get() {
            val dayNumber: Int = Utility.extractBits(141, 16, sectorData!!)
            val timeOfValid: Int = Utility.extractBits(129, 12, sectorData!!)

            if (dayNumber > 0) {
                val calendar: Calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+3"))
                // Day 1 is 1 January 1992. The 12-bit minute field adds up to 4095 minutes, which
                // the lenient calendar carries into following days, so 1500 gives 01:00 the next
                // day.
                calendar.set(1992, Calendar.JANUARY, dayNumber, 0, timeOfValid, 0)

                return calendar.time
            }
            return null
        }

    override val lastTransportType: String
        get() = if (sectorNumber == 4) "tat" else "metro"

    override val lastTripValidator: String
        get() {
            // Four bits shifted by 10 plus a 10-bit serial, so 3 and 5 give 3077, shown as
            // "x003077".
            val registrySign: Int = Utility.extractBits(193, 4, sectorData!!).shl(10)
            val serialNumber: Int = Utility.extractBits(213, 10, sectorData!!)
            return "x" + String.format("%06d", registrySign + serialNumber)
        }

    override val balance: String
        get() = Utility.extractBits(197, 10, sectorData!!).toString()

    override val ticketImage: String
        get() {
            if (!ticketData["image"].isNullOrEmpty()) {
                return ticketData["image"]!!
            }
            if (!baseTicketData["image"].isNullOrEmpty()) {
                return baseTicketData["image"]!!
            }
            // Without images in either map, sector 4 gets "TicketTAT" and every other sector gets
            // "TicketSK".
            return if (sectorNumber == 4) {
                "TicketTAT"
            } else {
                "TicketSK"
            }
        }

    override val ticketName: String
        get() = (if (TroikaSDKHelper.currentLocale == "en") ticketData["name_en"]
        else ticketData["name"]) ?: ""


    override val cardValidThru: Date?
        get() {
            val dayNumber: Int = Utility.extractBits(56, 16, sectorData!!)
            // Zero gives null. Day 1 is 1 January 1992 at midnight GMT+3.
            if (dayNumber > 0) {
                val calendar: Calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+3"))
                calendar.set(1992, Calendar.JANUARY, dayNumber, 0, 0, 0)
                return calendar.time
            }
            return null
        }

    /**
     * Both conditions need the flag clear, since a set flag means the next ticket is already
     * current.
     */
    override val hasNextTicket: Boolean get() = Utility.extractBits(90, 10, sectorData!!) > 0 && !isBlockedFlag

    override val nextTicketDesc: String
        get() {
            if (!isBlockedFlag) {
                val limit: Int = (nextData["limit"]?.toInt() ?: 0)
                val expires: Int = (nextData["expire"]?.toInt() ?: 0)
                var descr = ""
                if (limit > 0) {
                    // Limit wins over expire, and the raw map string is joined to the unit text
                    // with no space, as in "20" plus the resolved "trips". With neither, the
                    // result is the resolved "extended" text and a trailing space.
                    descr = nextData["limit"] + remoteConfig.resolveValue("trips")
                } else if (expires > 0) {
                    descr = nextData["expire"] + remoteConfig.resolveValue("dd")
                }
                return remoteConfig.resolveValue("extended") + " " + descr
            } else return ""
        }

    override val nextImage: String
        get() {
            if (!nextData["image"].isNullOrEmpty()) {
                return nextData["image"]!!
            }
            if (!baseTicketData["image"].isNullOrEmpty()) {
                return baseTicketData["image"]!!
            }
            return if (sectorNumber == 4) {
                "TicketTAT"
            } else {
                "TicketSK"
            }
        }

    override val nextTicketInfo: String
        get() {
            if (!isBlockedFlag) {
                return nextData["info"] ?: ""
            } else return ""
        }

    override val nextTicketName: String
        get() {
            if (!isBlockedFlag) {
                val name: String? = if (TroikaSDKHelper.currentLocale == "en") nextData["name_en"] else nextData["name"]
                if (name != null) return name
            }
            return ""
        }

    override val ticketDesc: String
        get() {
            val balanceText: StringBuilder = StringBuilder()
            // Only tickets with a positive limit get a description; others get an empty string.
            if ((ticketData["limit"]?.toInt() ?: 0) > 0) {
                balanceText.append(balance)
                balanceText.append(remoteConfig.resolveValue("trips"))
                balanceText.append(", ")
                // ticketFrom reads this same 16-bit field as a day number; here it is split as
                // minutes.
                val untilDateTime: Int = Utility.extractBits(157, 16, sectorData!!)
                val hhmm: Int = untilDateTime % minutesPerDay
                remoteConfig.resolveValue("dd")

                var units: IntArray
                // A value that is a whole number of days, including 0, shows the resolved
                // "ticket_expired" text instead of a duration.
                if ((hhmm > 0)) {
                    // split into days, hours and minutes
                    units = if ((untilDateTime <= 90)) intArrayOf(0, 0, untilDateTime)
                    else intArrayOf(untilDateTime / 1440, (untilDateTime % 1440) / 60, (untilDateTime % 1440) % 60)
                    if (units[0] > 0) balanceText.append(units[0]).append(remoteConfig.resolveValue("dd")).append(" ")
                    if (units[1] > 0) balanceText.append(units[1]).append(remoteConfig.resolveValue("hh")).append(" ")
                    if (units[2] > 0) balanceText.append(units[2]).append(remoteConfig.resolveValue("mm")).append(" ")
                } else balanceText.append(remoteConfig.resolveValue("ticket_expired"))
            }
            return balanceText.toString()
        }

    override val ticketFrom: Date?
        get() {
            val dateTime: Int = Utility.extractBits(157, 16, sectorData!!)
            // Zero means no start and gives null.
            if (dateTime > 0) {
                val calendar: Calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+3"))
                calendar.set(1992, Calendar.JANUARY, dateTime, 0, 0, 0)
                return calendar.time
            }
            return null
        }


    override val ticketInfo: String
        get() = ticketData["info"] ?: ""

    override val ticketLimit: Int
        get() {
            val limit: String? = ticketData["limit"]
            return limit?.toInt() ?: 0
        }

    override val ticketTo: Date
        get() {
            val calendar: Calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+3"))
            // Day field plus one, minus one second, so a field of 10 gives 10 January 1992
            // 23:59:59, the last second of that day. A zero field still yields a date.
            calendar.set(
                1992, Calendar.JANUARY,
                (Utility.extractBits(173, 16, sectorData!!) + 1),
                0, 0, -1
            )
            return calendar.time
        }




}
