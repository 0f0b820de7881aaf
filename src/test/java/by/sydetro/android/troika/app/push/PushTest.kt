package by.sydetro.android.troika.app.push

import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import by.sydetro.android.troika.app.Phone
import by.sydetro.android.troika.app.ServerTest
import by.sydetro.android.troika.app.TroikaActivity
import by.sydetro.android.troika.app.TroikaApplication
import by.sydetro.android.troika.troikasdk.db.data.SessionItem
import com.huawei.hms.push.HmsMessageService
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
import java.time.LocalDateTime
import stubs.server.SalePointServer
import stubs.server.Session

/** Push messages, delivered as each channel delivers them, handled and shown as notifications. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@ConscryptMode(ConscryptMode.Mode.OFF)   // off in every test: a sandbox with it on, made after one with it off, lacks the native runtime
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class PushTest : ServerTest() {
    /** Each test is a process of its own: the push service (one a process) is made afresh for the test's Application. */
    @Before
    fun newProcess() = PushService::class.java.getDeclaredField("instance").run { isAccessible = true; set(null, null) }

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

    /**
     * Server-triggered task (exec_task): a top-up push with a session stores it as pending; the task (no session id) finds
     * the pending session and reports it to support (the server gets the "send data job" request). With a session id the
     * task clarifies that stored session with the server (the server closes it), and the store drops it.
     */
    @Test
    fun execTaskSendsTheStoredSessions() {
        val app = RuntimeEnvironment.getApplication() as TroikaApplication
        Phone.phone(app)
        Robolectric.buildActivity(TroikaActivity::class.java).setup().use { controller ->
            Phone.settle(controller.get())
            Phone.push(mapOf("channel" to "_4topup", "title" to "Top-up", "short" to "Paid", "text" to "Hold the card", "session_id" to "S-j14", "uid" to "AQIDBA=="))
            val pending = app.troikaSDK.appExecutors.diskIO.submit<List<SessionItem>> { app.troikaSDK.sessionRepository.sessionDao.pending }.get()
            assertEquals(listOf("S-j14"), pending.map { it.sessionId })
            val threads = SalePointServer.state.feedback.size
            Phone.push(mapOf("exec_task" to "send"))
            val end = System.currentTimeMillis() + 20_000
            while (SalePointServer.state.feedback.size == threads && System.currentTimeMillis() < end) Phone.settle(controller.get())
            assertTrue(SalePointServer.state.feedback.values.drop(threads).any { it.items.first().text == "send data job" })

            val session = Session("S-j14c", "", LocalDateTime.now()).also { SalePointServer.state.sessions[it.id] = it }
            app.troikaSDK.saveSessionItem(SessionItem(0L, session.id, "O-j14", "cl_cancel", "", "", "", ""))   // as an unconfirmed write leaves it
            Phone.push(mapOf("exec_task" to "send", "session_id" to session.id))
            while (!session.closed && System.currentTimeMillis() < end + 20_000) Phone.settle(controller.get())
            assertTrue(session.closed)
            assertEquals(emptyList<SessionItem>(), app.troikaSDK.appExecutors.diskIO.submit<List<SessionItem>> { app.troikaSDK.sessionRepository.sessionDao.getBySessionId(session.id) }.get())
        }
    }
}
