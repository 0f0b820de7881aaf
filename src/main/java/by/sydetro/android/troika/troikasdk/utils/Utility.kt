/*
 * Gathers shared helpers: device identifiers, locale and dark-mode setup for configurations and
 * WebViews, ticket list filtering, card block arithmetic and checksum repair, error-code mapping
 * and cache cleanup. The companion's init block tries to load the native keys-lib library once, on
 * first use of Utility, and the outcome gates every md5 call. The device id and fingerprint are
 * computed once and then cached in companion fields. Many helpers read DBHelper and
 * TroikaSDKHelper state, so their results follow whatever preferences and configuration those hold
 * at the time.
 */
package by.sydetro.android.troika.troikasdk.utils

import android.annotation.SuppressLint
import android.app.LocaleManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.content.res.Configuration
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.LocaleList
import android.provider.Settings
import android.util.DisplayMetrics
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import androidx.webkit.WebSettingsCompat
import androidx.webkit.WebViewFeature

import by.sydetro.android.troika.troikasdk.ChangeDataStatus
import by.sydetro.android.troika.troikasdk.Constants
import by.sydetro.android.troika.troikasdk.DBHelper
import by.sydetro.android.troika.troikasdk.FilterType
import by.sydetro.android.troika.troikasdk.TroikaSDK
import by.sydetro.android.troika.troikasdk.TroikaSDKHelper
import by.sydetro.android.troika.troikasdk.data.TicketAvailableService
import by.sydetro.android.troika.troikasdk.data.Tickets
import by.sydetro.android.troika.troikasdk.data.Tickets.TicketCode
import by.sydetro.android.troika.troikasdk.exceptions.ReadCardException
import by.sydetro.android.troika.troikasdk.exceptions.TroikaComparisonException
import by.sydetro.android.troika.troikasdk.exceptions.TroikaControlReadException
import by.sydetro.android.troika.troikasdk.exceptions.TroikaWriteChangeException
import by.sydetro.android.troika.troikasdk.exceptions.TroikaWriteException
import by.sydetro.android.troika.troikasdk.exceptions.TroikaWriteFinishedException
import by.sydetro.android.troika.troikasdk.exceptions.TroikaWriteStartedException
import by.sydetro.android.troika.troikasdk.http.models.TransactionStatusRequest
import by.sydetro.android.troika.troikasdk.mfc.MfcReadWriterImpl.CardType
import by.sydetro.android.troika.troikasdk.salepointbridge.SalePointTransaction

import com.google.common.base.Splitter

import java.io.File
import java.math.BigInteger
import java.text.DecimalFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.text.NumberFormat
import java.util.Arrays
import java.util.Date
import java.util.Locale
import java.util.Objects
import java.util.UUID
import java.util.regex.Pattern

import kotlin.math.min

import org.json.JSONException

import timber.log.Timber

import unnamed.ServiceSortKey
import unnamed.concatThree

/**
 * Keeps the first six and last four characters and passes them, with a run of six asterisks, to
 * concatThree. Inputs shorter than six characters throw StringIndexOutOfBoundsException, and for
 * six to nine characters the two kept parts overlap.
 */
fun String.maskCardNumber() : String =
    concatThree(
        this.substring(0, 6),
        "******",
        this.substring(this.length - 4)
    )

/**
 * True when every slot is null, and also for an empty array. A slot holding a zero-length
 * ByteArray already makes it false, because contentDeepEquals compares against an array of nulls
 * of the same size.
 */
fun Array<ByteArray?>.isAllEmpty() = this.contentDeepEquals(arrayOfNulls(this.size))

@Suppress("KotlinJniMissingFunction")
class Utility private constructor() {

    @Suppress("MagicNumber")
    companion object {
        val instance = Utility()

        /**
         * getDeviceId's result for the life of the process. Empty means not yet computed, and
         * nothing resets it.
         */
        private var cachedDeviceId: String = ""
        private var cachedDeviceFingerprint: String = ""
        /**
         * Set only after System.loadLibrary succeeds. Every md5 caller checks it first, since
         * calling the external method without the library throws UnsatisfiedLinkError.
         */
        private var libraryLoaded = false

        /**
         * Runs once, when the companion is first used. If java.library.path is unset and the
         * device reports a 64-bit ABI, it is pointed at the system 64-bit library folders. If it
         * is still unset, the RuntimeException fails class initialisation, so every later use of
         * Utility throws. A failed loadLibrary is only logged and leaves libraryLoaded false.
         */
        init {
            if (System.getProperty("java.library.path") == null) {
                for (archString in Build.SUPPORTED_ABIS) {
                    if (archString.contains("64")) {
                        System.setProperty(
                            "java.library.path",
                            "/system/lib64:/system/system_ext/lib64",
                        )
                        break
                    }
                }
                if (System.getProperty("java.library.path") == null) {
                    throw RuntimeException("Path isn't set.")
                }
            }
            runCatching {
                System.loadLibrary("keys-lib")
                libraryLoaded = true
            }.onFailure {
                Timber.e(it)
            }
        }

        //Возвращает статус темной темы для телефона и приложения TroikaSDK.
        fun isDarkModeEnabled(troikaSDK: TroikaSDK): Boolean {
            // Starts from the system night-mode bit of the app context's resources configuration.
            var isDarkTheme = false
            val nightModeFlags = troikaSDK
                .getAppContext().resources.configuration.uiMode.and(Configuration.UI_MODE_NIGHT_MASK)
            if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES) {
                isDarkTheme = true
            }

            // The stored theme overrides the system bit. System night with 1 gives false, system
            // day with 2 gives true, and 0 keeps the system answer.
            isDarkTheme = when (DBHelper.uiPreferences.settingsThemeKey) {
                1 -> false
                2 -> true
                else -> isDarkTheme
            }

            return isDarkTheme
        }

        //Дополняет строку нулями слева до 10 символов.
        fun padWithZeros(value: String): String {
            // Left-pads to ten characters, so "123" becomes "0000000123". Strings of ten or more
            // characters come back unchanged and are never cut.
            val builder = StringBuilder(value)
            while (builder.length < 10) {
                builder.insert(0, "0")
            }
            return builder.toString()
        }

        //Загружает страницу с переходом по адресу.
        fun loadColoredPage(
            troikaSDK: TroikaSDK,
            webView: WebView,
            url: String,
            webViewClient: WebViewClient?,
            color: String?,
        ) {
            // The page body only runs a script that sends the browser to url; color is written
            // into the style attribute between square brackets. loadDataWithSettings also uses url
            // as the base URL, and a url containing # is loaded directly instead of this page.
            val data = buildString {
                append("<html><body style='color:[")
                append(color)
                append("];'><script>window.location.href = '")
                append(url)
                append("'</script></body></html>")
            }
            loadDataWithSettings(troikaSDK, webView, url, data, webViewClient, color, true)
        }

        fun loadData(
            troikaSDK: TroikaSDK,
            webView: WebView,
            url: String?,
            data: String,
            webViewClient: WebViewClient?,
            color: String?,
        ) {
            // Same as loadDataWithSettings with dark-mode handling switched on.
            loadDataWithSettings(
                troikaSDK,
                webView,
                url,
                data,
                webViewClient,
                color,
                true,
            )
        }

        @Suppress("ComplexMethod")
        @SuppressLint("ObsoleteSdkInt")
        fun loadDataWithSettings(
            troikaSDK: TroikaSDK,
            webView: WebView,
            url: String?,
            data: String,
            webViewClient: WebViewClient?,
            color: String?,
            turnDarkMode: Boolean,
        ) {
            // These settings are applied again on every load: JavaScript and DOM storage on, a
            // transparent background so the host layout shows through, the cache emptied, and text
            // zoom fixed at 100 percent so the system font scale does not enlarge the page.
            webView.settings.javaScriptEnabled = true
            webView.setBackgroundColor(Color.TRANSPARENT)
            webView.settings.domStorageEnabled = true
            webView.clearCache(true)
            webView.settings.textZoom = 100
            if (turnDarkMode) {
                // From API 33 the algorithmic darkening flag follows isDarkModeEnabled. Below
                // that, darkening is allowed whenever the WebView supports the feature, whatever
                // the theme, and on API 29 to 32 force dark follows isDarkModeEnabled as well.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    webView.settings.isAlgorithmicDarkeningAllowed =
                        isDarkModeEnabled(troikaSDK)
                } else {
                    if (WebViewFeature.isFeatureSupported(
                            WebViewFeature.ALGORITHMIC_DARKENING,
                        )
                    ) {
                        WebSettingsCompat.setAlgorithmicDarkeningAllowed(
                            webView.settings,
                            true,
                        )
                    }

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        webView.isForceDarkAllowed = isDarkModeEnabled(troikaSDK)
                    }
                }
            }
            // A url containing # is loaded as a URL and data is ignored. Any other url, or null,
            // loads data with url as the base, so relative links in data resolve against it.
            if (url?.contains("#") == true) {
                webView.loadUrl(url)
            } else {
                webView.loadDataWithBaseURL(url, data, "text/html; charset=utf-8", "utf-8", null)
            }
            // Set after the load call. With no client from the caller, a DataWebViewClient
            // carrying these same arguments is installed.
            webView.webViewClient =
                webViewClient ?: DataWebViewClient(troikaSDK, webView, url, data, webViewClient, color)
        }

        /** Whether the id list [ids] (e.g. "2231, 4415") names [serviceId] whole, not inside a longer id. */
        @JvmStatic
        fun listsServiceId(ids: String, serviceId: String): Boolean =
            serviceId.isNotEmpty() && Regex("(?<![A-Za-z0-9])" + Regex.escape(serviceId) + "(?![A-Za-z0-9])").containsMatchIn(ids)

        /**
         * Builds the ticket list from the available tickets: each ticket is filtered by filterType
         * and checked on price, a placeholder is added when nothing is left, and the list is
         * sorted. A null or empty input still returns one placeholder entry.
         */
        fun filterAvailableTickets(
            remoteConfig: RemoteConfig,
            availableTickets: List<Tickets.AvailableTicket>?,
            sortMode: Int,
            filterType: FilterType,
        ): ArrayList<TicketAvailableService> {
            val filteredService = ArrayList<TicketAvailableService>()
            // Remote-config list of service ids, used both by the Bus filter and by the sort key.
            val alertServiceIdsZoneB = remoteConfig.resolveValue("alert_service_ids_zone_b")

            availableTickets?.forEach {
                // Tickets with an empty name are dropped before any filter runs.
                if (it.name.isNotEmpty()) {
                    val id = it.serviceId
                    // Skip rules: TAT keeps only MoscowCityTransport tickets, Ediniy keeps only
                    // Common tickets, and Bus keeps tickets whose id appears whole in the zone B
                    // list, plus tickets with an empty id. Any other filter type keeps everything.
                    if ((filterType == FilterType.TAT && it.ticketCode != TicketCode.MoscowCityTransport) ||
                        (filterType == FilterType.Ediniy && it.ticketCode != TicketCode.Common) ||
                        (filterType == FilterType.Bus && !listsServiceId(alertServiceIdsZoneB, id) && id.isNotEmpty())
                    ) {
                        return@forEach
                    }
                    val ticketService = TicketAvailableService(id, it.name).apply {
                        priceMin = it.priceMin
                        priceMax = it.priceMax
                        ticketCode = it.ticketCode
                        ticketNo = it.ticketNo
                        ticketDesc = it.ticketDesc
                        expirationPeriod = it.expirationPeriod
                        expirationType = it.expirationType
                        lifetimeExceeded = it.lifetimeExceeded
                        lostDays = it.lostDays
                        remainedDays = it.remainedDays
                    }
                    // A ticket counts as priced when priceMin is positive and not above priceMax.
                    // Otherwise priceMin is set to priceMax, so 0.0 and 50.0 become 50.0 and 50.0,
                    // and the ticket is kept only when isDevServer is true.
                    if (ticketService.priceMax >= ticketService.priceMin && ticketService.priceMin > 0.0) {
                        filteredService.add(ticketService)
                    } else {
                        ticketService.priceMin = ticketService.priceMax
                        if (isDevServer()) filteredService.add(ticketService)
                    }
                }
            }

            // With nothing left, one entry takes its id and name from remote-config keys, with
            // zero prices and TicketCode.Empty, so callers never receive an empty list.
            if (filteredService.isEmpty()) {
                filteredService.add(
                    TicketAvailableService(
                        remoteConfig.resolveValue("service_id_unavailable"),
                        remoteConfig.resolveValue("service_unavailable_error"),
                    ).apply {
                        priceMin = 0.0
                        priceMax = 0.0
                        ticketCode = TicketCode.Empty
                    },
                )
            }

            // The placeholder goes through the same sort; the order comes entirely from
            // ServiceSortKey, built from sortMode and the zone B list.
            val comparator = ServiceSortKey(sortMode, alertServiceIdsZoneB)
            filteredService.sortWith(comparator)
            return filteredService
        }

        /**
         * Reads length bits starting startIndex bits from the most significant bit of data.
         * BigInteger reads data as signed two's complement, yet the arithmetic shift and the mask
         * still give the raw bits. For data 0xA5 (10100101), startIndex 1 and length 3, the shift
         * is 4, -91 becomes -6, and -6 masked with 7 gives 2, the bits 010. Results wider than 31
         * bits do not fit the Int.
         */
        fun extractBits(startIndex: Int, length: Int, data: ByteArray): Int {
            val bigInt = BigInteger(data)
            val mask = BigInteger.ONE.shiftLeft(length).subtract(BigInteger.ONE)
            val shifted = bigInt.shiftRight(data.size * 8 - (startIndex + length))
            return shifted.and(mask).toInt()
        }

        fun calculateReadPercent(
            blocksData: Array<ByteArray?>,
            cardType: CardType?,
            blocksAuthKeyType: Array<String?>,
        ): Int {
            // totalSize starts at 16 and shrinks to the shortest read order. It is then replaced
            // by the order for cardType when one is keyed by that type's string form.
            val blocksReadOrder = TroikaSDKHelper.offlineReadOrder
            val initialSize = 16
            val sectorsOrderByCardType = blocksReadOrder.associate { it.cardType to it.sectorsOrder }
            var totalSize = initialSize
            for (entry in sectorsOrderByCardType) {
                totalSize = min(totalSize, entry.value.size)
            }
            if (cardType != null) {
                sectorsOrderByCardType[cardType.toString()]?.let { totalSize = it.size }
            }

            // Both sizes are array lengths with null slots included, not counts of blocks actually
            // read.
            val blocksDataSize = blocksData.toList().size
            val blocksKeySize = blocksAuthKeyType.toList().size

            // Divisor used when the data array is at least totalSize long: the auth key array
            // length, else the data length, else 1, so the division never meets zero.
            val blocksLeft = when {
                blocksKeySize > 0 -> blocksKeySize
                blocksDataSize > 0 -> blocksDataSize
                else -> 1
            }

            // With totalSize 16, an 8-slot data array gives 50. A 16-slot data array with a
            // 16-slot key array gives 100, which becomes 90 when isEnableFastRead is set. A key
            // array shorter than the data array can push the value past 100; that case is logged
            // with a block dump and capped at 100.
            var readPercent =
                if (totalSize > blocksDataSize) (blocksDataSize * 100) / totalSize else (blocksDataSize * 100) / blocksLeft
            if (readPercent > 100) {
                val blocksString = buildString {
                    blocksData.forEach {
                        append(HexUtils.toHexString(it))
                        append("\n")
                    }
                }
                Timber.tag("readPercent").d("read percent error: $readPercent% cardType = $cardType, blocksData: $blocksString")
                readPercent = 100
            }
            if (readPercent == 100 && TroikaSDKHelper.isEnableFastRead) {
                return 90
            }
            return readPercent
        }

        /**
         * Overwrites replace.length characters starting at index and keeps the length, so
         * replaceAt(2, "ABCDEF", "xy") gives "ABxyEF". It throws when the replaced span runs past
         * the end.
         */
        fun replaceAt(index: Int, string: String, replace: String): String {
            val before = string.substring(0, index)
            val after = string.substring(index + replace.length)
            return "$before$replace$after"
        }

        fun reverseArray(array: IntArray) {
            for (i in 0 until array.size / 2) {
                val temp = array[i]
                array[i] = array[array.size - i - 1]
                array[array.size - i - 1] = temp
            }
        }

        @Suppress("MagicNumber")
        fun mapKeyType(mandatoryKeyType: Int): Int {
            // Maps 1, 4, 7 and 8 to 1, 2, 4 and 3, and everything else to 0. It undoes
            // mapLegacyCode: mapKeyType(mapLegacyCode(c)) returns c for c from 1 to 4.
            return when (mandatoryKeyType) {
                1 -> 1
                4 -> 2
                7 -> 4
                8 -> 3
                else -> 0
            }
        }

        @Suppress("MagicNumber")
        fun sectorToBlockIndex(sector: Int): Int {
            // Block indexes step by 4 per sector below 32 and by 16 per sector from 32 on. Sector
            // 5 starts at block 20 and sector 33 at block 144.
            return if (sector < 32) {
                sector * 4
            } else {
                128 + (sector - 32) * 16
            }
        }

        @Suppress("SwallowedException", "ThrowsCount")
        fun parseDigits(string: String): IntArray {
            // One element per character. A non-digit such as "a" at position 3 raises
            // IllegalArgumentException naming that character and position. An empty string gives
            // an empty array.
            val digits = IntArray(string.length)
            for (i in string.indices) {
                val digit = string.substring(i, i + 1)
                try {
                    digits[i] = digit.toInt()
                } catch (nfe: NumberFormatException) {
                    throw IllegalArgumentException("Not a number: $digit at index $i", nfe)
                }
            }
            return digits
        }

        @Suppress("MagicNumber")
        fun mapLegacyCode(code: Int): Int {
            // Maps 3, 4, 2 and 1 to 8, 7, 4 and 1, and anything else to 0; mapKeyType reverses it.
            return if (code == 3) {
                8
            } else if (code == 4) {
                7
            } else if (code == 2) {
                4
            } else if (code == 1) {
                1
            } else {
                0
            }
        }

        /**
         * Puts locale's language first in the list and applies that list to AppCompat, the JVM
         * default and configuration. If the current list already has the language, its existing
         * entry, region included, moves to the front and the rest keep their order: [en-US, ru-RU]
         * with ru gives [ru-RU, en-US]. Otherwise locale itself goes in front: [en-US] with de
         * gives [de, en-US].
         */
        fun applyLocale(configuration: Configuration, locale: Locale, currentLocales: LocaleList) {
            val currentSize = currentLocales.size()
            val currentLocaleLang = currentLocales.getFirstMatch(
                arrayOf(locale.language),
            )?.language
            // One extra slot is added only when the language is not already in the list.
            val size = when (currentLocaleLang != locale.language) {
                true -> 1
                else -> 0
            } + currentSize
            val newList = arrayOfNulls<Locale>(size)
            var selectedB = false
            if (currentSize > 0) {
                var tempLocale = locale
                for (i in 0 until currentSize) {
                    // Only the first entry with the language moves. Entries before it shift down
                    // by one, and entries after it keep their index.
                    if (currentLocales.get(i).language == tempLocale.language && !selectedB) {
                        newList[0] = currentLocales.get(i)
                        tempLocale = currentLocales.get(i)
                        selectedB = true
                    } else {
                        if (selectedB) {
                            newList[i] = currentLocales.get(i)
                        } else {
                            newList[i + 1] = currentLocales.get(i)
                        }
                    }
                }
                if (!selectedB) {
                    newList[0] = tempLocale
                }
            } else {
                newList[0] = locale
            }
            @Suppress("UNCHECKED_CAST")
            val localeList = LocaleList(*(Arrays.copyOf(newList, size) as Array<Locale>))
            runCatching {
                // A stored locale setting of 0 clears the app locale list so the system list
                // applies. Otherwise the list is set only when it differs, because setting
                // application locales can recreate activities.
                if (DBHelper.defPreferences.appSettingsLocaleKey == 0) {
                    AppCompatDelegate.setApplicationLocales(LocaleListCompat.getEmptyLocaleList())
                } else if (AppCompatDelegate.getApplicationLocales() != LocaleListCompat.wrap(
                        localeList,
                    )
                ) {
                    AppCompatDelegate.setApplicationLocales(LocaleListCompat.wrap(localeList))
                }
            }.onFailure {
                Timber.tag("updateConfig").e(
                    it,
                    "locale: $locale locales: ${configuration.locales}",
                )
                //Запасной вариант при ошибке
                if (DBHelper.defPreferences.appSettingsLocaleKey == 0) {
                    AppCompatDelegate.setApplicationLocales(LocaleListCompat.getEmptyLocaleList())
                } else {
                    // This step sets only locale's own language tag and drops the rest of the
                    // computed list.
                    AppCompatDelegate.setApplicationLocales(LocaleListCompat.forLanguageTags(locale.toLanguageTag()))
                }
            }
            // The JVM default and the passed configuration are updated in every case, even when
            // the AppCompat step failed.
            if (LocaleList.getDefault() != localeList) {
                LocaleList.setDefault(localeList)
            }
            if (configuration.locales != localeList) {
                configuration.setLocales(localeList)
            }
        }

        /**
         * A copy of the configuration within the limits: font scale at most maxFontScale and at
         * most maxScaledDensity over the display density, smallest width raised to
         * maxSmallestScreenWidthDp, density at most maxDensityDpi and the device's stable density.
         */
        fun adjustFontScale(
            context: Context,
            configuration: Configuration,
            maxScaledDensity: Float,
            maxFontScale: Float,
            maxSmallestScreenWidthDp: Int,
            maxDensityDpi: Int,
        ): Configuration {
            val adjusted = Configuration(configuration)
            // Example with the DefPreferences limits 1.0 and 2.875 on a screen of density 3.0: a
            // font scale of 1.3 is first cut to 1.0. Then 3.0 × 1.0 exceeds 2.875, so the scale
            // becomes about 0.958.
            adjusted.fontScale = maxFontScale.coerceAtMost(adjusted.fontScale)
            val density = context.resources.displayMetrics.density
            if (density * adjusted.fontScale > maxScaledDensity) {
                adjusted.fontScale = maxScaledDensity / density
            }
            adjusted.smallestScreenWidthDp = maxSmallestScreenWidthDp.coerceAtLeast(adjusted.smallestScreenWidthDp)
            // densityDpi ends as the smallest of maxDensityDpi, the stable density and the current
            // value, so with 450, 480 and 440 it stays 440.
            adjusted.densityDpi = maxDensityDpi.coerceAtMost(
                DisplayMetrics.DENSITY_DEVICE_STABLE.coerceAtMost(adjusted.densityDpi)
            )
            return adjusted
        }

        /**
         * A date written as Date.toString() gives ("EEE MMM dd HH:mm:ss zzz yyyy"); other text
         * gives null.
         */
        fun parseDate(value: String): Date? =
            try {
                // Locale.US pins English day and month names, so the text is read the same
                // whatever the device language. A new formatter is built on each call.
                SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US).parse(value)
            } catch (e: ParseException) {
                null
            }

        /**
         * One line per slot, written as index, colon, hex. A null slot gives just the index and
         * colon, so positions stay visible: [null, block] gives "0:" and then "1:" followed by the
         * block's hex.
         */
        fun blocksToHexString(data: Array<ByteArray?>): String {
            val stringBuilder = StringBuilder()
            for (block in data.indices) {
                stringBuilder.append(block)
                stringBuilder.append(":")
                val bytes = data[block]
                if (bytes != null) {
                    stringBuilder.append(HexUtils.toHexString(bytes))
                }
                stringBuilder.append("\n")
            }
            return stringBuilder.toString()
        }

        fun addBalances(decimalBalance: String, decimalTopUp: String): String {
            // Any text that does not parse as a double counts as 0. The sum is formatted without
            // decimals using DecimalFormat's half-even rounding, so "10.5" plus "2" gives "12" and
            // "10.6" plus "2" gives "13".
            val decFormat: NumberFormat = DecimalFormat("0")
            return decFormat.format(
                runCatching { decimalTopUp.toDouble() }
                    .getOrElse { "0.00".toDouble() } +
                    runCatching { decimalBalance.toDouble() }
                        .getOrElse { "0.00".toDouble() },
            )
        }

        @Suppress("SwallowedException", "TooGenericExceptionCaught", "ReturnCount")
        fun isAmountWithinLimit(transportCode: Int, topUpSum: Int): Boolean {
            // Finds the first checkPurseBalance entry whose hexadecimal format equals
            // transportCode and compares topUpSum with its max_sum. Format "1A" matches code 26,
            // and a max_sum of "3000" rejects 3001. No matching entry gives true, and an
            // unreadable entry reached first gives false. A missing or non-numeric format or
            // max_sum throws NumberFormatException out of the method.
            for (i in 0 until TroikaSDKHelper.checkPurseBalance.length()) {
                val transportBlock = try {
                    TroikaSDKHelper.checkPurseBalance.getJSONObject(i)
                } catch (e: JSONException) {
                    Timber.e(e)
                    return false
                }
                val maxSum = transportBlock.optString("max_sum")
                val format = transportBlock.optString("format")
                if (transportCode == java.lang.Integer.parseInt(format, 16)) {
                    if (topUpSum > maxSum.toInt()) {
                        return false
                    }
                    break
                }
            }
            return true
        }

        fun pruneCache(context: Context) {
            // With daysToKeep at 0, cleanDirectory removes everything last modified before the
            // present moment.
            val daysToKeep = 0
            Timber.Forest.i(
                "Starting cache prune, deleting files older than %d days",
                daysToKeep,
            )
            val numPruned = cleanDirectory(context.cacheDir)
            Timber.Forest.i("Cache pruning completed, %d files deleted", numPruned)
        }

        @Suppress("SwallowedException", "TooGenericExceptionCaught", "ReturnCount")
        fun cleanDirectory(dir: File?): Int {
            val daysToKeep = 0
            val expiration = daysToKeep * 86400000L
            var deleted = 0
            if (dir == null || !dir.isDirectory) {
                return 0
            }

            try {
                val files = Objects.requireNonNull(dir.listFiles())
                for (file in files) {
                    if (file.isDirectory) {
                        deleted += cleanDirectory(file)
                    }
                    if (file.lastModified() < Date().time - expiration) {
                        if (file.delete()) {
                            deleted++
                        }
                    }
                }
            } catch (e: Exception) {
                Timber.d("Failed to clean the cache, error %s", e.message)
            }
            return deleted
        }

        @Suppress("SwallowedException", "TooGenericExceptionCaught")
        fun parseKeyValueMap(mapAsString: String): Map<String, String> {
            return try {
                Splitter.on(',').withKeyValueSeparator('=').split(mapAsString)
            } catch (e: Throwable) {
                HashMap()
            }
        }

        //Вычисляет CRC чексумму.
        fun computeChecksum(offset: Int, message: ByteArray): ByteArray {
            var hexStringMessage = HexUtils.toHexString(message)

            for (i in 0 until 256) {
                val newHexSeq =
                    Integer.toHexString(i).padStart(2, '0').takeLast(2).uppercase(TroikaSDKHelper.getLocale())

                val index = offset * 2
                hexStringMessage = replaceAt(index, hexStringMessage, newHexSeq)
                val checksumSlice = hexStringMessage.substring(index, index + 32)
                val msToChecksum = checksumSlice.substring(0, checksumSlice.length - 4)

                val evenLengthHex = (if (msToChecksum.length % 2 > 0) "0$msToChecksum"
                else msToChecksum)
                var checksum = 0

                var j = 0
                while (j < evenLengthHex.length) {
                    // Reflected input: each byte's 8 bits are reversed before entering the
                    // register, so 0x01 goes in as 0x80.
                    val binaryRep = "00000000" + Integer.toBinaryString(evenLengthHex.substring(j, j + 2).toInt(16))

                    val editedBinaryRep = parseDigits(binaryRep.takeLast(8)).let { digits ->
                        reverseArray(digits)
                        digits.contentToString().replace("\\[|\\]|,|\\s".toRegex(), "").toInt(2)
                    }

                    // A 16-bit CRC register with polynomial 0x8005 and start value 0. Each byte is
                    // XORed into the high byte, and eight shift rounds follow.
                    checksum = checksum xor (editedBinaryRep shl 8) and 0xFFFF

                    for (x in 0 until 8) {
                        checksum = when (checksum and 0x8000 > 0) {
                            true -> (checksum shl 1) xor 0x8005 and 0xFFFF
                            false -> (checksum shl 1) and 0xFFFF
                        }
                    }

                    j += 2
                }

                // Reflected output: the 16-bit result is bit-reversed before the comparison.
                val checksumReversed = "0000000000000000" + Integer.toBinaryString(checksum)

                val checksumReversedTemp =
                    parseDigits(checksumReversed.takeLast(16)).let { digits ->
                        reverseArray(digits)
                        digits.contentToString().replace("\\[|\\]|,|\\s".toRegex(), "").toInt(2)
                    }

                // Меняем местами байты контрольной суммы
                val checksumHex = "0000${Integer.toHexString(checksumReversedTemp)}".takeLast(4)
                // The two checksum bytes are swapped, so the stored form has the low byte first; a
                // checksum of B4C8 is compared as C8B4.
                val matcher = Pattern.compile(".{2}").matcher(checksumHex)
                val checksumBytes = ArrayList<String>()
                while (matcher.find()) {
                    checksumBytes.add(matcher.group())
                }
                val swappedChecksumHex = checksumBytes.asReversed().joinToString("")

                val checksumRevString =
                    "0000${Integer.toHexString(swappedChecksumHex.toInt(16))}".takeLast(4)
                        .uppercase(TroikaSDKHelper.getLocale())

                if (checksumRevString == checksumSlice.takeLast(4)) {
                    return HexUtils.fromHexString(hexStringMessage)
                }
            }

            return HexUtils.fromHexString(replaceAt(offset * 2, hexStringMessage, "__"))
        }

        @Suppress("NestedBlockDepth")
        fun decryptString(shifr: String, hash: String): String {
            return if (shifr.isEmpty() || hash.isEmpty()) {
                shifr
            } else {
                try {
                    val encodedKey = CryptoUtils.decodeAesKey(hash)!!
                    val result = CryptoUtils.decryptAes(shifr, encodedKey)
                    result ?: shifr
                } catch (e: Exception) {
                    Timber.e(e)
                    shifr
                }
            }
        }

        fun formatCardNumber(cardNum: String): String {
            // Inserts a space after the fourth character and another at index 8 of the already
            // widened text, so "1234567890" becomes "1234 567 890". Inputs shorter than 7
            // characters throw.
            val builder = StringBuilder(cardNum).apply {
                insert(4, " ")
                insert(8, " ")
            }
            return builder.toString()
        }

        fun packNibbles(nibble1: Int, nibble2: Int): Int {
            // nibble1 becomes the high half: packNibbles(0xA, 0x5) is 0xA5, which is 165. Inputs
            // above 15 are not masked and spill into higher bits.
            return nibble1 * 16 + nibble2
        }

        @SuppressLint("HardwareIds", "MissingPermission")
        /**
         * Получает Android ID устройства с fallback на DeviceId.
         *
         * @param context контекст приложения
         * @return Android ID или DeviceId
         */
        fun getAndroidId(context: Context): String {
            // Uses Settings.Secure.ANDROID_ID when it can be read. When it is null or empty, a
            // UUID is built from two hash codes. The first hashes "35" followed by the length
            // modulo 10 of BOARD, BRAND, the first ABI, DEVICE, MANUFACTURER, MODEL and PRODUCT.
            // The second hashes the Build.SERIAL text, or libPreferences.baseURL if reading SERIAL
            // by reflection throws.
            var androidDevId = ""
            try {
                @Suppress("HardwareIds")
                androidDevId = Settings.Secure.getString(
                    context.contentResolver,
                    Settings.Secure.ANDROID_ID,
                )
            } catch (e: Throwable) {
                // Ignore
            }

            if (androidDevId == null || androidDevId.isEmpty()) {
                // Создаем DeviceId: сначала берем разные признаки устройства
                val devicePrefix = "35" +
                    Build.BOARD.length % 10 +
                    Build.BRAND.length % 10 +
                    Build.SUPPORTED_ABIS[0].length % 10 + Build.DEVICE.length % 10 +
                    Build.MANUFACTURER.length % 10 + Build.MODEL.length % 10 + Build.PRODUCT.length % 10

                var serialN = ""
                try {
                    val field = Build::class.java.getField("SERIAL")
                    val serialValue = field[null]
                    serialN = serialValue?.toString() ?: ""
                } catch (he: Exception) {
                    serialN = DBHelper.libPreferences.baseURL
                }

                androidDevId = UUID(
                    devicePrefix.hashCode().toLong(),
                    serialN.hashCode().toLong(),
                ).toString()
            }
            return androidDevId
        }

        fun getAppLocales(context: Context): LocaleList {
            // From API 33 it takes the per-app locales from LocaleManager and uses the system
            // locales when none are set; older versions read the resources configuration. Any
            // exception gives a one-entry list with TroikaSDKHelper's locale.
            return try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    val localeManager = context.getSystemService(LocaleManager::class.java)
                    val currentLocales = localeManager.applicationLocales.let {
                        if (it.isEmpty)
                            null
                        else it
                    } ?: localeManager.systemLocales
                    currentLocales
                } else {
                    context.resources.configuration.locales
                }
            } catch (e: Exception) {
                LocaleList.forLanguageTags(TroikaSDKHelper.getLocale().toLanguageTag())
            }
        }

        fun detectCardType(blocksData: Array<ByteArray?>, cardType: CardType?): CardType? {
            // Decides by which slots hold data, in this order. Slot 15 means sc. Slot 8 with slot
            // 4 means troika, slot 8 without slot 7 means podoroznik_shortened, and slot 8 with 7
            // but not 4 means podoroznik. Slot 1 or 6 means sc. Otherwise the passed cardType
            // comes back. The array needs at least 16 slots.
            return when {
                blocksData[15] != null -> CardType.sc
                blocksData[8] != null -> {
                    when {
                        blocksData[4] != null -> CardType.troika
                        blocksData[7] == null -> CardType.podoroznik_shortened
                        else -> CardType.podoroznik
                    }
                }

                blocksData[1] != null || blocksData[6] != null -> CardType.sc
                else -> cardType
            }
        }

        /** Whole days from start to end (MfcReadWriterImpl's ticket activation period). */
        fun daysBetween(start: Date, end: Date): Int =
            java.util.concurrent.TimeUnit.MILLISECONDS.toDays(end.time - start.time).toInt()

        /** Sector data made of whole 16-byte blocks (MfcReadWriterImpl drops a cached sector otherwise). */
        fun isValidSectorData(sectorData: ByteArray): Boolean = sectorData.isNotEmpty() && sectorData.size % 16 == 0

        fun countNonEmptyBlocks(blocksData: Array<ByteArray?>): Int {
            // Only the clone's slots are set to null, so the caller's array keeps slots 6, 9 and
            // 15. Blocks equal to Constants.keyBuffer are not counted either.
            val clonedArray = blocksData.clone()
            clonedArray[15] = null
            clonedArray[6] = null
            clonedArray[9] = null
            return clonedArray.count { it != null && !it.contentEquals(Constants.keyBuffer) }
        }

        fun getDeviceId(context: Context): String {
            // Concatenates getAndroidId, getGsfAndroidId, the serial number if readable,
            // Build.HARDWARE and the sale provider. The result is digested with the native md5
            // when the library is loaded; otherwise fallbackDeviceId is used. The do-while repeats
            // until a non-empty value is cached, and that value is returned for the rest of the
            // process. Any exception returns fallbackDeviceId without caching it.
            return runCatching {
                if (cachedDeviceId.isEmpty()) {
                    do {
                        val cachedDeviceIdStringBuilder = StringBuilder()
                        cachedDeviceIdStringBuilder.append(getAndroidId(context))

                        cachedDeviceIdStringBuilder.append(getGsfAndroidId(context))

                        try {
                            cachedDeviceIdStringBuilder.append(getSerialNumber())
                        } catch (e: Exception) {
                            // Ignore
                        }

                        cachedDeviceIdStringBuilder.append(Build.HARDWARE)

                        // A SaleProvider of "kpbs" adds nothing; any other value is appended as it
                        // is.
                        val productId =
                            if ("kpbs" == DBHelper.SaleProvider) "" else DBHelper.SaleProvider

                        cachedDeviceIdStringBuilder.append(productId)

                        val toDigest =
                            runCatching {
                                if (libraryLoaded)
                                    instance.md5(cachedDeviceIdStringBuilder.subSequence(0, cachedDeviceIdStringBuilder.length).toString())
                                else
                                    instance.fallbackDeviceId
                            }.getOrElse { instance.fallbackDeviceId }
                        cachedDeviceId = toDigest
                    } while (cachedDeviceId.isEmpty())
                }
                cachedDeviceId
            }.getOrElse {
                Timber.tag("device_id").e(it)
                instance.fallbackDeviceId
            }
        }

        fun getDeviceFingerprint(context: Context): String {
            // Same caching and fallback scheme as getDeviceId, over different inputs:
            // Build.DEVICE, the combined id text, MANUFACTURER, MODEL, HARDWARE, USER and HOST,
            // joined with no separator.
            return runCatching {
                if (cachedDeviceFingerprint.isEmpty()) {
                    do {
                        val toDigestStrings: MutableList<String> = ArrayList()
                        toDigestStrings.add(Build.DEVICE)
                        toDigestStrings.add(buildString {
                            append(getAndroidId(context))
                            append(getGsfAndroidId(context))
                            try {
                                append(getSerialNumber())
                            } catch (e: Exception) {
                                // Ignore
                            }
                        })
                        toDigestStrings.add(Build.MANUFACTURER)
                        toDigestStrings.add(Build.MODEL)
                        toDigestStrings.add(Build.HARDWARE)
                        toDigestStrings.add(Build.USER)
                        toDigestStrings.add(Build.HOST)

                        val fingerprint =
                            try {
                                if (libraryLoaded)
                                    instance.md5(toDigestStrings.joinToString(""))
                                else
                                    instance.fallbackDeviceId
                            } catch (e: Throwable) {
                                instance.fallbackDeviceId
                            }
                        cachedDeviceFingerprint = fingerprint
                    } while (cachedDeviceFingerprint.isEmpty())
                }
                cachedDeviceFingerprint
            }.getOrElse {
                Timber.tag("device_id").e(it)
                instance.fallbackDeviceId
            }
        }

        @Suppress("MagicNumber")
        fun toErrorCode(ex: Exception?): Int {
            // Branches are tested top to bottom, so an exception matching several types gets the
            // first code. The write-phase exceptions and null give -1, and other types give 99. It
            // reverses parseWriteError for 1, 2 and 3, while parseWriteError's 99 comes back here
            // as 1.
            return when (ex) {
                is TroikaComparisonException -> 3
                is TroikaControlReadException -> 2
                is TroikaWriteException -> 1
                is TroikaWriteStartedException,
                is TroikaWriteChangeException,
                is TroikaWriteFinishedException,
                null,
                -> -1

                is ReadCardException -> 0
                else -> 99
            }
        }

        @Suppress("TooGenericExceptionCaught")
        fun getGsfAndroidId(context: Context): String {
            // Reads the first row of the gservices content provider. If the row has at least two
            // columns, the second is parsed as a decimal long and returned in hex, so "12345"
            // gives "3039". No row, too few columns or any failure gives an empty string.
            val gsfAndroidId = try {
                val uri = Uri.parse("content://com.google.android.gsf.gservices")
                val projection = arrayOf("android_id")
                var result = ""
                val cursor = context.contentResolver.query(uri, null, null, projection, null)
                cursor?.use {
                    if (it.moveToFirst() && it.columnCount >= 2) {
                        result = it.getString(1)
                        result = java.lang.Long.toHexString(java.lang.Long.parseLong(result))
                    }
                }
                result
            } catch (x: Throwable) {
                ""
            }
            return gsfAndroidId
        }

        @Suppress("TooGenericExceptionCaught")
        fun getSerialNumber(): String {
            // The reflection on SystemProperties is outside the try, so a failure here reaches the
            // caller; getDeviceId and getDeviceFingerprint both catch it.
            val systemProperties = Class.forName("android.os.SystemProperties")
            val get = systemProperties.getMethod("get", String::class.java, String::class.java)

            var serial = ""
            try {
                // Reads sys.serialnumber, then ril.serialnumber if the first returned the default
                // "Error". When neither is set, the text "Error" is returned.
                serial = get.invoke(systemProperties, "sys.serialnumber", "Error") as String
                if (serial == "Error") {
                    serial = get.invoke(systemProperties, "ril.serialnumber", "Error") as String
                }
            } catch (e: Throwable) {
                Timber.e(e)
            }
            return serial
        }

        fun queryActivities(packageManager: PackageManager, intent: Intent): List<ResolveInfo> {
            return packageManager.queryIntentActivities(intent, 0)
        }

        /**
         * Compares what was read from the card with what the transaction meant to write, block by
         * block. For each sector in the ticket body, up to four blocks2write are copied back to
         * back into a copy of Constants.keyBuffer. The first three 16-byte blocks of that buffer
         * are then compared with the matching read blocks. Each compared block adds a ChangeData
         * entry carrying the read bytes in Base64, marked OK on a match and NO_WRITE otherwise.
         */
        fun prepareWriteData(salePointTransaction: SalePointTransaction): Int {
            var writeBlocksSuccess = 0
            val affectedSectors = salePointTransaction.sessionStatus.writtenBlocks
            val sessionDataWrite = salePointTransaction.sessionData
            val sectorBlocks =
                sessionDataWrite.ticketBody.sectors
            val blocksData = sessionDataWrite.readSectors

            for (sectorBlock in sectorBlocks) {
                val writeBuffer = Constants.keyBuffer.clone()
                var dataBufferPos = 0
                for (b in 0 until min(4, sectorBlock.blocks2write.size)) {
                    // A null entry among the first four blocks2write throws NullPointerException.
                    val bytes = sectorBlock.blocks2write[b]!!
                    System.arraycopy(bytes, 0, writeBuffer, dataBufferPos, bytes.size)
                    dataBufferPos += bytes.size
                }

                val presentedTemp = Constants.ivBuffer.clone()
                val dataTemp = Constants.ivBuffer.clone()

                val sectorData = blocksData[sectorBlock.sectorIndex]

                for (b in 0..2) {
                    // With no read data for the sector, presentedTemp stays the ivBuffer copy
                    // (or the previous block's bytes), so it is compared as is.
                    if (sectorData != null) {
                        System.arraycopy(sectorData, b * 16, presentedTemp, 0, 16)
                    }
                    System.arraycopy(writeBuffer, b * 16, dataTemp, 0, 16)

                    if (presentedTemp.contentEquals(dataTemp)) {
                        // A match is also added to writtenBlocks as the sector index followed by
                        // the block digit, so sector 8 block 2 gives 82 and is reported as block
                        // 34.
                        affectedSectors.add(Integer.parseInt("${sectorBlock.sectorIndex}${b}"))

                        salePointTransaction.sessionStatus.changeDataRequests.add(
                            TransactionStatusRequest.TransactionStatusBodyRequest.ChangeData(
                                Utility.sectorToBlockIndex(sectorBlock.sectorIndex) + b,
                                Base64.encode(presentedTemp),
                                ChangeDataStatus.OK,
                            ),
                        )
                        writeBlocksSuccess++
                    } else {
                        salePointTransaction.sessionStatus.changeDataRequests.add(
                            TransactionStatusRequest.TransactionStatusBodyRequest.ChangeData(
                                Utility.sectorToBlockIndex(sectorBlock.sectorIndex) + b,
                                Base64.encode(presentedTemp),
                                ChangeDataStatus.NO_WRITE,
                            ),
                        )
                    }
                }
            }

            // Any success also adds the entries -1 and -2 and counts them, so a single matching
            // block returns 3.
            if (writeBlocksSuccess > 0) {
                affectedSectors.add(-1)
                affectedSectors.add(-2)
                writeBlocksSuccess += 2
            }

            return writeBlocksSuccess
        }

        fun getCurrentThreadName(): String {
            return Thread.currentThread().name
        }

        @Suppress("MagicNumber")
        fun parseWriteError(error: String): Exception? {
            return when {
                "false".equals(error, true) -> null
                "true".equals(error, true) -> TroikaWriteException(Exception("was write error"))
                else -> {
                    when (error.toInt()) {
                        1 -> TroikaWriteException(
                            Exception("was write error"),
                        )

                        2 -> TroikaControlReadException(
                            Exception("was control read error").message,
                        )

                        3 -> TroikaComparisonException("was write error")
                        99 -> TroikaWriteException(
                            Exception(
                                "was other error",
                            ),
                        )

                        else -> null
                    }
                }
            }
        }

        fun mapTicketCode(code: Int): Int {
            // Codes 1, 2 and 4 map to their TicketCode constants; every other code, 0 and 3
            // included, maps to Purse.
            return when (code) {
                1 -> TicketCode.MoscowMetropolitan
                2 -> TicketCode.MoscowCityTransport
                4 -> TicketCode.Common
                else -> TicketCode.Purse
            }
        }

        fun isDevServer(): Boolean {
            // True only when both hold: baseURL contains one of two fixed host fragments, and the
            // isAdmin flag is set. filterAvailableTickets uses it to keep unpriced tickets.
            return (DBHelper.libPreferences.baseURL
                .run { contains("stage-one.example") || contains("stage-two.example") }
                && DBHelper.libPreferences.isAdmin)
        }

        /** The history shows the card-read and server-switch operations (50-54, 400-405) the SDK writes. */
        fun isNewOperationsEnabled(): Boolean = true
    }

    // Recomputed on each read. On a device that matches none of the emulator checks and has the
    // library loaded, it is md5 of an empty string. On a matching device, with the library
    // unloaded or when md5 fails, it is a fixed 32-character constant.
    val fallbackDeviceId: String
        get() {
            // смотрим, чтобы устройство не было эмулятором
            val isEmulator =
                (Build.BOARD == "unknown" ||
                        Build.BRAND == "generic" ||
                        Build.DEVICE == "generic" ||
                        Build.FINGERPRINT == "generic" ||
                        Build.HARDWARE == "goldfish" ||
                        Build.HOST == "goldfish" ||
                        Build.ID == "goldfish" ||
                        Build.MANUFACTURER == "unknown" ||
                        Build.MODEL == "sdk" ||
                        Build.PRODUCT == "sdk" ||
                        Build.USER == "android-build")
            val deviceId = if (!isEmulator) {
                try {
                    if (libraryLoaded)
                        md5("")
                    else
                        "00000000000000000000000000000000"
                } catch (t: Throwable) {
                    "00000000000000000000000000000000"
                }
            } else {
                "00000000000000000000000000000000"
            }
            return deviceId
        }

    // Implemented in keys-lib and bound when that library loads.
    private external fun md5(input: String): String
}

/**
 * The web view's client that Utility.loadDataWithSettings sets when the caller gives none, with the
 * arguments of that load. Having a client keeps pages and followed links inside the web view.
 */
class DataWebViewClient(
    val troikaSDK: TroikaSDK,
    val webView: WebView,
    val url: String?,
    val data: String,
    val webViewClient: WebViewClient?,
    val color: String?,
) : WebViewClient()
