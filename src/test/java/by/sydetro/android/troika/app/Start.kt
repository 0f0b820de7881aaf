package by.sydetro.android.troika.app

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.io.FileOutputStream
import kotlin.system.exitProcess

/**
 * The start: Android's part, played by Robolectric. Boots the app from its manifest (its Application and
 * its launcher activity), performs the actions given as arguments, prints the screen as a text tree and
 * writes a PNG (-Dstart.png, default target/screenshots/start.png).
 *
 * Actions: click:ID  type:ID=TEXT  back  (ID is a view id name of the app's resources)
 */
object Start {
    const val APPLICATION = "by.sydetro.android.troika.app.TroikaApplication"
    const val MAIN_ACTIVITY = "by.sydetro.android.troika.app.TroikaActivity"

    @JvmStatic
    fun main(args: Array<String>) {
        System.setProperty("robolectric.usePreinstrumentedJars",
            System.getProperty("robolectric.usePreinstrumentedJars", "false"))
        System.setProperty("start.actions", args.joinToString("\u0000"))
        System.setProperty("salepoint.port", stubs.server.SalePointServer.start(0).toString())   // the replacement sale-point server
        val result = JUnitCore().run(AppSession::class.java)
        result.failures.forEach { System.err.println(it.message ?: it.trace) }
        exitProcess(if (result.wasSuccessful()) 0 else 1)
    }
}

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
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
        Robolectric.buildActivity(activityClass).setup().use { controller ->
            val activity: Activity = controller.get()
            val actions = System.getProperty("start.actions", "").split('\u0000').filter { it.isNotBlank() }
            for (action in actions) {
                println("> $action")
                val name = action.substringBefore(':')
                val arg = action.substringAfter(':', "")
                when (name) {
                    "click" -> view(activity, arg).performClick()
                    "type" -> (view(activity, arg.substringBefore('=')) as EditText).setText(arg.substringAfter('='))
                    "back" -> @Suppress("DEPRECATION") activity.onBackPressed()
                    else -> error("unknown action '$action'")
                }
                shadowOf(Looper.getMainLooper()).idle()
            }
            println("=== ${activity.javaClass.simpleName}: ${activity.title} ===")
            dump(activity.window.decorView, 0)
            screenshot(activity.window.decorView, File(System.getProperty("start.png", "target/screenshots/start.png")))
        }
    }

    private fun view(activity: Activity, idName: String): View {
        val id = activity.resources.getIdentifier(idName, "id", activity.packageName)
        return activity.findViewById(id) ?: error("no view with id '$idName' on the screen")
    }

    private fun dump(v: View, depth: Int) {
        if (v.visibility != View.VISIBLE) return
        val id = if (v.id != View.NO_ID) runCatching { "#" + v.resources.getResourceEntryName(v.id) }.getOrDefault("") else ""
        val text = (v as? TextView)?.text?.takeIf { it.isNotEmpty() }?.let { " \"$it\"" } ?: ""
        if (id.isNotEmpty() || text.isNotEmpty() || depth < 2)
            println("  ".repeat(depth) + v.javaClass.simpleName + id + text + " [${v.left},${v.top} ${v.width}x${v.height}]")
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
