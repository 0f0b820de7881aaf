package by.sydetro.android.troika.app.push

import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import by.sydetro.android.troika.app.J14LoggingTest
import by.sydetro.android.troika.app.Phone
import by.sydetro.android.troika.app.TroikaActivity
import com.huawei.hms.push.HmsMessageService
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import org.robolectric.annotation.GraphicsMode

/** Issue 14 (j14): push messages, delivered as each channel delivers them, handled and shown as notifications. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@ConscryptMode(ConscryptMode.Mode.OFF)   // off in every test: a sandbox with it on, made after one with it off, lacks the native runtime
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

    /** HMS (its stand-in delivers by intent): a message with only a notification shows its title. */
    @Test
    fun huaweiNotificationOnlyMessageIsShown() {
        val app = RuntimeEnvironment.getApplication()
        Phone.phone(app)
        Robolectric.buildActivity(TroikaActivity::class.java).setup().use { controller ->
            Phone.settle(controller.get())
            val intent = HmsMessageService.messageIntent(app, HuaweiPushService::class.java, emptyMap(),
                mapOf("title" to "Top-up done", "body" to "Your card was topped up", "channelId" to "_4topup"))
            Robolectric.buildService(HuaweiPushService::class.java, intent).create().startCommand(0, 1)

            val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val shown = shadowOf(manager).allNotifications.single()
            assertEquals("_4topup", shown.channelId)
            assertEquals("Top-up done", shadowOf(shown).contentTitle.toString())
        }
    }
}
