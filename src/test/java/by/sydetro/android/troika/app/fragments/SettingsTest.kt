package by.sydetro.android.troika.app.fragments

import android.app.Activity
import android.os.Build
import android.view.View
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import by.sydetro.android.troika.app.ServerTest
import by.sydetro.android.troika.app.Phone
import by.sydetro.android.troika.app.TroikaActivity
import by.sydetro.android.troika.troikasdk.Constants
import by.sydetro.android.troika.troikasdk.DBHelper
import by.sydetro.android.troika.troikasdk.TroikaSDKHelper
import by.sydetro.android.troika.troikasdk.utils.RemoteConfig
import java.io.File
import java.net.ServerSocket
import java.nio.file.Files
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import org.robolectric.annotation.GraphicsMode
import stubs.server.SalePointServer

/**
 * The settings (drawer item nav_settings), the admin settings behind an admin e-mail and the
 * device info (nav_debug). Each test leaves the language, theme and server state as it found them (the
 * JVM's later tests share the app's stores).
 */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@ConscryptMode(ConscryptMode.Mode.OFF)
class SettingsTest : ServerTest() {
    companion object {
        private var port = 0

        /** The server state "st" (the start's) points at a closed port, "test" at the sale-point server. */
        @BeforeClass @JvmStatic
        fun testAndClosedServers() {
            port = SalePointServer.port
            val ca = SalePointServer.caCertificate.absoluteFile.toURI().toString()
            val closed = ServerSocket(0).use { it.localPort }
            val domain = { url: String, port: Int, state: String ->
                """{"url":"$url","ip":"127.0.0.1","port":$port,"server_certificate_path":"$ca","state":"$state"}""" }
            val overrides = org.json.JSONObject(System.getProperty("rustore_remote_config_overrides"))
                .put("domain_hierarchy", """[{"weight":1,"domains":[${domain("localhost", closed, "st")},${domain("127.0.0.1", port, "test")}]}]""")
            System.setProperty("rustore_remote_config_overrides", overrides.toString())
            Phone.remoteConfig("admin_emails=admin@example.com")
        }
    }

    private fun settings(activity: Activity) {
        Phone.settle(activity)
        Phone.drawer(activity, "nav_settings")
        Phone.settle(activity)
    }

    private fun choose(activity: Activity, spinner: String, position: Int) {
        (Phone.view(activity, spinner) as Spinner).setSelection(position)
        Phone.settle(activity)
    }

    private fun selected(activity: Activity, spinner: String) = (Phone.view(activity, spinner) as Spinner).selectedItem

    /** The user types the e-mail and moves on to the next field. */
    private fun email(activity: Activity, text: String) {
        (Phone.view(activity, "emailInput") as TextView).apply { requestFocus(); setText(text) }
        Phone.view(activity, "userNameInput").requestFocus()
        Phone.settle(activity)
    }

    @Test
    fun languageAndThemeStayAfterARestart() {
        Phone.phone(RuntimeEnvironment.getApplication())
        Robolectric.buildActivity(TroikaActivity::class.java).setup().use { controller ->
            settings(controller.get())
            choose(controller.get(), "localeSpinner", 2)   // English: the activity is made anew
            assertEquals("en" to "en", TroikaSDKHelper.currentLocale to controller.get().resources.configuration.locales[0].language)
            choose(controller.get(), "darkThemeSpinner", 2)
            assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        }
        Robolectric.buildActivity(TroikaActivity::class.java).setup().use { controller ->
            val activity = controller.get()
            settings(activity)
            assertEquals("en", activity.resources.configuration.locales[0].language)
            assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
            assertEquals("English" to "Dark", selected(activity, "localeSpinner") to selected(activity, "darkThemeSpinner"))
            choose(activity, "darkThemeSpinner", 0)
            choose(controller.get(), "localeSpinner", 0)
            assertEquals("ru", TroikaSDKHelper.currentLocale)
        }
    }

    /** A remote config without the languages offers none. */
    @Test
    fun aRemoteConfigWithoutLanguagesListsNone() {
        assertEquals(emptyList<Any>(), RemoteConfig().apply { values = HashMap() }.getLanguages())
    }

    @Test
    fun invalidEmailIsRefusedAndTheAdminScreenSetsTheServer() {
        Phone.phone(RuntimeEnvironment.getApplication())
        Robolectric.buildActivity(TroikaActivity::class.java).setup().use { controller ->
            settings(controller.get())
            email(controller.get(), "admin@example")
            choose(controller.get(), "darkThemeSpinner", 2)   // saving the settings is refused: the theme stays
            assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.getDefaultNightMode())
            assertEquals("Fill in this field", (Phone.view(controller.get(), "emailInput") as TextView).error?.toString())
            assertNotEquals("admin@example", DBHelper.uiPreferences.userEmail)
            assertEquals(View.GONE, Phone.view(controller.get(), "adminSettingsButton").visibility)

            email(controller.get(), "admin@example.com")
            admin(controller.get(), "test")
            assertEquals("127.0.0.1:$port", "${Constants.domain}:${Constants.port}")
            repeat(2) { @Suppress("DEPRECATION") controller.get().onBackPressed(); Phone.settle(controller.get()) }
            val sessions = SalePointServer.state.sessions.size
            val card = Files.createTempFile("card", ".txt").toFile().also { File("stubs/card/troika-card.txt").copyTo(it, true) }
            Phone.tapCard(controller, controller.get(), card)
            Phone.settle(controller.get())
            assertEquals(sessions + 1, SalePointServer.state.sessions.size)   // the card was checked with the server of "test"
            assertEquals(false, DBHelper.prefs.getSetting("crashlitics", "not saved"))   // the admin form was saved on leaving it

            settings(controller.get())
            admin(controller.get(), "st")
            assertEquals("localhost", Constants.domain)
        }
    }

    /** From the settings, with an admin e-mail entered: the admin settings, where the server state is chosen. */
    private fun admin(activity: Activity, state: String) {
        assertEquals(View.VISIBLE, Phone.view(activity, "adminSettingsButton").visibility)
        Phone.view(activity, "adminSettingsButton").performClick()
        Phone.settle(activity)
        Phone.tap(activity, state)
        Phone.settle(activity)
    }

    @Test
    fun deviceInfoListsThisDevicesValues() {
        val app = RuntimeEnvironment.getApplication()
        Phone.phone(app)
        Robolectric.buildActivity(TroikaActivity::class.java).setup().use { controller ->
            val activity = controller.get()
            Phone.settle(activity)
            Phone.drawer(activity, "nav_debug")
            Phone.settle(activity)
            val shown = StringBuilder().also { Phone.text(Phone.view(activity, "deviceinfoList"), it) }.toString()
            @Suppress("DEPRECATION")
            val values = listOf(Build.SERIAL, app.packageManager.getPackageInfo(app.packageName, 0).versionName, Build.VERSION.RELEASE, "${Build.VERSION.SDK_INT}")
            assertEquals(values, Regex("TextView([^;]*);").findAll(shown).map { it.groupValues[1] }.toList().chunked(2).map { it[1] })
        }
    }
}
