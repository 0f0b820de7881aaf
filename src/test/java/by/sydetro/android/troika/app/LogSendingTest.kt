package by.sydetro.android.troika.app

import android.os.Looper
import by.sydetro.android.troika.troikasdk.DBHelper
import by.sydetro.android.troika.troikasdk.utils.PreferenceHelper
import java.io.File
import java.nio.file.Files
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import org.robolectric.annotation.GraphicsMode
import stubs.server.SalePointServer
import timber.log.Timber
import unnamed.AppInitRunnable

/**
 * With crash reporting on, an error logged at one start and an uncaught exception (the app's crash
 * handler stores it, then passes it on) are sent to the sale-point server (crashReport) at the card read of the
 * next start (PrepareCrashesAction), and the SDK's log of that read goes to the server's log store (sendLog, when
 * the stored sessions are handled).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class LogSendingTest : ServerTest() {
    private val app = RuntimeEnvironment.getApplication() as TroikaApplication

    @Test
    fun loggedErrorCrashAndLogReachTheServer() {
        Phone.phone(app)
        val passedOn = ArrayList<Throwable>()
        Robolectric.buildActivity(TroikaActivity::class.java).setup().use { controller ->
            Phone.settle(controller.get())
            app.troikaSDK.savePreference(PreferenceHelper.PreferencesKeys.crashliticsKey, true, null)
            Phone.settle(controller.get())
            assertTrue(DBHelper.libPreferences.crashlitics)
            Timber.tag("j15").e(IllegalStateException("j15 logged error"), "card screen")
            // the start-up step of a start with crash reporting on installs the app's crash handler
            Thread.setDefaultUncaughtExceptionHandler { _, e -> passedOn += e }
            runCatching { AppInitRunnable(app, 0).run() }
            Thread { throw IllegalArgumentException("j15 crash") }.apply { start(); join() }
            assertEquals("j15 crash", passedOn.single().message)   // stored, then passed on to the handler before it
        }
        val crashes = SalePointServer.state.crashes.size
        val logs = SalePointServer.state.logs.size
        Robolectric.buildActivity(TroikaActivity::class.java).setup().use { controller ->   // the next start reads a card
            Phone.settle(controller.get())
            Phone.tapCard(controller, controller.get(), Files.createTempFile("card", ".txt").toFile().also { File("stubs/card/troika-card.txt").copyTo(it, true) })
            Phone.settle(controller.get())
            val end = System.currentTimeMillis() + 20_000   // the reports go out on their own server checks
            while (SalePointServer.state.crashes.size < crashes + 2 && System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(100) }
            val sent = SalePointServer.state.crashes.drop(crashes)
            assertTrue(sent.toString(), sent.any { it["tag"].toString() == "\"j15\"" && "j15 logged error" in it["stacktrace"].toString() })
            assertTrue(sent.toString(), sent.any { "IllegalArgumentException: j15 crash" in it["stacktrace"].toString() })
            assertTrue(SalePointServer.state.logs.toString(), SalePointServer.state.logs.size > logs)
        }
    }
}
