package by.sydetro.android.troika.app.utils

import android.app.Activity
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Patterns
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import by.sydetro.android.troika.app.R
import by.sydetro.android.troika.app.TroikaCommonApplication
import by.sydetro.android.troika.troikasdk.DBHelper
import by.sydetro.android.troika.troikasdk.TroikaSDK
import by.sydetro.android.troika.troikasdk.TroikaSDKHelper
import by.sydetro.android.troika.troikasdk.data.TicketAvailableService
import by.sydetro.android.troika.troikasdk.utils.PreferenceHelper
import by.sydetro.android.troika.troikasdk.utils.Utility
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import timber.log.Timber
import unnamed.ActionRunnable2

/**
 * App-side helpers shared by the screens (the SDK's own helpers are troikasdk.utils.Utility): page
 * html in the theme's colours, insets, the app locale and theme, time and price text, dates of the
 * remote-config promos, notifications, clipboard and swipe state.
 */
object UtilityCommon {

    /** Start point of the swipe being tracked by SwipeTouchListener; 0 means none. */
    @JvmField
    var x: Float = 0f

    @JvmField
    var y: Float = 0f

    /** A swipe counts once the finger moved this many pixels along its axis. */
    private const val SWIPE_DISTANCE = 100f

    /** The remote-config strings of the current locale (set when the RuStore config arrives). */
    @JvmStatic
    var strings: Map<String, String> = emptyMap()
        private set

    private val background: ExecutorService = Executors.newSingleThreadExecutor()

    // ---- page html ----

    /** The html as a page whose background is the theme colour [attr] and whose text is the theme's text colour. */
    @JvmStatic
    fun applyBackgroundColor(context: Context, html: String, attr: Int): String =
        wrapHtmlWithColors(
            html,
            toHex(getThemeColor(attr, context)),
            toHex(getThemeColor(android.R.attr.textColorPrimary, context))
        )

    /** The html as a page with the given background and text colours ("#rrggbb"; an empty colour is left out). */
    @JvmStatic
    fun wrapHtmlWithColors(html: String, backgroundColor: String, textColor: String): String {
        val style = StringBuilder()
        if (backgroundColor.isNotEmpty()) style.append("background-color:").append(backgroundColor).append(';')
        if (textColor.isNotEmpty()) style.append("color:").append(textColor).append(';')
        return "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"></head>" +
                "<body style=\"$style\">$html</body></html>"
    }

    /** The colour of the theme attribute [attr] (0 when the theme has none). */
    @JvmStatic
    fun getThemeColor(attr: Int, context: Context): Int {
        val value = TypedValue()
        if (!context.theme.resolveAttribute(attr, value, true)) return 0
        return if (value.resourceId != 0) ContextCompat.getColor(context, value.resourceId) else value.data
    }

    private fun toHex(color: Int): String = String.format("#%06x", color and 0xFFFFFF)

    @JvmStatic
    fun dpToPx(dp: Int, context: Context): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), context.resources.displayMetrics).toInt()

    // ---- insets ----

    /**
     * Pads [itemView] by the system bars whenever window insets reach it; [onApplied] runs once the
     * listener is set, [onImeShown] / [onImeHidden] on each insets pass by the keyboard's state.
     */
    @JvmStatic
    @JvmOverloads
    fun <T : View> applyInsets(
        activity: Activity,
        itemView: T,
        onApplied: () -> Unit = {},
        onImeShown: () -> Unit = {},
        onImeHidden: () -> Unit = {}
    ) {
        val left = itemView.paddingLeft
        val right = itemView.paddingRight
        val bottom = itemView.paddingBottom
        ViewCompat.setOnApplyWindowInsetsListener(itemView) { view, insets ->
            val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.setPadding(left + bars.left, view.paddingTop, right + bars.right, bottom + bars.bottom)
            if (insets.isVisible(WindowInsetsCompat.Type.ime())) onImeShown() else onImeHidden()
            insets
        }
        if (itemView.isAttachedToWindow) ViewCompat.requestApplyInsets(itemView)
        else ViewCompat.requestApplyInsets(activity.window.decorView)
        onApplied()
    }

    @JvmStatic
    fun isLayoutRtl(): Boolean =
        TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL

    // ---- locale and theme ----

    /**
     * Applies the app locale (TroikaSDKHelper.getLocale()) to the context's configuration and the
     * per-app locales; with [systemChanged] the system language is taken anew first. [onDone] runs after.
     */
    @JvmStatic
    fun refreshLocale(context: Context, systemChanged: Boolean, onDone: Runnable?) {
        val configuration = context.resources.configuration
        if (systemChanged) {
            TroikaSDKHelper.systemLocale = configuration.locales[0].language
        }
        // the language chosen in the settings ("" follows the device) becomes the SDK's locale
        (DBHelper.instance as TroikaSDKHelper).setLocale(context, TroikaSDKHelper.appLocale)
        Utility.applyLocale(configuration, TroikaSDKHelper.getLocale(), Utility.getAppLocales(context))
        onDone?.run()
    }

    /** Theme setting: 1 light, 2 dark, any other value follows the system. */
    @JvmStatic
    fun applyTheme(theme: Int) {
        AppCompatDelegate.setDefaultNightMode(
            when (theme) {
                1 -> AppCompatDelegate.MODE_NIGHT_NO
                2 -> AppCompatDelegate.MODE_NIGHT_YES
                else -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
            }
        )
    }

    /** Light or dark; [key] names the variant in remote-config keys such as "background_color_<key>". */
    enum class ThemeMode(val key: String) {
        Light("light"), Dark("dark")
    }

    @JvmStatic
    fun getThemeMode(context: Context): ThemeMode {
        val night = (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) ==
                Configuration.UI_MODE_NIGHT_YES
        return when (DBHelper.uiPreferences.settingsThemeKey) {
            1 -> ThemeMode.Light
            2 -> ThemeMode.Dark
            else -> if (night) ThemeMode.Dark else ThemeMode.Light
        }
    }

    // ---- time, price, dates ----

    /** Milliseconds as "mm:ss", e.g. 75000 gives "01:15". */
    @JvmStatic
    fun formatTime(millis: Long): String {
        val seconds = (millis.coerceAtLeast(0L) + 999L) / 1000L
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60)
    }

    /** Milliseconds until the server may be asked again after it reported itself unavailable (0 when it may). */
    @JvmStatic
    fun remainingBlockTime(): Long =
        (DBHelper.libPreferences.checkTimestampKey - System.currentTimeMillis()).coerceAtLeast(0L)

    /** The wait of [remainingBlockTime] as text for "online_check_top_up_server_temporary_unavailable". */
    @JvmStatic
    fun getUnavailabilityTime(): String = formatTime(remainingBlockTime())

    /** An amount such as "150.5" as "150,50 <currency>". */
    @JvmStatic
    fun formatPrice(amount: String, currency: String): String {
        val value = amount.replace(',', '.').toDoubleOrNull() ?: return "$amount $currency".trim()
        val format = DecimalFormat("0.00", DecimalFormatSymbols(Locale("ru")))
        return "${format.format(value)} $currency".trim()
    }

    /** A bank card number in groups of four, e.g. "4111 1111 1111 1111". */
    @JvmStatic
    fun formatCardNumber(cardNumber: String): String =
        cardNumber.filter { it.isDigit() }.chunked(4).joinToString(" ")

    /**
     * True when now lies between [start] and [end] ("yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd"); an empty
     * bound is open, a bound that does not parse gives false.
     */
    @JvmStatic
    fun isDateInRange(start: String, end: String): Boolean {
        val now = Date()
        return try {
            (start.isEmpty() || !now.before(parseDate(start))) && (end.isEmpty() || !now.after(parseDate(end)))
        } catch (e: ParseException) {
            Timber.e(e)
            false
        }
    }

    private fun parseDate(value: String): Date {
        val pattern = if (value.trim().length > 10) "yyyy-MM-dd HH:mm:ss" else "yyyy-MM-dd"
        return SimpleDateFormat(pattern, Locale.US).parse(value.trim())!!
    }

    // ---- user, settings ----

    @JvmStatic
    fun isValidEmail(email: String?): Boolean =
        !email.isNullOrEmpty() && Patterns.EMAIL_ADDRESS.matcher(email).matches()

    /** An address listed in the remote-config key "admin_emails" (comma-separated). */
    @JvmStatic
    fun isAdminEmail(email: String?): Boolean {
        if (!isValidEmail(email)) return false
        return DBHelper.instance.getParam("admin_emails").split(',')
            .any { it.trim().equals(email!!.trim(), ignoreCase = true) }
    }

    /** A phone number with all eleven digits (+7 and ten more). */
    @JvmStatic
    fun isPhoneNumberComplete(phone: String): Boolean = phone.count { it.isDigit() } >= 11

    /** The stored contact data can be saved: a valid e-mail and a complete phone number. */
    @JvmStatic
    fun isFormComplete(): Boolean =
        isValidEmail(DBHelper.uiPreferences.userEmail) && isPhoneNumberComplete(DBHelper.uiPreferences.userPhone)

    /** The problematic-device switch is offered on a device known (or emulated) as problematic. */
    @JvmStatic
    fun showProblematicDeviceOption(): Boolean =
        TroikaSDKHelper.isProblematicDevice || DBHelper.libPreferences.problematicDeviceEmulation

    /** Error dialogs are shown only while the app is in the foreground. */
    @JvmStatic
    fun canShowErrorDialog(): Boolean =
        ProcessLifecycleOwner.get().lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)

    /** Stores the package of the bank / payment app the payment goes to (empty for none). */
    @JvmStatic
    fun saveBankPackage(dbHelper: DBHelper, bankPackage: String?) {
        dbHelper.savePreference(PreferenceHelper.PreferencesKeys.intentPackageNameKey, bankPackage ?: "", null)
    }

    @JvmStatic
    fun setupBottomMenuForPayments(titleRes: Int, activity: Activity) {
        activity.title = activity.getString(titleRes)
    }

    @JvmStatic
    fun showMessage(messageRes: Int, activity: Activity) {
        Toast.makeText(activity, activity.getString(messageRes), Toast.LENGTH_LONG).show()
    }

    /** Copies [text] and tells so in a snackbar on [view]. */
    @JvmStatic
    fun copyToClipboard(context: Context, text: String, view: View, message: String) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText(message, text))
        Snackbar.make(view, message, Snackbar.LENGTH_SHORT).show()
    }

    /** Shows the progress view, then runs [action] off the main thread. */
    @JvmStatic
    fun runWithProgress(progressView: View?, show: Boolean, action: Runnable) {
        progressView?.visibility = if (show) View.VISIBLE else View.GONE
        background.execute(action)
    }

    /** Deletes a file or a directory with its contents. */
    @JvmStatic
    fun deletePath(path: String?): Boolean = path != null && File(path).deleteRecursively()

    // ---- remote config ----

    @JvmStatic
    fun setStrings(values: Map<String, String>) {
        strings = values
    }

    /**
     * After Firebase Remote Config activated: its non-empty values replace the app's defaults, which
     * go to the SDK; [onDone] runs after.
     */
    @JvmStatic
    fun updateFBRCDefaults(application: TroikaCommonApplication, remoteConfig: FirebaseRemoteConfig, onDone: Runnable) {
        try {
            val defaults = application.ruStoreConfig
            for (key in defaults.keys.toList()) {
                val value = remoteConfig.getString(key)
                if (value.isNotEmpty()) defaults[key] = value
            }
            application.troikaSDK.remoteConfig.values = HashMap(defaults)
            setStrings(HashMap(defaults))
        } catch (e: Exception) {
            Timber.e(e)
        }
        onDone.run()
    }

    /** The remote-config description of a ticket service in [language]. */
    @JvmStatic
    fun getServiceDescription(serviceId: String, language: String): String {
        val key = "service_description_${serviceId}_$language"
        return strings[key] ?: DBHelper.instance.getParam(key)
    }

    /** The ticket picture of a service. */
    @JvmStatic
    fun loadServiceImage(context: Context, sdk: TroikaSDK, imageView: ImageView, service: TicketAvailableService) {
        imageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_ticket))
        imageView.contentDescription = service.name
    }

    // ---- notifications ----

    /** What a notification shows; [imageView] receives its picture once downloaded. */
    class NotificationData(
        val context: Context,
        val title: String,
        val text: String,
        val channelId: String,
        val notificationId: Int,
        val intent: Intent,
        val bigText: String,
        val imageView: ImageView?,
        val pendingIntent: PendingIntent?
    )

    /** A picture download for a notification; the result is applied on [handler]'s (main) thread. */
    class DownloadImageTask(val imageView: ImageView?, val data: NotificationData?) {
        val handler = Handler(Looper.getMainLooper())
    }

    @JvmStatic
    fun loadBitmap(url: String): Bitmap? = try {
        val connection = URL(url).openConnection() as HttpURLConnection
        connection.connectTimeout = 15000
        connection.readTimeout = 15000
        connection.inputStream.use { BitmapFactory.decodeStream(it) }
    } catch (e: Exception) {
        Timber.e(e)
        null
    }

    /**
     * A push message as a notification that opens the app; with a picture url the picture is
     * downloaded first (ActionRunnable2 kinds 13 and 14).
     */
    @JvmStatic
    fun showNotification(
        context: Context,
        sdk: TroikaSDK,
        channelId: String,
        title: String,
        shortText: String,
        feedbackId: String,
        status: Enum<*>,
        body: String,
        pictureUrl: String?,
        serialId: String?
    ) {
        val intent = (context.packageManager.getLaunchIntentForPackage(context.packageName) ?: Intent())
            .setPackage(context.packageName)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            .putExtra("channel", channelId)
            .putExtra("id", feedbackId)
            .putExtra("status", status.name)
            .putExtra("serial_id", serialId ?: "")
        val notificationId = if (feedbackId.isNotEmpty()) feedbackId.hashCode() else System.currentTimeMillis().toInt()
        val pendingIntent = PendingIntent.getActivity(
            context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val text = shortText.ifEmpty { body }
        if (pictureUrl.isNullOrEmpty()) {
            showNotification(context, title, text, channelId, notificationId, intent, body, null, pendingIntent)
        } else {
            val imageView = ImageView(context)
            val data = NotificationData(context, title, text, channelId, notificationId, intent, body, imageView, pendingIntent)
            sdk.appExecutors.networkIO.execute(ActionRunnable2(13, arrayOf(pictureUrl), DownloadImageTask(imageView, data)))
        }
    }

    @JvmStatic
    fun showNotification(
        context: Context,
        title: String,
        text: String,
        channelId: String,
        notificationId: Int,
        intent: Intent,
        bigText: String,
        bitmap: Bitmap?,
        pendingIntent: PendingIntent?
    ) {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val channel = channelId.ifEmpty { "default" }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager.getNotificationChannel(channel) == null) {
            manager.createNotificationChannel(NotificationChannel(channel, channel, NotificationManager.IMPORTANCE_DEFAULT))
        }
        val contentIntent = pendingIntent ?: PendingIntent.getActivity(
            context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val icon = context.applicationInfo.icon.takeIf { it != 0 } ?: android.R.drawable.ic_dialog_info
        val builder = NotificationCompat.Builder(context, channel)
            .setSmallIcon(icon)
            .setContentTitle(title)
            .setContentText(text)
            .setAutoCancel(true)
            .setContentIntent(contentIntent)
        if (bitmap != null) {
            builder.setLargeIcon(bitmap)
                .setStyle(NotificationCompat.BigPictureStyle().bigPicture(bitmap).setSummaryText(bigText))
        } else {
            builder.setStyle(NotificationCompat.BigTextStyle().bigText(bigText))
        }
        manager.notify(notificationId, builder.build())
    }

    // ---- swipes ----

    @JvmStatic
    fun isSwipeRight(endX: Float, endY: Float): Boolean =
        x != 0f && endX - x > SWIPE_DISTANCE && Math.abs(endX - x) > Math.abs(endY - y)

    @JvmStatic
    fun isSwipeLeft(endX: Float, endY: Float): Boolean =
        x != 0f && x - endX > SWIPE_DISTANCE && Math.abs(endX - x) > Math.abs(endY - y)

    @JvmStatic
    fun isSwipeTop(endX: Float, endY: Float): Boolean =
        y != 0f && y - endY > SWIPE_DISTANCE && Math.abs(endY - y) > Math.abs(endX - x)
}
