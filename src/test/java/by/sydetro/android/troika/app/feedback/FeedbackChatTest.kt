package by.sydetro.android.troika.app.feedback

import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import by.sydetro.android.troika.app.Phone
import by.sydetro.android.troika.app.ServerTest
import by.sydetro.android.troika.app.TroikaActivity
import java.awt.image.BufferedImage
import java.io.File
import java.util.Base64
import javax.imageio.ImageIO
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import stubs.server.SalePointServer

/** The support chat: a new request goes to the server, is listed, its chat shows the server's reply, an attached image opens. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class FeedbackChatTest : ServerTest() {
    @Test
    fun aSentRequestIsListedItsChatShowsTheReplyAndAnAttachedImage() {
        Phone.phone(RuntimeEnvironment.getApplication())
        Robolectric.buildActivity(TroikaActivity::class.java).setup().use { controller ->
            val activity = controller.get()
            fun step(action: () -> Unit) = action().also { Phone.settle(activity) }
            fun screen() = StringBuilder().also { Phone.text(activity.window.decorView, it) }.toString()
            step { Phone.drawer(activity, "navSettingReports") }
            step { Phone.view(activity, "createButton").performClick() }
            step { Phone.tap(activity, "Other") }
            (Phone.view(activity, "etMessage") as EditText).setText("The gate does not read my card")
            step { Phone.view(activity, "fabSend").performClick() }
            val email = Phone.view(activity, "etEmail") as EditText
            assertEquals("Fill in this field", email.error?.toString())   // no e-mail: not sent
            assertTrue(SalePointServer.state.feedback.isEmpty())

            email.setText("user@example.com")
            step { Phone.view(activity, "fabSend").performClick() }
            val thread = SalePointServer.state.feedback.values.single()
            val sent = ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message)
            assertEquals("Request ${thread.id} is sent.", sent.text.toString())
            step { Phone.tap(activity, "OK") }
            step { Phone.tap(activity, "Support replies") }
            assertTrue(screen(), "Request ${thread.id};" in screen())

            // The server's push for the support reply: the app fetches the thread's messages since the customer's one.
            step { Phone.push(mapOf("id" to thread.id, "timestamp" to thread.items.first().created.toString())) }
            step { Phone.tap(activity, "Request ${thread.id}") }
            val reply = thread.items.last()
            assertEquals("s", reply.direction)
            assertTrue(screen(), "${reply.text};" in screen())
            assertEquals(screen(), 1, "The gate does not read my card".toRegex().findAll(screen()).count())   // the sent request is kept once

            // An attached image goes to the server and opens in the viewer.
            val photo = File.createTempFile("photo", ".png").also { ImageIO.write(BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", it) }
            step { Phone.view(activity, "selectImage").performClick(); Phone.pick(activity, photo) }
            step { Phone.view(activity, "sendMessage").performClick() }
            assertArrayEquals(photo.readBytes(), Base64.getMimeDecoder().decode(thread.items.mapNotNull { it.image }.single()))
            step { Phone.tap(activity, photo.name) }
            Phone.started(activity).setup().use { viewer ->
                Phone.settle(viewer.get())
                assertNotNull((Phone.view(viewer.get(), "image") as ImageView).drawable)
            }
        }
    }
}
