/*
 * Decodes an extended ticket sector into the current ticket, the following ticket, activation and
 * blocking flags, trip counts and validity dates. Each getter picks bit offsets and the epoch year
 * by isAlternateFormat, which marks formats 450 and 226 and uses 1996 in place of 2016. In init,
 * ticket-type maps are looked up in DBHelper.ticketTypes, and entry 0 is the fallback. Later
 * getters read those maps for names, images and limits and read sectorData for dates. Several
 * getters build on fromDay, expireMinutes and isActive, for example ticketTo, balance and
 * lastTransitDate.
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

class SectorSeven(data: ByteArray,
                  sectorNumber: Int,
                  val remoteConfig: RemoteConfig,
                  type: Map<String, String?>):
        TroikaCardExtended(sectorNumber, type, data) {

    // formats 450 and 226 use shifted offsets and count dates from 1996
    val isAlternateFormat = format == 450 || format == 226

    init {
        // Needs an entry at key 0 in DBHelper.ticketTypes; the !! throws when that entry is
        // absent.
        val defaultTicket = DBHelper.ticketTypes[0]!!
        // The 10-bit value is shifted left by 10 before the lookup, so a raw 3 looks up key 3072;
        // zero or an unknown key falls back to entry 0.
        val baseTicketIndex = Utility.extractBits(0, 10, data) shl 10
        baseTicketData = if (baseTicketIndex > 0) DBHelper.ticketTypes[baseTicketIndex] ?: defaultTicket else defaultTicket

        // isSimpleTicket reads isAlternateFormat, which works only because that property is
        // declared above this init block and is therefore already initialised.
        val dtiIndex = if (this.isSimpleTicket)
                Utility.extractBits(61, 10, data)
            else
                Utility.extractBits(10, 10, data)
        ticketData = if (dtiIndex > 0) DBHelper.ticketTypes[dtiIndex] ?: defaultTicket else defaultTicket

        // Always read from bits 61, so for a simple ticket this is the same index used for
        // ticketData; hasNextTicket and the next-ticket getters exclude simple tickets.
        val NextDTIIndex = Utility.extractBits(61, 10, data)
        nextData = if (NextDTIIndex > 0) DBHelper.ticketTypes[NextDTIIndex] ?: defaultTicket else defaultTicket

        Timber.tag("parseData")
        Timber.i("sector=$sectorNumber" + " format=$format" +
                ", currentType=" + dtiIndex + " " + ticketData +
                ", nextType=" + NextDTIIndex + " " + nextData)
    }

    /**
     * Active when the flag at bit 216 or 215 is exactly 1.
     */
    override val isActive: Boolean
        get() {
            val activationByte = Utility.extractBits(
                    if (isAlternateFormat) 216 else 215,
                    1, sectorData)
            return activationByte == 1
        }

    /**
     * Blocked when the bit at 217 in the alternate layout, or 216 otherwise, is set; a clear bit
     * yields an empty string.
     */
    override val cardStatus: String
        get() {
            return if (Utility.extractBits(if (isAlternateFormat) 217
                    else 216, 1, sectorData) > 0) "blocked" else ""
        }

    override val hasLimit: Boolean
        get() = ((ticketData["limit"] as String?)?.toInt() ?: 0) > 0

    override val hasNextTicket: Boolean
        get() = Utility.extractBits(61, 10, sectorData) > 0 && !this.isSimpleTicket

    /**
     * Returns an empty string unless the ticket's "limit" entry is positive; otherwise it returns
     * the 10-bit trip count, or the "ticket_expired" text once the ticket is over.
     */
    override val balance: String
        get() {
            val balance = Utility.extractBits(
                    if (isAlternateFormat) 167 else 169,
                    10, sectorData)
            var builder = StringBuilder()
            if (((ticketData["limit"] as String?)?.toInt() ?: 0) > 0) {
                builder.append(balance)
                val minutesRemainder = expireMinutes % minutesPerDay
                // remaining time in minutes for not yet activated tickets with a time limit, else in days
                if (Math.ceil((ticketTo.time - Date().time).toDouble() /
                                (if (!isActive && minutesRemainder > 0) 60_000 else 86_400_000)).toInt() <= 0) {
                    builder = StringBuilder()
                    builder.append(remoteConfig.resolveValue("ticket_expired"))
                }
            }
            return builder.toString()
        }

    override val lastTransitDate: Date?
        get() {
            val firstTransitInMinutes = Utility.extractBits(
                    if (isAlternateFormat) 196 else 195, 20, sectorData)
            // Counts back from the expiry minute: fromDay=10, expireMinutes=1440 and a stored 60
            // give January 10 of the epoch year at 23:00.
            return if (firstTransitInMinutes <= 0) null else
                Calendar.getInstance(TimeZone.getTimeZone("GMT+3")).apply {
                    set(if (isAlternateFormat) 1996 else 2016, 0, this@SectorSeven.fromDay,
                            0, this@SectorSeven.expireMinutes - firstTransitInMinutes, 0) }.time
        }

    override val lastTransportType: String
        get() {
            val transportCode = Utility.extractBits(
                    if (isAlternateFormat) 163 else 159, 2, sectorData)

            // Each branch returns except code 1 in the non-alternate layout, which falls through
            // to the station-type flags below.
            when (transportCode) {
                0 -> { return "" }
                1 -> { if (isAlternateFormat) return "metro" }
                2 -> { return if (isAlternateFormat) "monorels" else "tat" }
                3 -> { return "tat" }
                else -> { return "unknown_tr" }
            }
            // Starts from "metro" and joins further flags with hyphens. For example, bit 161 clear
            // with bits 163 and 165 set gives "mcc-monorels".
            var transportOutColor = "metro"
            if (Utility.extractBits(161, 2, sectorData) <= 0) {
                transportOutColor = ""
            }
            if (Utility.extractBits(163, 2, sectorData) > 0) {
                transportOutColor += (if (transportOutColor.isNotEmpty()) "-" else "") + "mcc"
            }
            if (Utility.extractBits(165, 2, sectorData) > 0) {
                transportOutColor += (if (transportOutColor.isNotEmpty()) "-" else "") + "monorels"
            }
            if (Utility.extractBits(167, 2, sectorData) > 0) {
                return "" + transportOutColor
            }
            return transportOutColor
        }

    override val lastTripValidator: String
        get() {
            // Zero-pads the 16-bit value to six digits, so 42 becomes "000042".
            return String.format("%06d", Utility.extractBits(
                    if (isAlternateFormat) 177 else 179,
                    16, sectorData))
        }

    override val ticketImage: String
        get() {
            // Uses the current ticket's image, then the base ticket's image, then the fixed
            // "TicketEdiniy" name.
            if (!(ticketData["image"] as CharSequence?).isNullOrEmpty())
                return ticketData["image"]!! as String
            if (!(baseTicketData["image"] as CharSequence?).isNullOrEmpty())
                return baseTicketData["image"]!! as String
            return "TicketEdiniy"
        }

    override val ticketName: String
        get() {
            // Missing names yield an empty string rather than null.
            return ticketData[if (TroikaSDKHelper.currentLocale == "en") "name_en" else "name"]
                    as String? ?: ""
        }

    override val cardValidThru: Date?
        get() {
            // A 13- or 16-bit day count from January 0 of the epoch year, so 1 is January 1; zero
            // means no date.
            val expirationDate = Utility.extractBits(
                    71,
                    if (isAlternateFormat) 16 else 13, sectorData)
            return if (expirationDate > 0) Calendar.getInstance(TimeZone.getTimeZone("GMT+3")).apply {
                set(if (isAlternateFormat) 1996 else 2016, 0, expirationDate, 0, 0, 0) }.time
             else null
        }

    override val nextTicketDesc: String
        get() {
            // Describes the following ticket, for example limit 20 and expire 30 give the resolved
            // "extended" text, then "20", "trips", "/+30" and "dd". With neither value, the result
            // is the "extended" text followed by a trailing space.
            if (isSimpleTicket) return ""
            val ticketLimit = (this.nextData["limit"] as String?)?.toInt() ?: 0
            val expirationDate = (this.nextData["expire"] as String?)?.toInt() ?: 0
            val ntd = remoteConfig
            val nextTicketDescription = StringBuilder()
            if (ticketLimit > 0) nextTicketDescription.append("$ticketLimit ${ntd.resolveValue("trips")}")
            if (expirationDate > 0) {
                if (nextTicketDescription.isNotEmpty()) nextTicketDescription.append("/")
                nextTicketDescription.append("+$expirationDate ${ntd.resolveValue("dd")}")
            }
            return "${ntd.resolveValue("extended")} $nextTicketDescription"
        }

    override val nextImage: String
        get() {
            // Same fallback chain as ticketImage but starting from nextData.
            if (!(nextData["image"] as CharSequence?).isNullOrEmpty())
                return nextData["image"]!! as String
            if (!(baseTicketData["image"] as CharSequence?).isNullOrEmpty())
                return baseTicketData["image"]!! as String
            return "TicketEdiniy"
        }

    override val nextTicketInfo: String
        get() {
            return if (!this.isSimpleTicket)
                this.nextData["info"] as String? ?: ""
            else ""
        }

    override val nextTicketName: String
        get() {
            // The English key here is "name_en", the same one read for ticketName.
            return if (!this.isSimpleTicket) this.nextData[if (TroikaSDKHelper.currentLocale == "en")
                "name_en" else "name"] as String? ?: "" else ""
        }

    override val ticketDesc: String
        get() {
            // Both dates are formatted with the "date_format" pattern resolved from remoteConfig.
            if (ticketFrom == null) return ""
            val lang = remoteConfig
            val from = lang.resolveValue("from")
            val fromDate = DateFormat.format(lang.resolveValue("date_format"), this.ticketFrom)
            val to = lang.resolveValue("to")
            val toDate = DateFormat.format(lang.resolveValue("date_format"), this.ticketTo)
            return "$from $fromDate $to $toDate"
        }

    override val ticketFrom: Date?
        get() {
            // Day 0 means no start date, which also makes ticketDesc empty.
            return if (this.fromDay > 0)
                Calendar.getInstance(TimeZone.getTimeZone("GMT+3")).apply {
                    set(if (isAlternateFormat) 1996 else 2016, 0, this@SectorSeven.fromDay, 0, 0, 0) }.time else null
        }

    override val ticketInfo: String
        get() {
            return this.ticketData["info"] as String? ?: ""
        }

    override val ticketLimit: Int
        get() {
            return (this.ticketData["limit"] as String?)?.toInt() ?: 0
        }

    // an active ticket ends after its day count, an inactive one a second before its minute limit
    override val ticketTo: Date
        get() {
            return Calendar.getInstance(TimeZone.getTimeZone("GMT+3")).apply {
                // Active example: fromDay=5 plus a 9-bit duration of 30 (bits 107, or 113 in the
                // alternate layout) gives January 35, that is February 4 at 00:00. Inactive
                // example: fromDay=5 and expireMinutes=90 give January 5 at 01:29:59.
                val day = this@SectorSeven.fromDay
                if (this@SectorSeven.isActive)
                    set(if (isAlternateFormat) 1996 else 2016, 0,
                            day + Utility.extractBits(
                                    if (isAlternateFormat) 113 else 107, 9, sectorData),
                            0, 0, 0)
                else
                    set(if (isAlternateFormat) 1996 else 2016, 0, day,
                            0, this@SectorSeven.expireMinutes, -1)
            }.time
        }

    /**
     * A day index counted from January 0 of the epoch year, 13 bits at 94 or 16 bits at 97.
     */
    val fromDay: Int
        get() = Utility.extractBits(
                if (isAlternateFormat) 97 else 94,
                if (isAlternateFormat) 16 else 13, sectorData)
    /**
     * A 20-bit minute count at bit 128, shifted by three bits in the alternate layout.
     */
    val expireMinutes: Int
        get() {
            var firstAdd = 0
            if (isAlternateFormat) {
                firstAdd = 3
            }
            return Utility.extractBits(
                    128 + firstAdd,
                    20, sectorData)
        }

    /**
     * A one-bit flag at 217, or 218 in the alternate layout; when set, init takes the current
     * ticket index from the field that otherwise holds the next ticket.
     */
    val isSimpleTicket: Boolean
        get() = Utility.extractBits(
                if (isAlternateFormat) 218 else 217,
                1, sectorData) == 1
}
