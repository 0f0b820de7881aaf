/*
 * Decodes one card sector in a bit-packed layout into ticket fields for display. The constructor
 * picks three ticket-type maps (base, current, next) from DBHelper.ticketTypes once. Every getter
 * reads bits from sectorData on each call and formats text through RemoteConfig. Times are minute
 * counts placed on the shared GMT+3 calendar by setDateTime, and validityDays links ticketFrom,
 * ticketTo, lastTransitDate and balance. A set transfer flag makes the next-ticket slot the
 * current ticket and blanks the next-ticket getters.
 */
package by.sydetro.android.troika.troikasdk.troikacard

import android.text.format.DateFormat
import by.sydetro.android.troika.troikasdk.DBHelper
import by.sydetro.android.troika.troikasdk.TroikaSDKHelper
import by.sydetro.android.troika.troikasdk.utils.RemoteConfig
import by.sydetro.android.troika.troikasdk.utils.Utility
import timber.log.Timber
import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import kotlin.math.ceil

class Format2019 : TroikaCardExtended {

    val remoteConfig: RemoteConfig

    constructor(
        data: ByteArray,
        sectorNumber: Int,
        remoteConfig: RemoteConfig,
        ticketNames: Map<String, String?>
    ) : super(sectorNumber, ticketNames, data) {

        this.remoteConfig = remoteConfig

        val ticketTypes = DBHelper.ticketTypes
        val defaultTicket = ticketTypes[0]!!

        // The 10-bit field at bit 0 is shifted left by 10 to form the ticketTypes key, so 3
        // becomes 3072. Zero or an unknown key selects entry 0, which must exist or the !! above
        // throws.
        val id: Int = Utility.extractBits(0, 10, data!!).shl(10)
        baseTicketData = if (id <= 0) defaultTicket else ticketTypes[id] ?: defaultTicket

        // Through currentType, a set transfer flag makes ticketData and nextData both come from
        // the field at bit 61.
        val currentId: Int = currentType
        ticketData = if (currentId <= 0) defaultTicket else ticketTypes[currentId] ?: defaultTicket

        val nextId: Int = Utility.extractBits(61, 10, data!!)
        nextData = if (nextId > 0) ticketTypes[Utility.extractBits(61, 10, data!!)] ?: defaultTicket
        else defaultTicket

        Timber.tag("parseData")
        Timber.i(
            StringBuilder()
                .append("sector=").append(sectorNumber).append(" format=").append(format)
                .append(", currentType=").append(currentType).append(" ").append(ticketData)
                .append(", nextType=").append(nextId).append(" ").append(nextData).toString()
        )
    }

    val currentType: Int
        get() = if (hasTransferFlag()) Utility.extractBits(61, 10, sectorData!!)
        else Utility.extractBits(10, 10, sectorData!!)

    fun hasTransferFlag(): Boolean = Utility.extractBits(206, 1, sectorData!!) == 1

    /**
     * True only while the 20-bit field at bit 148 is zero, because lastTransitDate returns null
     * exactly then.
     */
    override val isActive: Boolean
        get() = lastTransitDate == null

    override val cardStatus: String
        get() = if (Utility.extractBits(205, 1, sectorData!!) > 0) "blocked" else ""

    override val hasLimit: Boolean get() = (ticketData["limit"]?.toInt() ?: 0) > 0

    override val lastTransitDate: Date?
        get() {
            val dayNumber: Int = Utility.extractBits(148, 20, sectorData!!)
            if (dayNumber > 0) {
                val minutes: Int = Utility.extractBits(94, 23, sectorData!!)
                // The result is the start minute plus validityDays, moved back by dayNumber
                // minutes. For example, start 1000, validity 1440 and field 40 give minute 2400.
                calendar.setDateTime(minutes + validityDays - dayNumber, 0)
                return calendar.time
            }
            return null
        }

    override val lastTransportType: String
        get() = when (Utility.extractBits(159, 2, sectorData!!)) {
            1 -> {
                var type = if (Utility.extractBits(161, 2, sectorData!!) > 0) "metro" else ""
                // Parts are joined with "-", so flags set at 161 and 165 give "metro-monorels".
                // The flag at 167 adds nothing.
                if (Utility.extractBits(163, 2, sectorData!!) > 0) type += (if (type.isNotEmpty()) "-" else "") + "mcc"
                if (Utility.extractBits(165, 2, sectorData!!) > 0) type += (if (type.isNotEmpty()) "-" else "") + "monorels"
                if (Utility.extractBits(167, 2, sectorData!!) > 0) type += ""
                type
            }
            2 -> "tat"
            0 -> ""
            else -> "unknown_tr"
        }

    override val lastTripValidator: String
        get() = String.format("%06d", Utility.extractBits(189, 16, sectorData!!))

    override val balance: String
        get() {
            val balance: Int = Utility.extractBits(182, 7, sectorData!!)
            val balanceText = StringBuilder()
            // A missing limit counts as 0 and passes this check. Only a negative limit leaves the
            // text empty.
            if ((ticketData["limit"]?.toInt() ?: 0) >= 0) {
                balanceText.append(balance)
                // hhmm is non-zero only when validityDays is not a whole number of days. That
                // happens only in its stored-field branch, since its fallbacks return multiples of
                // minutesPerDay.
                val hhmm: Int = (validityDays) % minutesPerDay
                // remaining time in minutes for time-limited tickets, in days otherwise
                val daysLeft: Int = ceil((ticketTo!!.time - Date().time).toDouble() / (if (!isActive && hhmm > 0) 60000 else 86400000)).toInt()
                // daysLeft is only tested, never shown. A ticketTo 30 minutes ahead gives
                // ceil(0.02) = 1 in day units, so the count stays. A past ticketTo gives 0 or
                // less, and the resolved "ticket_expired" text replaces it.
                if (daysLeft <= 0) {
                    balanceText.setLength(0)
                    balanceText.append(remoteConfig.resolveValue("ticket_expired"))
                }
            }
            return balanceText.toString()
        }

    override val ticketImage: String

        get() {
            if (!ticketData["image"].isNullOrEmpty()) {
                return ticketData["image"]!!
            }
            if (!baseTicketData["image"].isNullOrEmpty()) {
                return baseTicketData["image"]!!
            }
            return when (sectorNumber) {
                4 -> "TicketTAT"
                7 -> "TicketEdiniy"
                else -> "TicketSK"
            }
        }

    override val ticketName: String
        get() = (if (TroikaSDKHelper.currentLocale == "en") ticketData["name_en"]
        else ticketData["name"]) ?: ""

    override val cardValidThru: Date?
        get() {
            // A 13-bit day count where 1 is 1 January 2019 at midnight GMT+3, and the lenient
            // calendar carries larger counts on, so 32 gives 1 February 2019. Zero gives null.
            val dayNumber: Int = Utility.extractBits(71, 13, sectorData!!)
            if (dayNumber > 0) {
                val calendar: Calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+3"))
                calendar.set(2019, Calendar.JANUARY, dayNumber, 0, 0, 0)
                return calendar.time
            }
            return null
        }

    /**
     * Matches currentType: with the transfer flag set, the next slot is already the current
     * ticket, so no next ticket is reported.
     */
    override val hasNextTicket: Boolean get() = !hasTransferFlag() && Utility.extractBits(61, 10, sectorData!!) > 0

    override val nextTicketDesc: String
        get() {
            val descText = StringBuilder()
            if (!hasTransferFlag()) {
                val limit: Int = (nextData["limit"]?.toInt() ?: 0)
                val expires: Int = (nextData["expire"]?.toInt() ?: 0)
                // With the resolved texts, limit 20 and expire 30 give "20 trips/+30 dd". With
                // neither, the result is the resolved "extended" text plus a trailing space.
                if (limit > 0) {
                    descText.append(limit)
                    descText.append(" ")
                    descText.append(remoteConfig.resolveValue("trips"))
                }
                if (expires > 0) {
                    if (descText.isNotEmpty()) descText.append("/")
                    descText.append("+")
                    descText.append(expires)
                    descText.append(" ")
                    descText.append(remoteConfig.resolveValue("dd"))
                }
                return remoteConfig.resolveValue("extended") + " " + descText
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

            return when (sectorNumber) {
                4 -> "TicketTAT"
                7 -> "TicketEdiniy"
                else -> "TicketSK"
            }
        }

    override val nextTicketInfo: String
        get() {
            if (!hasTransferFlag()) {

                return nextData["info"] ?: ""
            } else return ""
        }

    override val nextTicketName: String
        get() {
            if (!hasTransferFlag()) {
                val name: String? = if (TroikaSDKHelper.currentLocale == "en") nextData["name_en"] else nextData["name"]
                if (name != null) return name
            }
            return ""
        }

    override val ticketDesc: String
        get() = if ((ticketFrom != null && !ticketFrom!!.after(ticketTo))) {
            remoteConfig.resolveValue("from") + " " +
                    DateFormat.format(remoteConfig.resolveValue("date_format"), ticketFrom) + " " +
                    remoteConfig.resolveValue("to") + " " +
                    DateFormat.format(remoteConfig.resolveValue("date_format"), ticketTo)
        } else ""

    override val ticketFrom: Date?
        get() {
            val minuteOfDay: Int = Utility.extractBits(94, 23, sectorData!!)
            if (minuteOfDay > 0) {
                calendar.setDateTime(minuteOfDay, 0)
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
            // Start minute plus validityDays, one second earlier, so the end is the last second of
            // the period. With no start stored it counts from minute 0, so ticketTo is never null.
            val minuteOfDay: Int = Utility.extractBits(94, 23, sectorData!!) + validityDays
            calendar.setDateTime(minuteOfDay, -1)
            return calendar.time
        }

    /**
     * lastTransitDate, ticketFrom and ticketTo all use this one Calendar. Each getter sets every
     * field it needs before reading time, and Calendar.getTime returns a new Date, so earlier
     * results are not changed.
     */
    val calendar: Calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+3"))

    val validityDays: Int
        get() {
            var days: Int
            val validityTime: Int = Utility.extractBits(128, 20, sectorData!!)

            // A zero field means no stored validity; the branches below then fall back to whole
            // days from ticketData, at least one, times minutesPerDay.
            if (validityTime == 0) {
                // if validityTime not present use expire days from ticket data
                days = ticketData["expire"]?.toInt() ?: 0
                val nextTicketTime: Int = Utility.extractBits(148, 20, sectorData!!)
                if (nextTicketTime == 0) {
                    // if nextTicketTime not present - use days_valid for period calculation
                    // if it is set, else use expire
                    val daysValid: Int = ticketData["days_valid"]?.toInt() ?: 0
                    if (daysValid > 0) {
                        days = daysValid
                    } else if (days < 1) {
                        days = 1
                    }
                    return days * minutesPerDay
                } else {
                    if (days < 1) {
                        days = 1
                    }
                    return days * minutesPerDay
                }

            }
            // % binds tighter than -, so only the start minute's remainder modulo minutesPerDay
            // is subtracted from the 20-bit field, not the whole start minute.
            days = Utility.extractBits(128, 20, sectorData!!) - Utility.extractBits(94, 23, sectorData!!) % minutesPerDay
            return days
        }

    /**
     * setDateTime sets day 0 of January, which a lenient Calendar rolls back to 31 December 2018,
     * so minute 1440 lands on 1 January 2019 00:00. The second argument lets ticketTo step back by
     * one second.
     */
    companion object {
        // minutes and seconds counted from the start of 2019, normalized by the calendar
        @JvmStatic
        fun Calendar.setDateTime(minute: Int, second: Int) {
            set(2019, Calendar.JANUARY, 0, 0, minute, second)
        }
    }
}
