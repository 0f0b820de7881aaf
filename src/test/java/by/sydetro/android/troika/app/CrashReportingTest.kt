package by.sydetro.android.troika.app

import android.os.Looper
import by.sydetro.android.troika.troikasdk.DBHelper
import by.sydetro.android.troika.troikasdk.utils.PreferenceHelper
import java.io.File
import org.junit.BeforeClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import org.robolectric.annotation.GraphicsMode
import by.sydetro.android.troika.troikasdk.db.data.CrashItem
import timber.log.Timber

/**
 * Logging and crash reporting through the app's own paths. A logged error goes through the
 * Crashlytics tree to the Tracer stand-in and, with crash reporting on (the admin setting), into the SDK's
 * crash store, which a card read sends (PrepareCrashesAction; LogSendingTest, also for an uncaught exception).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@ConscryptMode(ConscryptMode.Mode.OFF)   // off in every test: a sandbox with it on, made after one with it off, lacks the native runtime
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class CrashReportingTest {
    private val app = RuntimeEnvironment.getApplication() as TroikaApplication

    @Before
    fun phone() = Phone.phone(app)

    companion object {
        /**
         * Android's own last handler (the platform's, which ends the process) is always there; here it prints
         * the exception, and stays for the JVM's later tests. Crashlytics passes an uncaught exception on to the handler that was
         * in place when it started; without one it ends the JVM (System.exit), as it does for AppInitRunnable's
         * error at every start while the remote config has no AppMetrica API key.
         */
        @BeforeClass @JvmStatic
        fun platform() {
            if (Thread.getDefaultUncaughtExceptionHandler() == null)
                Thread.setDefaultUncaughtExceptionHandler { _, e -> System.err.println("uncaught: $e") }
        }
    }

    /** Crash reporting on or off, as the admin settings store it (the library preference "crashlitics"). */
    private fun crashReporting(on: Boolean) {
        app.troikaSDK.savePreference(PreferenceHelper.PreferencesKeys.crashliticsKey, on, null)
        waitFor { DBHelper.libPreferences.crashlitics == on }
    }

    private fun waitFor(what: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!what() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(100)
        }
        assertTrue("timed out", what())
    }

    /** The SDK's crash store (what sendCrash sends to the sale-point server), read on its disk thread. */
    private fun stored(): List<CrashItem> =
        app.troikaSDK.appExecutors.diskIO.submit<List<CrashItem>> { app.troikaSDK.crashRepository.crashDao.getCrashes() }.get()

    private fun tracerReports(): String = File(app.cacheDir, "tracer/crashes").listFiles().orEmpty()
        .joinToString("\n") { File(it, "stacktrace.txt").readText() }

    @Test
    fun loggedErrorReachesTracerAndTheCrashStore() {
        Robolectric.buildActivity(TroikaActivity::class.java).setup().use { controller ->
            Phone.settle(controller.get())
            // crash reporting off (the default): an error goes to Tracer only; an info line goes nowhere
            crashReporting(false)
            Timber.tag("j14").e(IllegalStateException("j14 first error"), "card screen")
            Timber.tag("j14").i("j14 info line")
            assertTrue(tracerReports().contains("j14 first error"))
            assertEquals(emptyList<CrashItem>(), stored().filter { it.tag == "j14" })

            crashReporting(true)
            Timber.tag("j14").e(IllegalStateException("j14 logged error"), "card screen")
            assertTrue(tracerReports().contains("j14 logged error"))
            // (Timber's trees are per JVM: the apps of earlier tests planted theirs too, so the line may be stored more than once)
            val items = stored().filter { it.tag == "j14" }
            assertEquals(setOf(listOf("error", 6, "card screen")), items.map { listOf(it.eventType, it.priority, it.message.lines().first()) }.toSet())
            assertTrue(items.all { it.stacktrace.contains("j14 logged error") })
        }
    }
}
