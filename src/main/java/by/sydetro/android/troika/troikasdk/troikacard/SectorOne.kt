/*
 * Decodes a sector-one ticket from the raw cardData bytes and three string maps, and answers the
 * TroikaCardExtended queries from them. Numbers, counters, flags and day counts come from fixed
 * bit fields read through Utility.getBits. Day counts become GMT+3 dates numbered from 1 January
 * 1992. Names, images, limits and info come from the maps: primaryMap and detailsMap each serve
 * their own getters, and fallbackMap is used only for images. Each lateinit field must be assigned
 * before any getter that reads it runs.
 */
package by.sydetro.android.troika.troikasdk.troikacard

import android.content.Context

import by.sydetro.android.troika.troikasdk.TroikaSDK
import by.sydetro.android.troika.troikasdk.utils.Utility

import java.util.Calendar
import java.util.Date
import java.util.TimeZone

/**
 * Contains specific data of the card's sector one
 */
class SectorOne protected constructor() : TroikaCardExtended(null, null, null, 0, null) {

    /**
     * Must be a TroikaSDK, because getRemainingTimeText and getValidityText cast it to fetch
     * localized strings.
     */
    internal lateinit var context: Context
    internal lateinit var cardData: ByteArray
    /**
     * Compared case-sensitively with "ru", so "RU" also takes the name_en branch.
     */
    internal lateinit var language: String
    internal lateinit var primaryMap: Map<String, String>;
    internal lateinit var fallbackMap: Map<String, String>;
    internal lateinit var detailsMap: Map<String, String>

    override fun getFormattedNumber(): String {
        // Combines the value in buffer[193], 4 bits
        // with the value in buffer[213], 10 bits
        val maskedNumber = Utility.getBits(cardData, 193, 4) * 1024 + Utility.getBits(cardData, 213, 10)
        // Example: 3 and 5 give 3*1024+5 = 3077, which is padded to "003077" and returned as
        // "x003077".
        val number = String.format("%06d", maskedNumber)
        return "x$number"
    }

    override fun getCardNumber(): String {
        // Card number is stored in buffer[197], 10 bits
        return Utility.getBits(cardData, 197, 10).toString()
    }

    /**
     * Tries detailsMap's image, then fallbackMap's, treating a missing or empty value as absent;
     * with neither, returns "TicketSK".
     */
    override fun getImageUrl(): String {
        var imageName = "TicketSK";
        if (detailsMap["image"]?.isNotEmpty() == true) {
            imageName = detailsMap["image"]!!
        } else if (fallbackMap["image"]?.isNotEmpty() == true) {
            imageName = fallbackMap["image"]!!
        }
        return imageName;
    }

    /**
     * Same fallback order as getImageUrl, but starts from primaryMap instead of detailsMap.
     */
    override fun getLocalizedImageUrl(): String {
        var imageName = "TicketSK";
        if (primaryMap["image"]?.isNotEmpty() == true) {
            imageName = primaryMap["image"]!!
        } else if (fallbackMap["image"]?.isNotEmpty() == true) {
            imageName = fallbackMap["image"]!!
        }
        return imageName;
    }

    override fun hasTrips(): Boolean {
        return readTripCount() > 0 && !isCanceled()
    }

    override fun getIssueDate(): Date? {
        // Issue date in days is stored in buffer[56], 16 bits
        val days = Utility.getBits(cardData, 56, 16)
        if (days > 0) {
            val calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+3"))
            // Calendar is lenient by default, so day numbers past 31 roll into later months; days
            // = 32 gives 1 February 1992.
            calendar.set(1992, 0, days, 0, 0, 0)
            return calendar.time
        }
        return null
    }

    override fun getStartDate(): Date? {
        // Validation date in days is stored in buffer[141], 16 bits
        val days = Utility.getBits(cardData, 141, 16)
        // Validation time in minutes is stored in buffer[129], 12 bits
        val minutes = Utility.getBits(cardData, 129, 12)
        if (days > 0) {
            val calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+3"))
            // Minutes roll over the same way: days = 2 and minutes = 90 give 2 January 1992 at
            // 01:30.
            calendar.set(1992, 0, days, 0, minutes, 0)
            return calendar.time
        }
        return null
    }

    override fun getExpiryDate(): Date? {
        // Expiry date in days is stored in buffer[157], 16 bits
        val days = Utility.getBits(cardData, 157, 16)
        if (days > 0) {
            val calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+3"))
            calendar.set(1992, 0, days, 0, 0, 0)
            return calendar.time
        }
        return null
    }

    /**
     * Never returns null and is shifted by one day: days = 0 gives 1 January 1992, and days = 1
     * gives 2 January.
     */
    override fun getValidFromDate(): Date {
        // Validity from date in days is stored in buffer[173], 16 bits
        val days = Utility.getBits(cardData, 173, 16)
        val calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+3"))
        calendar.set(1992, 0, days + 1, 0, 0, 0)
        return calendar.time
    }

    override fun getStatus(): String {
        return if (Utility.getBits(cardData, 128, 1) > 0) "blocked" else ""
    }

    override fun getRemainingTimeText(): String {
        val sb = StringBuilder()
        var tajim = primaryMap["limit"]
        // A missing or non-positive primaryMap limit yields an empty string, and a non-numeric
        // limit throws NumberFormatException.
        if (tajim != null && tajim.toInt() > 0) {
            sb.append(readTripCount()).append((context as TroikaSDK).getLocalizedString("trips")).append(", ")
            val days = readExpiryDays()
            val dayRemains = getDaysLeft(days)
            (context as TroikaSDK).getLocalizedString("dd")
            if (dayRemains > 0) {
                // Days, hours and minutes come from entries 0, 1 and 2, each appended only when
                // positive and followed by a space.
                val remainedTime = Utility.getRemainingTime(days)
                if (remainedTime[0] > 0) {
                    sb.append(remainedTime[0]).append((context as TroikaSDK).getLocalizedString("dd")).append(" ")
                }
                if (remainedTime[1] > 0) {
                    sb.append(remainedTime[1]).append((context as TroikaSDK).getLocalizedString("hh")).append(" ")
                }
                if (remainedTime[2] > 0) {
                    sb.append(remainedTime[2]).append((context as TroikaSDK).getLocalizedString("mm")).append(" ")
                }
            } else {
                // Reached when getDaysLeft reports no days left; the trip count text is already
                // appended.
                sb.append((context as TroikaSDK).getLocalizedString("ticket_expired"));
            }
        }
        return sb.toString()
    }

    override fun getExtraInfo(): String? {
        if (isCanceled()) {
            return ""
        }
        var info = detailsMap["info"]
        if (info == null) {
            info = "";
        }
        return info;
    }

    override fun getTitle(): String? {
        if (isCanceled()) {
            return ""
        }
        // Any language other than "ru" reads the name_en key.
        val title = if (this.language == "ru") {
            detailsMap["name"]
        } else {
            detailsMap["name_en"]
        }
        if (title == null) {
            return ""
        }
        return title;
    }

    /**
     * Unlike getExtraInfo, this reads primaryMap and ignores the canceled flag.
     */
    override fun getLocalizedInfo(): String? {
        var info = primaryMap["info"];
        if (info == null) {
            info = "";
        }
        return info;
    }

    override fun hasLimit(): Boolean {
        var limit = primaryMap["limit"];
        return limit != null && limit.toInt() > 0;
    }

    override fun getLimit(): Int {
        var limit = primaryMap["limit"];
        return if (limit != null) limit.toInt() else 0;
    }

    override fun getName(): String? {
        // Non-"ru" languages read name_en here, as getTitle does from detailsMap.
        val name = if (this.language == "ru") {
            primaryMap["name"]
        } else {
            primaryMap["name_en"]
        }
        return if (name == null) "" else name
    }

    /**
     * Limit wins over expire, so limit "20" with expire "30" yields "20" plus the trips word. With
     * neither positive it shows the "extended" text, and a canceled ticket gets an empty string.
     */
    override fun getValidityText(): String? {
        return if (!isCanceled()) {
            val maxCount = if (detailsMap["limit"] != null)
                detailsMap["limit"]!!.toInt()
            else 0;
            val validty = if (detailsMap["expire"] != null) detailsMap["expire"]!!.toInt() else 0;
            when {
                maxCount > 0 -> {
                    detailsMap["limit"].toString() + (context as TroikaSDK).getLocalizedString("trips")
                }
                validty > 0 -> {
                    detailsMap["expire"].toString() + (context as TroikaSDK).getLocalizedString("dd")

                }
                else -> (context as TroikaSDK).getLocalizedString("extended")
            }
        } else {
            ""
        }
    }

    override val transportType: String
        get() = "metro"

    private fun readTripCount(): Int {
        return Utility.getBits(cardData, 90, 10)
    }

    private fun readExpiryDays(): Int {
        return Utility.getBits(cardData, 157, 16)
    }

    /**
     * When bit 239 is set, hasTrips returns false and getTitle, getExtraInfo and getValidityText
     * return empty strings.
     */
    fun isCanceled(): Boolean {
        return Utility.getBits(cardData, 239, 1) == 1
    }
}
