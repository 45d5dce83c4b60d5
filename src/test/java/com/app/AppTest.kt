package com.app

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.app.util.SharedPrefUtil
import com.app.webservice.response.OVPNFileResponse
import com.app.webservice.response.OVPNFilesResponse
import de.blinkt.openvpn.core.OpenVPNService
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration
import java.util.Base64
import java.util.concurrent.TimeUnit

/**
 * Test base: the phone is online, MockWebServer is the API and its URL the selected one. Each
 * test says what the API answers on which path; anything else is a 404.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    /**
     * Robolectric gives each test a fresh application, and so fresh SharedPreferences.
     */
    val app: Application = RuntimeEnvironment.getApplication()
    val api = MockWebServer()
    /**
     * Keyed by request path; a test fills this before it starts a screen.
     */
    val answers = HashMap<String, MockResponse>()
    private val controllers = ArrayList<ActivityController<*>>()

    @Before
    fun startApi() {
        // Unmapped paths get a 404, so a call the test did not expect fails.
        api.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) =
                answers[request.path!!] ?: MockResponse().setResponseCode(404)
        }
        // Started before its URL is stored, because the URL carries the port it got.
        api.start()
        TestPhone.prepare(app)
        // Ends in "/", as Retrofit needs for a base URL.
        SharedPrefUtil.putSelectedUrl(app, api.url("/").toString())
        // Index 1 marks the first API URL as selected, so the next failover moves to the second
        // (see BaseViewModelTest).
        SharedPrefUtil.putSelectedUrlIndex(app, 1)
        // The tunnel status is static and outlives a test, so it is reset for each one.
        OpenVPNService.setDefaultStatus()
    }

    @After
    fun stopApi() {
        // runCatching because a test may already have destroyed its screen.
        controllers.forEach { runCatching { it.pause().stop().destroy() } }
        // Some tests shut the API down themselves to make calls fail.
        runCatching { api.shutdown() }
    }

    /**
     * The JSON shape of ApiCallback, e.g. data("2030-12-31") gives {"data":"2030-12-31"}.
     */
    fun data(text: String) = MockResponse().setBody("{\"data\":\"$text\"}")

    /** Runs the main looper while background calls finish, until the condition holds. */
    fun pump(millis: Long = 3000, until: () -> Boolean = { false }) {
        // With the default condition this runs the full time. Sleeping between idles lets
        // background threads finish calls whose results post to the main looper.
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (until()) return
            Thread.sleep(20)
        }
    }

    /** Starts the screen and lets its first frame (and so its bindings) run. */
    fun <T : Activity> launch(type: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(type, intent).also { controllers.add(it) }.setup().get()
            .also { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }

    /**
     * Null when the screen started nothing.
     */
    fun started(activity: Activity): String? = shadowOf(activity).nextStartedActivity?.component?.className

    /** The next request the API received, waiting at most two seconds for it. */
    fun request(): RecordedRequest = api.takeRequest(2, TimeUnit.SECONDS) ?: error("The API got no request")

    fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

    fun noDialogShowing() = ShadowDialog.getShownDialogs().none { it.isShowing }

    /**
     * The flag URL points at the mock API, which answers it with 404 unless a test maps it.
     */
    fun profile(name: String, country: String, credentials: String?) =
        OVPNFileResponse(country, "${api.url("/flags/$name.png")}", name, credentials)

    /** Profiles as a finished download leaves them: the list stored and each file written. */
    fun storeProfiles(vararg files: OVPNFileResponse) {
        SharedPrefUtil.putFilesResponse(app, OVPNFilesResponse("1", files.toList()))
        File(app.cacheDir, "resources").mkdirs()
        // Files go to cacheDir/resources under profileName, where the screens read them.
        files.forEach { File(app.cacheDir, "resources/${it.profileName}").writeText("client\nremote ${it.profileName} 1194\n") }
    }

    /**
     * Example: credentials("u", "p") is Base64 of "u:p", which is "dTpw".
     */
    fun credentials(user: String, password: String): String =
        Base64.getEncoder().encodeToString("$user:$password".toByteArray())

    /** Lays the list out so its rows exist, and returns row [position]. */
    fun row(list: RecyclerView, position: Int): View {
        // A list that is not in a window has no size and creates no rows until it is measured and
        // laid out. Only rows that fit in 800 px exist.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 480, 800)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }
}
