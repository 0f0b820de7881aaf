package by.sydetro.android.troika.app.push

import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import by.sydetro.android.troika.app.J14LoggingTest
import by.sydetro.android.troika.app.Phone
import by.sydetro.android.troika.app.TroikaActivity
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** Issue 14 (j14): a push message, delivered as Firebase Messaging delivers it, handled and shown as a notification. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class J14PushTest {
    companion object {
        @BeforeClass @JvmStatic
        fun platform() = J14LoggingTest.platform()
    }

    @Test
    fun firebaseMessageIsShownAsNotification() {
        val app = RuntimeEnvironment.getApplication()
        Phone.phone(app)
        Robolectric.buildActivity(TroikaActivity::class.java).setup().use { controller ->
            Phone.settle(controller.get())
            val message = Bundle().apply {
                putString("google.message_id", "j14-1")
                putString("from", "/topics/_2n")
                putString("channel", "_2n")
                putString("title", "Metro news")
                putString("short", "Station closed")
                putString("text", "The station is closed on Sunday")
            }
            Robolectric.buildService(TroikaFirebaseMessagingService::class.java).create().get()
                .onMessageReceived(com.google.firebase.messaging.RemoteMessage(message))

            val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val shown = shadowOf(manager).allNotifications.single()
            assertEquals("_2n", shown.channelId)
            assertEquals("Metro news", shadowOf(shown).contentTitle.toString())
            assertEquals("Station closed", shadowOf(shown).contentText.toString())
        }
    }
}
