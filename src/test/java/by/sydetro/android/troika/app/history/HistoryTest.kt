package by.sydetro.android.troika.app.history

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import by.sydetro.android.troika.app.Phone
import by.sydetro.android.troika.app.ServerTest
import by.sydetro.android.troika.app.TroikaActivity
import by.sydetro.android.troika.app.TroikaApplication
import by.sydetro.android.troika.troikasdk.utils.PreferenceHelper
import java.io.File
import java.nio.file.Files
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import org.robolectric.annotation.GraphicsMode

/**
 * The history lists the reads of both cards, the tickets screen's button narrows it to its card, the trips
 * (admins only) show the card's last validator and its station and stay when the phone turns, delete empties it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class HistoryTest : ServerTest() {
    /** The texts of the views with this id on screen. */
    private fun texts(activity: Activity, idName: String): List<String> {
        val id = activity.resources.getIdentifier(idName, "id", activity.packageName)
        fun walk(v: View): List<String> = if (!v.isShown) emptyList()
            else if (v.id == id) listOf((v as TextView).text.toString())
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { walk(g.getChildAt(it)) } } ?: emptyList()
        return walk(activity.window.decorView)
    }

    /** The card numbers of the history rows on screen (the server switch's row holds its text there instead). */
    private fun cards(activity: Activity) = texts(activity, "statusText").filter { it.first().isDigit() }

    private fun copy(name: String): File =
        Files.createTempFile("card", ".txt").toFile().also { File("stubs/card/$name").copyTo(it, true) }

    @Test
    fun twoReadsAreListedTheFilterNarrowsTripsNameTheirStationAndDeleteEmpties() {
        val app = RuntimeEnvironment.getApplication() as TroikaApplication
        Phone.phone(app)
        Robolectric.buildActivity(TroikaActivity::class.java).setup().use { controller ->
            var activity = controller.get()
            fun step(action: () -> Unit) = action().also { Phone.settle(activity) }
            @Suppress("DEPRECATION") fun back() = step { activity.onBackPressed() }
            step {}   // the app starts
            step { Phone.tapCard(controller, activity, copy("troika-card.txt")) }
            back()
            // the first sync (stations, lines, gates) ran as the screen came up; the SDK stores its reply a second later
            // (a delayed post: the phone's clock moves on)
            step { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)) }
            repeat(10) { if (app.troikaSDK.blockGetTroikaCardData) Phone.settle(activity) }   // a read is refused till the last one's check ends
            step { Phone.tapCard(controller, activity, copy("last-trip-card.txt")) }
            step { Phone.view(activity, "historyButton").performClick() }   // the tickets screen's card
            assertEquals(listOf("2000 000 017"), cards(activity))
            assertEquals(listOf("Card read, balance 125"), texts(activity, "titleText"))   // the row's title names its operation

            back()
            // admin mode as the admin settings store it (the library preference): the trips tab is there for admins only
            step { app.troikaSDK.savePreference(PreferenceHelper.PreferencesKeys.isAdminKey, true, null) }
            step { Phone.drawer(activity, "nav_history") }
            assertEquals(listOf("2000 000 017", "1234 567 890"), cards(activity))
            step { (Phone.view(activity, "viewpager") as ViewPager2).setCurrentItem(2, false) }   // the trips
            assertEquals(listOf("Validator 001001"), texts(activity, "titleText"))   // the trip row: the card's last validator
            assertEquals(listOf("Сокольники"), texts(activity, "amountText"))   // its station, by the synced gate
            controller.recreate()   // the phone turns: Android makes the activity and its pages anew from their saved state
            activity = controller.get()
            step {}
            assertEquals(listOf("Validator 001001"), texts(activity, "titleText"))

            step { Phone.menu(activity, "deleteHistory") }
            back()
            step { Phone.drawer(activity, "nav_history") }
            assertEquals(emptyList<String>(), cards(activity))
        }
    }
}
