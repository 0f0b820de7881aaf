package by.sydetro.android.troika.app.generic

import by.sydetro.android.troika.app.Phone
import by.sydetro.android.troika.app.R
import by.sydetro.android.troika.app.ServerTest
import by.sydetro.android.troika.app.TroikaActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.ConscryptMode
import org.robolectric.annotation.GraphicsMode

/**
 * The return from a bank app (BackToAppActivity) brings back the main activity on the screen the user left;
 * a link on the app's host opens the main activity on its home screen.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@ConscryptMode(ConscryptMode.Mode.OFF)
class BackToAppTest : ServerTest() {
    @Test
    fun theReturnKeepsTheScreenAndALinkOpensTheHomeScreen() {
        Phone.phone(RuntimeEnvironment.getApplication())
        Robolectric.buildActivity(TroikaActivity::class.java).setup().use { controller ->
            val activity = controller.get()
            Phone.settle(activity)
            Phone.drawer(activity, "nav_about")
            Phone.settle(activity)
            assertNull(Phone.deliver(controller, activity,
                "#Intent;component=by.sydetro.android.troika.app/.generic.BackToAppActivity;end"))
            assertEquals(R.id.aboutFragment, activity.navController.currentDestination!!.id)

            val opened = Phone.deliver(controller, activity, "https://links.example/payment?type=6")!!.get() as TroikaActivity
            assertEquals(R.id.troikaFragment, opened.navController.currentDestination!!.id)
        }
    }
}
