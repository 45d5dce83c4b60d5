package com.app

import android.Manifest
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.app.msvpn.BuildConfig
import com.app.ui.splash.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.net.Socket
import java.net.URI
import java.time.Duration
import kotlin.concurrent.thread

/**
 * The start command (README): starts the API stand-in on the port of the first API URL, launches
 * SplashActivity as a phone would (permissions granted, Wi-Fi up), follows the screens it opens,
 * prints the one now showing with the texts on it and writes its picture to target/screen.png.
 * Surefire runs it only when asked for by name.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        // Only the first API URL is served, and it must name its port explicitly, since URI.port
        // is -1 when the URL has none.
        val api = URI(BuildConfig.API_URLS.values.first())
        val port = api.port
        val server = ProcessBuilder("java", "stubs/api/ApiServer.java", port.toString()).redirectErrorStream(true).start()
        thread(isDaemon = true) { server.inputStream.bufferedReader().forEachLine { println("[api] $it") } }
        try {
            awaitPort(api.host, port)
            val app = org.robolectric.RuntimeEnvironment.getApplication()
            shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE)
            TestPhone.prepare(app)
            var activity: Activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
            // Each pass gives the current screen 600 ms of main-looper time to start the next one.
            // When nothing was started, the loop ends and activity is the screen left showing.
            while (true) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
                val next = shadowOf(activity).nextStartedActivity ?: break
                @Suppress("UNCHECKED_CAST")
                val type = Class.forName(next.component!!.className) as Class<Activity>
                activity = Robolectric.buildActivity(type, next).setup().get()
            }
            Thread.sleep(1500)
            shadowOf(Looper.getMainLooper()).idle()
            println("Showing: ${activity.javaClass.name}")
            describe(activity.window.decorView, "  ")
            val root = activity.window.decorView
            // createBitmap throws when width or height is 0, so the decor view must already be
            // laid out by setup.
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Picture: target/screen.png")
        } finally {
            server.destroy()
        }
    }

    private fun describe(view: View, indent: String) {
        // A hidden or gone view is skipped together with its whole subtree.
        if (view.visibility != View.VISIBLE) return
        // The check excludes NO_ID (-1) and 0; ids without a resource entry also give null, and
        // the class name is printed instead.
        val id = if (view.id > 0) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
        // EditText is tested before TextView because it is a TextView subclass; a TextView with
        // empty text yields null and so prints no line.
        val text = when (view) {
            is EditText -> "field \"${view.text}\" hint \"${view.hint}\""
            is TextView -> view.text.takeIf { it.isNotEmpty() }?.let { "\"$it\"" }
            else -> view.contentDescription?.let { "icon \"$it\"" }
        }
        if (text != null) println("$indent${id ?: view.javaClass.simpleName}: $text")
        // Children keep the parent's indent, so the printout is flat rather than nested.
        if (view is ViewGroup) for (i in 0 until view.childCount) describe(view.getChildAt(i), indent)
    }

    /**
     * Tries to connect up to 100 times, 200 ms apart, which is about 20 seconds in all, before
     * failing the run.
     */
    private fun awaitPort(host: String, port: Int) {
        repeat(100) {
            if (runCatching { Socket(host, port).close() }.isSuccess) return
            Thread.sleep(200)
        }
        error("The API stand-in did not start on port $port")
    }
}
