/*
 * Decodes a purse sector into a blocked flag, a balance, a last-transit time and a validity date
 * by reading bit fields from the inherited sectorData. Every getter checks whether the inherited
 * format code equals 453 and then picks the bit offsets and epoch for that layout. The validity
 * date is an exception: other formats use the base-class decoding.
 */
package by.sydetro.android.troika.troikasdk.troikacard

import by.sydetro.android.troika.troikasdk.utils.Utility
import timber.log.Timber
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

class SectorPurse(sectorNumber: Int,
                  baseTicketData: Map<String, String?>,
                  data: ByteArray):
        TroikaCard(sectorNumber, baseTicketData, data) {
    // format code of the purse layout that counts from 2019
    val newFormat = 453

    init {
        Timber.tag("parseData")
        Timber.i("sector=$sectorNumber" +
            " format=$format" +
            " currentType=Purse" )
    }

    /**
     * Reads a one-bit flag at bit 202 in the 453 layout or bit 217 otherwise; any set bit yields
     * "blocked" and a clear bit yields an empty string.
     */
    override val cardStatus: String
        get() {
            return if (Utility.extractBits(
                            if (format == newFormat) 202 else 217,
                            1, sectorData
                    ) > 0) "blocked" else ""
        }

    override val balance: String
        get() {
            // The raw value is 20 bits at 166 or 22 bits at 188, and the division by 100 is
            // integer division, so 12345 becomes "123" and any remainder is dropped.
            return ((if (format == newFormat) Utility.extractBits(166, 20, sectorData)
                    else Utility.extractBits(188, 22, sectorData)) / 100).toString()
        }

    override val lastTransitDate: Date?
        get() {
            val mins: Int = Utility.extractBits(if (format == newFormat) 128 else 144,
                            23, sectorData)
            // Relies on lenient Calendar arithmetic: day 0 of January is December 31 of the
            // previous year, and the minutes overflow into days. In the 453 layout mins=1500 gives
            // 2019-01-01 01:00, and values up to 1440 give null.
            return if (mins <= (if (format == newFormat) 1440 else 0)) null else
                   Calendar.getInstance(TimeZone.getTimeZone("GMT+3")).apply {
                      set(if (format == newFormat) 2019 else 2016, 0, 0, 0, mins, 0) }.time
        }

    override val cardValidThru: Date?
        get() {
            // Only the 453 layout has its own validity field; every other format uses the 16-bit
            // day count from 1992 in TroikaCard.
            if (format != newFormat) return super.cardValidThru
            val days = Utility.extractBits(61, 13, sectorData)
            // Day 0 of January 2019 is taken as absent, and days=1 gives 2019-01-01. Milliseconds
            // are left at the value from getInstance because set does not clear them.
            return if (days > 0) Calendar.getInstance(TimeZone.getTimeZone("GMT+3")).apply {
                set(2019, 0, days, 0, 0, 0)
            }.time else null
        }
}
