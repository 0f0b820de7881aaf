// Replacement sale-point server: the card-sector layouts it reads tickets from and writes bought tickets into (its own code, bit positions as the app's troikacard readers use them).
package stubs.server

import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneOffset
import java.time.temporal.ChronoUnit

/** Bit fields numbered from the most significant bit of byte 0, as the app's card readers count them. */
object Bits {
    fun get(d: ByteArray, start: Int, len: Int): Long {
        var v = 0L
        for (i in start until start + len) v = (v shl 1) or ((d[i / 8].toInt() shr (7 - i % 8)) and 1).toLong()
        return v
    }

    fun put(d: ByteArray, start: Int, len: Int, value: Long) {
        for (k in 0 until len) {
            val i = start + k
            val bit = ((value shr (len - 1 - k)) and 1L).toInt()
            val mask = 1 shl (7 - i % 8)
            d[i / 8] = (if (bit == 1) d[i / 8].toInt() or mask else d[i / 8].toInt() and mask.inv()).toByte()
        }
    }
}

/** One sector's three data blocks (48 bytes) and what they hold. Times are Moscow time (UTC+3). */
class Sector(val number: Int, data: ByteArray) {
    val data: ByteArray = data.copyOf(48)
    val isBlank get() = data.all { it.toInt() == 0 }
    val format: Int get() {
        val f4 = Bits.get(data, 52, 4).toInt()
        return when (f4) { 0xe -> Bits.get(data, 52, 9).toInt(); 0xf -> Bits.get(data, 52, 14).toInt(); else -> f4 }
    }
    val cardNumber: Long get() = Bits.get(data, 20, 32)
    private fun f(start: Int, len: Int) = Bits.get(data, start, len).toInt()

    // ---- purse (sector 8): balance field, its unit (steps per kopeck) and the blocked bit by format ----
    private val purseField: Triple<Int, Int, Int> get() = when (format) {
        PURSE_2019 -> Triple(166, 20, 1)
        0xe1, 0x1c1 -> Triple(196, 20, 2)
        else -> Triple(188, 22, 1)
    }
    val purseKopecks: Long get() = purseField.let { (s, l, u) -> Bits.get(data, s, l) / u }
    val purseBlocked get() = f(if (format == PURSE_2019) 202 else 217, 1) == 1
    val validThru: LocalDate? get() =
        if (format == PURSE_2019 || format == TICKET_2019) f(71.takeIf { format == TICKET_2019 } ?: 61, 13).takeIf { it > 0 }?.let { DAY0_2019.plusDays(it.toLong()) }
        else f(if (number == 8) 61 else 56, 16).takeIf { it > 0 }?.let { DAY0_1992.plusDays(it.toLong()) }

    // ---- ticket sectors (1, 4, 7): the 2019 layout, else the older layout of sectors 1 and 4 ----
    val is2019 get() = format == TICKET_2019
    val ticketType: Int get() = if (is2019) f(if (f(206, 1) == 1) 61 else 10, 10) else f(if (f(239, 1) == 1) 90 else 10, 10)
    val nextType: Int get() = if (is2019) (if (f(206, 1) == 1) 0 else f(61, 10)) else (if (f(239, 1) == 1) 0 else f(90, 10))
    val trips: Int get() = if (is2019) f(182, 7) else f(197, 10)
    val ticketBlocked get() = if (is2019) f(205, 1) == 1 else f(128, 1) == 1
    /** The first and last minute of the ticket's validity, or null when the sector does not say. */
    fun validity(daysOfType: Int): Pair<LocalDateTime, LocalDateTime>? = if (is2019) {
        val start = f(94, 23)
        if (start <= 0) null else {
            val stored = f(128, 20)
            val minutes = if (stored == 0) maxOf(daysOfType, 1) * MINUTES_PER_DAY else stored - start % MINUTES_PER_DAY
            MINUTE0_2019.plusMinutes(start.toLong()).let { it to it.plusMinutes(minutes.toLong() - 1) }
        }
    } else {
        val from = f(157, 16); val to = f(173, 16)
        if (from <= 0) null else DAY0_1992.plusDays(from.toLong()).atStartOfDay() to DAY0_1992.plusDays(to.toLong()).atTime(23, 59)
    }

    /** This sector with [kopecks] more on the purse, in the sector's own format (a blank sector gets the 2019 layout). */
    fun toppedUp(kopecks: Long, card: Long, today: LocalDate): Sector {
        val d = data.copyOf()
        if (isBlank) {
            Bits.put(d, 0, 10, PURSE_APP.toLong()); Bits.put(d, 20, 32, card); Bits.put(d, 52, 9, PURSE_2019.toLong())
            Bits.put(d, 61, 13, ChronoUnit.DAYS.between(DAY0_2019, today.plusYears(5)))
        }
        val s = Sector(number, d)
        val (start, len, unit) = s.purseField
        Bits.put(d, start, len, (s.purseKopecks + kopecks) * unit)
        return Sector(number, d)
    }

    /**
     * This sector with ticket [type] written: into the free slot when the sector holds no usable ticket,
     * else as the next ticket after the current one.
     */
    fun withTicket(type: Int, trips: Int, days: Int, inUse: Boolean, card: Long, now: LocalDateTime): Sector {
        val d = data.copyOf()
        if (inUse) {
            if (is2019) { Bits.put(d, 206, 1, 0); Bits.put(d, 61, 10, type.toLong()) } else { Bits.put(d, 239, 1, 0); Bits.put(d, 90, 10, type.toLong()) }
            return Sector(number, d)
        }
        val today = now.toLocalDate()
        if (is2019 || isBlank || number == 7) {
            if (!is2019) d.fill(0)
            Bits.put(d, 0, 10, (APP_BY_SECTOR[number] ?: 0).toLong())
            Bits.put(d, 10, 10, type.toLong())
            if (Bits.get(d, 20, 32) == 0L) Bits.put(d, 20, 32, card)
            Bits.put(d, 52, 9, TICKET_2019.toLong())
            Bits.put(d, 61, 10, 0)
            if (Sector(number, d).validThru == null) Bits.put(d, 71, 13, ChronoUnit.DAYS.between(DAY0_2019, today.plusYears(5)))
            Bits.put(d, 94, 23, ChronoUnit.MINUTES.between(MINUTE0_2019, today.atStartOfDay()))
            Bits.put(d, 128, 20, (maxOf(days, 1) * MINUTES_PER_DAY).toLong())
            Bits.put(d, 148, 20, 0)
            Bits.put(d, 182, 7, trips.coerceIn(0, 127).toLong())
            Bits.put(d, 205, 2, 0)
        } else {
            Bits.put(d, 10, 10, type.toLong())
            Bits.put(d, 128, 1, 0)
            Bits.put(d, 157, 16, ChronoUnit.DAYS.between(DAY0_1992, today))
            Bits.put(d, 173, 16, ChronoUnit.DAYS.between(DAY0_1992, today.plusDays(maxOf(days, 1) - 1L)))
            Bits.put(d, 197, 10, trips.coerceIn(0, 1023).toLong())
            Bits.put(d, 239, 1, 0)
        }
        return Sector(number, d)
    }

    companion object {
        const val PURSE_2019 = 0x1c5
        const val TICKET_2019 = 0x1c6
        const val MINUTES_PER_DAY = 1440
        const val PURSE_APP = 0xfff shr 10
        /** Application code (upper bits of the sector's base ticket code) by sector. */
        val APP_BY_SECTOR = mapOf(1 to (0x41800 shr 10), 4 to (0x42000 shr 10), 7 to (0x45c00 shr 10))
        /** Day 1 is the first of January of 1992 / 2019; minute 0 of the 2019 count is 31 Dec 2018 00:00. */
        val DAY0_1992: LocalDate = LocalDate.of(1991, 12, 31)
        val DAY0_2019: LocalDate = LocalDate.of(2018, 12, 31)
        val MINUTE0_2019: LocalDateTime = DAY0_2019.atStartOfDay()
        val ZONE: ZoneOffset = ZoneOffset.ofHours(3)
        fun now(): LocalDateTime = LocalDateTime.now(ZONE).truncatedTo(ChronoUnit.MINUTES)
    }
}
