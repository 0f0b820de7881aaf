/*
 * Decodes an older purse sector layout from fixed byte ranges rather than from a format-dependent
 * bit offset. Each multi-byte field is copied into the low end of a zeroed 4-byte array and read
 * as a big-endian int through ByteBuffer. The range bounds come from Utility.packNibbles.
 */
package by.sydetro.android.troika.troikasdk.troikacard

import by.sydetro.android.troika.troikasdk.utils.Utility
import timber.log.Timber
import java.nio.ByteBuffer
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

class SectorPurseOld(sectorNumber: Int,
                     baseTicketData: Map<String, String?>,
                     sectorData: ByteArray):
        TroikaCard(sectorNumber, baseTicketData, sectorData) {
    /**
     * Divisor for the raw balance, applied with integer division.
     */
    val benefitFormatCoeff = 200
    init {
        Timber.tag("parseData")
        Timber.i("sector=$sectorNumber" +
            " format=$format" +
            " currentType=PurseOld" )
    }

    override val cardStatus: String
        get() {
            return if (Utility.extractBits(217, 1, sectorData) > 0) "blocked" else ""
        }

    override val balance: String
        get() {
            val balanceOctets = sectorData.copyOfRange(
                    Utility.packNibbles(1, 8),
                    Utility.packNibbles(1, 11)
            )
            // Keeps only the low nibble of the first byte, so the upper four bits of that byte
            // never reach the balance.
            balanceOctets[0] = (balanceOctets[0].toInt() and 0xf).toByte()
            // right-align into 4 bytes for a big-endian int
            val alignedBalance = ByteArray(4)
            System.arraycopy(balanceOctets, 0, alignedBalance, 4 - balanceOctets.size, balanceOctets.size)
            // For example, aligned bytes 00 00 4E 20 give 20000, and 20000 / 200 = "100".
            return (ByteBuffer.wrap(alignedBalance).int / benefitFormatCoeff).toString()
        }

    override val lastTransitDate: Date?
        get() {
            // Minutes and days sit in adjacent ranges, and daysStart ends the minutes range and
            // begins the days range.
            val minutesStart = Utility.packNibbles(1, 0)
            val daysStart = Utility.packNibbles(1, 2)
            val minutesOctets = sectorData.copyOfRange(minutesStart, daysStart)
            val daysOctets = sectorData.copyOfRange(daysStart, Utility.packNibbles(1, 4))
            val alignedMinutes = ByteArray(4)
            System.arraycopy(minutesOctets, 0, alignedMinutes, 4 - minutesOctets.size, minutesOctets.size)
            val tripLastTransitInMinutes: Int = ByteBuffer.wrap(alignedMinutes).int
            val alignedDays = ByteArray(4)
            System.arraycopy(daysOctets, 0, alignedDays, 4 - daysOctets.size, daysOctets.size)
            val tripLastTransitInDays: Int = ByteBuffer.wrap(alignedDays).int
            // A zero or negative value in either field means no transit is recorded.
            return if (tripLastTransitInDays <= 0 || tripLastTransitInMinutes <=0) null else
                Calendar.getInstance(TimeZone.getTimeZone("GMT+3")).apply {
                    set(1992, 0, 1, tripLastTransitInMinutes / 60 % 24, tripLastTransitInMinutes % 60, 0)
                    set(Calendar.MILLISECOND, 0)
                    add(Calendar.DAY_OF_MONTH, tripLastTransitInDays-1) }.time
        }
}
