package by.sydetro.android.troika.app

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.nfc.NfcAdapter
import android.os.BatteryManager
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNfcAdapter
import org.robolectric.shadows.ShadowToast
import stubs.card.StandInCard
import java.io.File
import java.io.FileOutputStream
import java.time.Duration
import kotlin.system.exitProcess

/**
 * The start: Android's part, played by Robolectric. Boots the app from its manifest (its Application and
 * its launcher activity), performs the actions given as arguments, prints the screen as a text tree and
 * writes a PNG (-Dstart.png, default target/screenshots/start.png).
 *
 * Actions: click:ID  type:ID=TEXT (a dialog's field first)  back  card:FILE  (ID is a view id name of the app's resources; FILE a card
 * image, see stubs/card: the card is held to the phone, and the start waits until the screen settles)
 * time:SECONDS  (the user waits: the main looper's clock moves on that long, so the app's timers fire; the other
 * actions only run what is due now), choose:ID=N (item N of the spinner ID), restart (the app's activity is closed
 * and opened anew);
 * intent:URI  Android delivers the intent of URI to the app's activity that takes it (see [Phone.deliver]): a plain URI
 * is ACTION_VIEW of it, as when a link is opened (e.g. intent:https://links.example/payment?type=6); Android's intent-URI
 * form names the activity, as a bank app returning to the app does
 * (intent:#Intent;component=by.sydetro.android.troika.app/.generic.BackToAppActivity;end). The later actions act on the
 * activity then on top. The README lists the rest.
 *
 * The phone it plays has NFC (on, with a MIFARE Classic chip) and a charged battery; the replacement sale-point
 * server runs on 127.0.0.1, and the remote config (RuStore's, whose stand-in takes local overrides) points the
 * app's server settings at it: serverIP 127.0.0.1 and a domain_hierarchy entry with its port and CA certificate.
 */
object Start {
    const val APPLICATION = "by.sydetro.android.troika.app.TroikaApplication"
    const val MAIN_ACTIVITY = "by.sydetro.android.troika.app.TroikaActivity"

    @JvmStatic
    fun main(args: Array<String>) {
        System.setProperty("robolectric.usePreinstrumentedJars",
            System.getProperty("robolectric.usePreinstrumentedJars", "false"))
        System.setProperty("robolectric.bindRealServices", "true")   // services of the manifest bound as Android binds them
        System.setProperty("start.actions", args.joinToString("\u0000"))
        Phone.pointAtServer(stubs.server.SalePointServer.start(0))   // the replacement sale-point server
        Phone.remoteConfig(System.getProperty("start.config", ""))
        val result = JUnitCore().run(AppSession::class.java)
        result.failures.forEach { System.err.println(it.trace) }
        stubs.server.SalePointServer.state.run {
            val sync = logs.mapNotNull { (it["item"] as? com.google.gson.JsonObject)?.takeIf { i -> i["type"]?.asString == "SYNC" }?.get("text")?.asString }
            println("server: ${logs.size} log entries${if (sync.isEmpty()) "" else " (SYNC: ${sync.joinToString()})"}, ${crashes.size} crash reports (tags ${crashes.map { it["tag"] }}), orders ${orders.values.map { "${it.id} type ${it.paymentType} status ${it.status}" }}")
        }
        exitProcess(if (result.wasSuccessful()) 0 else 1)
    }
}

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@ConscryptMode(ConscryptMode.Mode.OFF)   // the JDK's TLS (the sandbox's Conscrypt gets no handshake through to the server here)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppSession {
    @Test
    fun run() {
        val app = RuntimeEnvironment.getApplication()
        val launcher = app.packageManager.queryIntentActivities(
            Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName), 0)
            .firstOrNull()?.activityInfo?.name
        val missing = listOfNotNull(
            if (app.javaClass.name != Start.APPLICATION) "the Application ${Start.APPLICATION} (manifest has ${app.javaClass.name})" else null,
            if (launcher != Start.MAIN_ACTIVITY) "the launcher activity ${Start.MAIN_ACTIVITY} (manifest has ${launcher ?: "none"})" else null)
        check(missing.isEmpty()) { "not in the build yet: " + missing.joinToString("; ") }

        @Suppress("UNCHECKED_CAST")
        val activityClass = Class.forName(launcher!!) as Class<out Activity>
        Phone.phone(app)
        var controller = Robolectric.buildActivity(activityClass).setup()
        try {
            Phone.settle(controller.get())
            val actions = System.getProperty("start.actions", "").split('\u0000').filter { it.isNotBlank() }
            for (action in actions) {
                println("> $action")
                val activity: Activity = controller.get()   // the app may have made its activity anew (e.g. a language change)
                val name = action.substringBefore(':')
                val arg = action.substringAfter(':', "")
                when (name) {
                    "click" -> Phone.view(activity, arg).performClick()
                    "type" -> (Phone.field(activity, arg.substringBefore('=')) as EditText).setText(arg.substringAfter('='))
                    "back" -> @Suppress("DEPRECATION") (ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.onBackPressed()   // a dialog on top first
                        ?: activity.onBackPressed())
                    "card" -> Phone.tapCard(controller, activity, File(arg))
                    "drawer" -> Phone.drawer(activity, arg)
                    "tap" -> Phone.tap(activity, arg)
                    "wait" -> Phone.settle(activity)   // until the screen settles, as after a card
                    "qr" -> Phone.showQr(activity, File(arg))
                    "menu" -> Phone.menu(activity, arg)
                    "pick" -> Phone.pick(activity, File(arg))
                    "push" -> Phone.push(arg.split(',').associate { it.substringBefore('=') to it.substringAfter('=') })
                    "started" -> Phone.started(activity).setup().use { Phone.settle(it.get()); screen(it.get()) }
                    "intent" -> Phone.deliver(controller, activity, arg)?.let { controller = it }   // a link or another app
                    "focus" -> Phone.view(activity, arg).requestFocus()   // the user moves into the field ID (leaving the one before)
                    "screen" -> screen(activity)
                    "time" -> shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(arg.toLong()))   // the user waits
                    "page" -> (Phone.view(activity, arg.substringBefore('=')) as ViewPager2).setCurrentItem(arg.substringAfter('=').toInt(), false)
                    "choose" -> (Phone.view(activity, arg.substringBefore('=')) as Spinner).setSelection(arg.substringAfter('=').toInt())
                    "restart" -> { controller.pause().stop().destroy(); controller = Robolectric.buildActivity(activityClass).setup() }
                    else -> error("unknown action '$action'")
                }
                shadowOf(Looper.getMainLooper()).idle()
                if (name == "card" || name == "choose" || name == "restart") Phone.settle(controller.get())
            }
            screen(controller.get())
            screenshot(controller.get().window.decorView, File(System.getProperty("start.png", "target/screenshots/start.png")))
        } finally {
            controller.close()
        }
    }

    private fun screen(activity: Activity) {
        println("=== ${activity.javaClass.simpleName}: ${activity.title} ===")
        dump(activity.window.decorView, 0)
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { dialog: Dialog ->
            println("=== dialog ===")
            dialog.window?.decorView?.let { dump(it, 0) }
        }
        ShadowToast.getTextOfLatestToast()?.let { println("=== toast: \"$it\" ===") }
        shadowOf(activity.getSystemService(android.app.NotificationManager::class.java)).allNotifications.forEach {   // the notifications shown
            println("=== notification on ${it.channelId}: \"${shadowOf(it).contentTitle}\" \"${shadowOf(it).contentText}\" ===") }
    }

    private fun dump(v: View, depth: Int) {
        if (v.visibility != View.VISIBLE) return
        val id = if (v.id != View.NO_ID) runCatching { "#" + v.resources.getResourceEntryName(v.id) }.getOrDefault("") else ""
        val text = (v as? TextView)?.text?.takeIf { it.isNotEmpty() }?.let { " \"$it\"" } ?: ""
        val error = (v as? TextView)?.error?.let { " error=\"$it\"" } ?: ""   // a field's error message
        val checked = if ((v as? android.widget.CompoundButton)?.isChecked == true) " checked" else ""
        val page = (v as? android.webkit.WebView)?.let { shadowOf(it).lastLoadDataWithBaseURL?.data ?: shadowOf(it).lastLoadedUrl }
            ?.let { " page=\"$it\"" } ?: ""   // what the web view was given to show
        if (id.isNotEmpty() || text.isNotEmpty() || depth < 2)
            println("  ".repeat(depth) + v.javaClass.simpleName + id + text + checked + error + page + " [${v.left},${v.top} ${v.width}x${v.height}]")
        if (v is ViewGroup) for (i in 0 until v.childCount) dump(v.getChildAt(i), depth + 1)
    }

    private fun screenshot(view: View, file: File) {
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        file.parentFile?.mkdirs()
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot ${view.width}x${view.height} -> ${file.absolutePath}")
    }
}

/**
 * A test class through the app that reaches the replacement server: the app is pointed at it before the class's
 * tests. One server serves the JVM's test classes (the app keeps the server address of its first start in statics).
 */
abstract class ServerTest {
    companion object {
        @BeforeClass @JvmStatic
        fun server() {
            CrashReportingTest.platform()
            Phone.pointAtServer(stubs.server.SalePointServer.port.takeIf { it > 0 } ?: stubs.server.SalePointServer.start(0))
        }
    }
}

/**
 * The phone's IsoDep: Android's own code, whose commands go to the tag's NFC service as on a phone (Robolectric's
 * own IsoDep shadow answers only responses a test sets). `src/test/resources/robolectric.properties` names it, so
 * the start and every test have it.
 */
@org.robolectric.annotation.Implements(android.nfc.tech.IsoDep::class)
class PhoneIsoDep : org.robolectric.shadows.ShadowBasicTagTechnology()

/** Android's part that the start and the tests share: the phone, a tapped card, the screen settling. */
object Phone {
    /**
     * The phone: NFC hardware that is on and reads MIFARE Classic, a charged battery, a back camera and a bank app for SBP.
     */
    fun phone(app: Context) {
        ShadowNfcAdapter.setNfcHardwareExists(true)
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_NFC, true)
        shadowOf(app.packageManager).setSystemFeature("com.nxp.mifare", true)
        NfcAdapter.getDefaultAdapter(app)?.let { shadowOf(it).setEnabled(true) }
        @Suppress("DEPRECATION")
        app.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED)
            .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100)
            .putExtra(BatteryManager.EXTRA_PLUGGED, 0))
        // a back camera, which the user lets the app use
        @Suppress("DEPRECATION")
        org.robolectric.shadows.ShadowCamera.addCameraInfo(0, android.hardware.Camera.CameraInfo().apply {
            facing = android.hardware.Camera.CameraInfo.CAMERA_FACING_BACK })
        shadowOf(app as android.app.Application).grantPermissions(android.Manifest.permission.CAMERA)
        // a bank app that opens SBP payment links (https://qr.nspk.ru/..., and its own scheme of the SBP bank list)
        val bank = android.content.ComponentName("com.example.bankone", "com.example.bankone.SbpActivity")
        shadowOf(app.packageManager).installPackage(android.content.pm.PackageInfo().apply { packageName = bank.packageName
            applicationInfo = android.content.pm.ApplicationInfo().apply { packageName = bank.packageName; nonLocalizedLabel = "Bank One" } })
        shadowOf(app.packageManager).addActivityIfNotPresent(bank)
        for (scheme in listOf("https", "bank100000000001"))
            shadowOf(app.packageManager).addIntentFilterForActivity(bank, android.content.IntentFilter(Intent.ACTION_VIEW).apply {
                addCategory(Intent.CATEGORY_DEFAULT); addCategory(Intent.CATEGORY_BROWSABLE); addDataScheme(scheme); addDataAuthority("qr.nspk.ru", null) })
    }

    /**
     * The remote config (RuStore's stand-in, read as the app starts) points the app's server settings at the
     * replacement sale-point server on 127.0.0.1:[port]: serverIP and a domain_hierarchy entry with its CA
     * certificate. Call before the app starts (a test: in @BeforeClass).
     */
    fun pointAtServer(port: Int) {
        System.setProperty("salepoint.port", port.toString())
        val ca = stubs.server.SalePointServer.caCertificate.absoluteFile.toURI().toString()
        System.setProperty("rustore_remote_config_overrides", org.json.JSONObject(mapOf("serverIP" to "127.0.0.1",
            "domain_hierarchy" to """[{"weight":1,"domains":[{"url":"127.0.0.1","ip":"127.0.0.1",""" +
                """"port":$port,"server_certificate_path":"$ca","state":"st"}]}]""")).toString())
    }

    /**
     * Holds the card of the image file to the phone: in reader mode the tag goes to the app's reader
     * callback; otherwise Android delivers ACTION_TECH_DISCOVERED with the tag to the running activity
     * (its NFC intent filter, or the foreground dispatch it asked for), as a new intent.
     */
    fun tapCard(controller: ActivityController<out Activity>, activity: Activity, image: File) {
        check(image.isFile) { "no card image '$image'" }
        val tag = StandInCard.tag(image)
        val adapter = NfcAdapter.getDefaultAdapter(activity) ?: error("the phone has no NFC adapter")
        val nfc = shadowOf(adapter)
        if (nfc.isInReaderMode) {
            nfc.dispatchTagDiscovered(tag)
            return
        }
        val target = nfc.intent?.let { shadowOf(it).savedIntent } ?: Intent(activity, activity.javaClass)
        controller.newIntent(Intent(target).setAction(NfcAdapter.ACTION_TECH_DISCOVERED)
            .putExtra(NfcAdapter.EXTRA_TAG, tag).putExtra(NfcAdapter.EXTRA_ID, tag.id))
    }

    /**
     * Runs the main looper while the app works (its background threads post to it) until the screen has
     * stayed the same for two seconds, or -Dstart.wait seconds (default 30) have passed.
     */
    fun settle(activity: Activity) {
        val end = System.currentTimeMillis() + 1000L * (System.getProperty("start.wait") ?: "30").toLong()
        var last = ""
        var stable = 0
        val looper = shadowOf(Looper.getMainLooper())
        while (System.currentTimeMillis() < end && stable < 10) {
            looper.idle()
            // the app's short retries (the SDK's 100 ms ones) run as on a phone: the clock moves on to them
            val wait = looper.nextScheduledTaskTime.toMillis() - SystemClock.uptimeMillis()
            if (wait in 1..100) looper.idleFor(Duration.ofMillis(wait))
            Thread.interrupted()   // the SDK's callbacks interrupt the thread they end on, the main one too
            Thread.sleep(200)
            val now = StringBuilder().also { text(activity.window.decorView, it) }.toString() +
                (ShadowDialog.getLatestDialog()?.isShowing ?: false)
            if (now == last) stable++ else stable = 0
            last = now
        }
    }

    fun text(v: View, out: StringBuilder) {
        if (v.visibility != View.VISIBLE) return
        out.append(v.javaClass.simpleName).append((v as? TextView)?.text ?: "").append(';')
        if (v is ViewGroup) for (i in 0 until v.childCount) text(v.getChildAt(i), out)
    }

    fun view(activity: Activity, idName: String): View {
        val id = activity.resources.getIdentifier(idName, "id", activity.packageName)
        return activity.findViewById(id) ?: error("no view with id '$idName' on the screen")
    }

    /** The field ID of a dialog on top (e.g. a form shown in it), else of the screen. */
    fun field(activity: Activity, idName: String): View =
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<View>(activity.resources.getIdentifier(idName, "id", activity.packageName))
            ?: view(activity, idName)

    // the user opens the drawer and taps its item ID (the NavigationView's item views carry no id)
    fun drawer(activity: Activity, idName: String) {
        val drawer = view(activity, "drawer_layout") as androidx.drawerlayout.widget.DrawerLayout
        drawer.openDrawer(androidx.core.view.GravityCompat.START)
        val nav = view(activity, "nav_view") as com.google.android.material.navigation.NavigationView
        val id = activity.resources.getIdentifier(idName, "id", activity.packageName)
        check(nav.menu.findItem(id)?.isVisible == true) { "no drawer item '$idName'" }
        nav.menu.performIdentifierAction(id, 0)
    }

    // the user opens the toolbar's menu and taps its item ID
    fun menu(activity: Activity, idName: String) {
        val menu = (view(activity, "toolbar") as androidx.appcompat.widget.Toolbar).menu
        val id = activity.resources.getIdentifier(idName, "id", activity.packageName)
        check(menu.findItem(id)?.isVisible == true) { "no menu item '$idName'" }
        menu.performIdentifierAction(id, 0)
    }

    // the user taps the text on the screen (a dialog's first); the tap goes to the nearest clickable view around it
    fun tap(activity: Activity, text: String) {
        fun find(v: View): View? = if (v.visibility != View.VISIBLE) null
            else if (v is TextView && v.text.toString() == text) v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        val dialog = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView   // a dialog on top first
        var v: View? = dialog?.let { find(it) } ?: find(activity.window.decorView) ?: error("no text '$text' on the screen")
        while (v != null && !v.isClickable) v = v.parent as? View
        (v ?: error("nothing clickable around '$text'")).performClick()
    }
    /** The phone's gallery: a file handed to the app as content://stubs.gallery/PATH (its name, size and bytes). */
    class Gallery : android.content.ContentProvider() {
        private fun file(uri: android.net.Uri) = File(uri.path!!)
        override fun onCreate() = true
        override fun getType(uri: android.net.Uri) = "image/" + file(uri).extension
        override fun openFile(uri: android.net.Uri, mode: String) = android.os.ParcelFileDescriptor.open(file(uri), android.os.ParcelFileDescriptor.MODE_READ_ONLY)
        override fun query(uri: android.net.Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?) =
            android.database.MatrixCursor(arrayOf(android.provider.OpenableColumns.DISPLAY_NAME, android.provider.OpenableColumns.SIZE))
                .apply { addRow(arrayOf(file(uri).name, file(uri).length())) }
        override fun insert(uri: android.net.Uri, values: android.content.ContentValues?) = null
        override fun delete(uri: android.net.Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: android.net.Uri, values: android.content.ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    /** The user picks [file] in the file chooser the app asked for a result (e.g. an image to attach). */
    fun pick(activity: Activity, file: File) {
        check(file.isFile) { "no file '$file'" }
        Robolectric.setupContentProvider(Gallery::class.java, "stubs.gallery")
        val request = shadowOf(activity).nextStartedActivityForResult ?: error("the app asks for no file")
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK,
            Intent().setData(android.net.Uri.parse("content://stubs.gallery" + file.absolutePath)))
    }

    /** A Firebase data message with these keys reaches the app (e.g. id and timestamp of a support thread). */
    fun push(data: Map<String, String>) = Robolectric.buildService(by.sydetro.android.troika.app.push.TroikaFirebaseMessagingService::class.java)
        .create().get().onMessageReceived(com.google.firebase.messaging.RemoteMessage(android.os.Bundle().apply { data.forEach { putString(it.key, it.value) } }))

    /**
     * Android delivers the intent of [uri] (`Intent.parseUri`: a plain URI gives ACTION_VIEW of it, as a link opened
     * on the phone; the `#Intent;…;end` form gives the intent it describes, e.g. one that names the app's activity, as
     * another app starts it) to the app's activity that takes it (the manifest's intent filters): that activity is
     * started with it. When it starts the running activity [activity] again with FLAG_ACTIVITY_CLEAR_TOP or SINGLE_TOP
     * (a return to the app), Android hands that intent to the running one as a new intent and it stays on top: null is
     * returned; otherwise the started activity is the one on top and is returned.
     */
    fun deliver(running: ActivityController<out Activity>, activity: Activity, uri: String): ActivityController<out Activity>? {
        val intent = Intent.parseUri(if ("#Intent;" in uri) "intent:" + uri.removePrefix("intent:") else uri, Intent.URI_INTENT_SCHEME)
            .setPackage(activity.packageName)
        val info = activity.packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY)
            ?: error("no activity of the app takes $intent")
        val started = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity::class.java),
            intent.setClassName(activity.packageName, info.activityInfo.name)).setup()
        settle(started.get())
        val next = generateSequence { shadowOf(started.get()).nextStartedActivity }.lastOrNull()
        if (next?.component?.className != activity.javaClass.name ||
            next.flags and (Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP) == 0) return started
        if (started.get().isFinishing) started.pause().stop().destroy()
        running.newIntent(next)
        return null
    }

    /** The activity the app started last (e.g. the image viewer), from its intent, to set up. */
    fun started(activity: Activity): ActivityController<out Activity> =
        (shadowOf(activity).nextStartedActivity ?: error("the app started no activity"))
        .let { Robolectric.buildActivity(Class.forName(it.component!!.className).asSubclass(Activity::class.java), it) }

    /**
     * The remote side's values (-Dstart.config=KEY=VALUE,KEY=VALUE) join the remote config's overrides that the
     * app applies as it starts (see [pointAtServer]). Call before the app starts.
     */
    fun remoteConfig(entries: String) {
        val json = org.json.JSONObject(System.getProperty("rustore_remote_config_overrides") ?: "{}")
        entries.split(Regex(",(?=\\w+=)")).filter { '=' in it }   // a value may hold commas (JSON)
            .forEach { json.put(it.substringBefore('='), it.substringAfter('=')) }
        System.setProperty("rustore_remote_config_overrides", json.toString())
    }

    /**
     * The camera sees the QR image of the file (PNG/JPEG; a .txt file holds the text, which zxing's encoder
     * prints as a QR image first, target/qr/NAME.png); zxing decodes it and the result goes to the scanner view on
     * the screen the way the library's decoder thread hands it over (a decode-succeeded message to the view).
     */
    fun showQr(activity: Activity, file: File) {
        check(file.isFile) { "no QR image '$file'" }
        var image = file
        if (file.name.endsWith(".txt")) {
            image = File("target/qr/" + file.name.removeSuffix(".txt") + ".png").also { it.parentFile.mkdirs() }
            val matrix = com.google.zxing.qrcode.QRCodeWriter().encode(file.readText().trim(), com.google.zxing.BarcodeFormat.QR_CODE, 200, 200)
            javax.imageio.ImageIO.write(com.google.zxing.common.BitMatrix::class.java.cast(matrix).let { m ->
                java.awt.image.BufferedImage(m.width, m.height, java.awt.image.BufferedImage.TYPE_INT_RGB).also { img ->
                    for (x in 0 until m.width) for (y in 0 until m.height) img.setRGB(x, y, if (m[x, y]) 0 else 0xFFFFFF)
                }
            }, "png", image)
        }
        val picture = javax.imageio.ImageIO.read(image) ?: error("'$image' is not an image")
        val pixels = picture.getRGB(0, 0, picture.width, picture.height, null, 0, picture.width)
        val scanner = find(activity.window.decorView, com.journeyapps.barcodescanner.BarcodeView::class.java)
            ?: error("no QR scanner on the screen")
        // The scanner's own decoder (its DecoderFactory), run off the main thread as the library's decoder thread
        // runs it: zxing's MultiFormatReader gives up at once on an interrupted thread, and the SDK's callbacks
        // leave the main thread interrupted (cleared here, as in settle, so that join waits).
        val decoder = scanner.decoderFactory.createDecoder(emptyMap<com.google.zxing.DecodeHintType, Any>())
        var result: com.google.zxing.Result? = null
        Thread.interrupted()
        Thread({ result = decoder.decode(com.google.zxing.RGBLuminanceSource(picture.width, picture.height, pixels)) },
            "zxing decoder").apply { start(); join() }
        checkNotNull(result) { "zxing found no code in '$image'" }
        val handler = com.journeyapps.barcodescanner.BarcodeView::class.java.getDeclaredField("resultHandler")
            .apply { isAccessible = true }.get(scanner) as android.os.Handler
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider { org.robolectric.shadows.ShadowMediaPlayer.MediaInfo() }   // the phone beeps
        android.os.Message.obtain(handler, com.google.zxing.client.android.R.id.zxing_decode_succeeded,
            com.journeyapps.barcodescanner.BarcodeResult(result!!, null)).sendToTarget()
    }

    private fun <T> find(v: View, type: Class<T>): T? =
        if (type.isInstance(v)) type.cast(v)
        else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), type) } }
}
