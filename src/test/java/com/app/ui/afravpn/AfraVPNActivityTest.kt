/*
 * Drives AfraVPNActivity against MockWebServer answers. Every test starts logged in with PIN
 * 123456 and a pin_expiry answer, then either serves the profile list and its files or seeds them
 * with storeProfiles before launching. Results are read from the screen's views, the adapter's
 * Server items, the latest toast, the resources folder in cacheDir and SharedPrefUtil. Tunnel
 * state is driven through OpenVPNService's status and local broadcasts with action
 * connectionState. pump waits for downloads and API calls made off the main thread.
 */
package com.app.ui.afravpn

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import com.app.AppTest
import com.app.events.UrlSelectedEvent
import com.app.msvpn.R
import com.app.msvpn.model.Server
import com.app.ui.dialog.InformationDialog
import com.app.ui.home.HomeViewModel
import com.app.ui.login.LoginActivity
import com.app.util.SharedPrefUtil
import com.app.webservice.response.OVPNFilesResponse
import com.google.gson.Gson
import com.michaelflisar.rxbus2.RxBus
import de.blinkt.openvpn.core.OpenVPNService
import okhttp3.mockwebserver.MockResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowVpnService
import java.io.File
import java.util.concurrent.TimeUnit

class AfraVPNActivityTest : AppTest() {
    /**
     * The password contains a colon; the list test expects only the part before it, de, as the
     * password.
     */
    private val germany by lazy { profile("de.ovpn", "Germany", credentials("vpnuser", "de:secret")) }
    private val netherlands by lazy { profile("nl.ovpn", "Netherlands", credentials("vpnuser", "nl")) }
    /**
     * A getter, so each use checks the folder afresh; several tests expect it to be gone.
     */
    private val profiles get() = File(app.cacheDir, "resources")

    @Before
    fun loggedIn() {
        SharedPrefUtil.putLoggedInStatus(app, true)
        SharedPrefUtil.putPin(app, "123456")
        answers["/pin_expiry"] = data("2030-12-31")
    }

    private fun serveProfiles() {
        // Serves the list and both files; tests remove one file answer so that download gets the
        // dispatcher's 404.
        answers["/files"] = MockResponse().setBody(Gson().toJson(OVPNFilesResponse("7", listOf(germany, netherlands))))
        answers["/files/de.ovpn"] = MockResponse().setBody("remote de 1194\n")
        answers["/files/nl.ovpn"] = MockResponse().setBody("remote nl 1194\n")
    }

    private fun Activity.list() = findViewById<RecyclerView>(R.id.recyclerView)
    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    /**
     * The items the screen currently holds; the !! fails the test if the adapter has none yet.
     */
    private fun Activity.servers() = (list().adapter as com.app.ui.afravpn.adapter.AfraServerAdapter).items!!

    /**
     * A row tap asks for VPN permission by starting an activity for a result. Answering it with
     * RESULT_OK lets the connection go ahead, and each 100 ms pump runs the click and the result
     * on the main looper.
     */
    private fun tapAndConsent(activity: Activity, position: Int) {
        row(activity.list(), position).performClick()
        pump(100)
        val consent = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(consent.intent, Activity.RESULT_OK, null)
        pump(100)
    }

    @Test
    fun aFirstStartDownloadsEveryProfileAndRefreshesTheList() {
        serveProfiles()
        val activity = launch(AfraVPNActivity::class.java)
        // Waits up to three seconds for both rows to appear and the loader dialog to close.
        pump { activity.list().adapter!!.itemCount == 2 && noDialogShowing() }
        assertEquals("remote de 1194\n", File(profiles, "de.ovpn").readText())
        assertEquals("remote nl 1194\n", File(profiles, "nl.ovpn").readText())
        assertEquals(listOf("de.ovpn", "nl.ovpn"), SharedPrefUtil.getOVPNFilesResponse(app)!!.files!!.map { it.profileName })
        assertEquals(2, activity.list().adapter!!.itemCount)
        assertTrue(noDialogShowing())
    }

    @Test
    fun aFailedDownloadSaysSoAndTakesTheLoaderDown() {
        serveProfiles()
        // nl.ovpn now gets a 404, so one of the two file downloads fails.
        answers.remove("/files/nl.ovpn")
        launch(AfraVPNActivity::class.java)
        pump { toast() != null && noDialogShowing() }
        assertEquals(app.getString(R.string.error_file_downloading), toast())
        assertTrue(noDialogShowing())
        // No list is stored when any file download fails.
        assertNull(SharedPrefUtil.getOVPNFilesResponse(app))
    }

    @Test
    fun aProfileListThatNoApiServerGivesIsGivenUpAfterEachWasTried() {
        // Nothing is answered, so /files gets a 404. The screen must still end with the download
        // error and no loader left open.
        launch(AfraVPNActivity::class.java)
        pump { toast() != null && noDialogShowing() }
        assertEquals(app.getString(R.string.error_file_downloading), toast())
        assertTrue(noDialogShowing())
    }

    @Test
    fun aRefreshWhoseDownloadFailsDropsTheListOfTheDeletedProfiles() {
        // Both profiles are stored, and the refresh download then fails on nl.ovpn.
        storeProfiles(germany, netherlands)
        serveProfiles()
        answers.remove("/files/nl.ovpn")
        val activity = launch(AfraVPNActivity::class.java)
        activity.findViewById<View>(R.id.refreshButton).performClick()
        pump { toast() != null && activity.servers().isEmpty() }
        assertEquals(app.getString(R.string.error_file_downloading), toast())
        assertNull(SharedPrefUtil.getOVPNFilesResponse(app))
        // The whole resources folder is deleted, not only the missing file.
        assertFalse(profiles.exists())
        assertTrue(activity.servers().isEmpty())
    }

    @Test
    fun aRefreshWithoutAProfileListSaysSoAndTakesTheLoaderDown() {
        // Nothing serves /files, so the refresh gets no list. This path reports
        // something_went_wrong rather than the download error.
        storeProfiles(germany)
        val activity = launch(AfraVPNActivity::class.java)
        activity.findViewById<View>(R.id.refreshButton).performClick()
        pump { toast() != null && noDialogShowing() }
        assertEquals(app.getString(R.string.something_went_wrong), toast())
        assertTrue(noDialogShowing())
    }

    @Test
    fun theListShowsEachProfileWithCredentialsAndTheExpiryDate() {
        // The second profile has null credentials and must be left out of the list, hence single()
        // below.
        storeProfiles(germany, profile("xx.ovpn", "Nowhere", null))
        val activity = launch(AfraVPNActivity::class.java)
        pump { activity.text(R.id.expiryDateTextView).isNotEmpty() }
        assertEquals("2030-12-31", activity.text(R.id.expiryDateTextView))
        // The first recorded request is the pin_expiry call, form-encoded with the stored PIN.
        assertEquals("pin=123456", request().body.readUtf8())
        val server = activity.servers().single()
        assertEquals(listOf("Germany", "vpnuser", "de"), listOf(server.country, server.ovpnUserName, server.ovpnUserPassword))
        // Server.ovpn holds the path of the profile file under cacheDir/resources.
        assertEquals(File(profiles, "de.ovpn").path, server.ovpn)
        val row = row(activity.list(), 0)
        assertEquals("Germany", row.findViewById<TextView>(R.id.serverNameTextView).text)
        // The flag URL points at /flags on MockWebServer, which has no answer for it; the row must
        // still carry a drawable.
        assertNotNull(row.findViewById<ImageView>(R.id.flagImage).drawable)
    }

    @Test
    fun tappingARowConnectsAndTappingItAgainDisconnects() {
        storeProfiles(germany, netherlands)
        val activity = launch(AfraVPNActivity::class.java)
        // Position 1 is Netherlands, so only the second row is marked connected.
        tapAndConsent(activity, 1)
        assertEquals("CONNECTED", OpenVPNService.getStatus())
        assertEquals("Connected", activity.text(R.id.connectionStateTextView))
        assertEquals(listOf(false, true), activity.servers().map { it.isConnected })

        // The screen shows the byte counts exactly as the broadcast extras give them.
        LocalBroadcastManager.getInstance(app).sendBroadcast(Intent("connectionState")
            .putExtra("state", "CONNECTED").putExtra("byteIn", "12 kB").putExtra("byteOut", "3 kB"))
        pump(100)
        assertEquals(listOf("12 kB", "3 kB"), listOf(activity.text(R.id.downloadSpeedTextView), activity.text(R.id.uploadSpeedTextView)))

        // Tapping the connected row again stops the tunnel and clears every mark.
        row(activity.list(), 1).performClick()
        pump(100)
        assertEquals("NOPROCESS", OpenVPNService.getStatus())
        assertEquals(app.getString(R.string.not_connected_to_any_server), activity.text(R.id.connectionStateTextView))
        assertEquals(listOf(false, false), activity.servers().map { it.isConnected })

        // A refresh here has no /files answer and must not bring any mark back.
        activity.findViewById<View>(R.id.refreshButton).performClick()
        assertEquals(listOf(false, false), activity.servers().map { it.isConnected })
    }

    @Test
    fun aClosedScreenGetsNoMoreTunnelStates() {
        storeProfiles(germany)
        // Built without launch, so the test holds the controller and can destroy the screen
        // itself.
        val screen = Robolectric.buildActivity(AfraVPNActivity::class.java).setup()
        val fragment = screen.get().supportFragmentManager.findFragmentById(R.id.container) as AfraVPNFragment
        // After destroy the fragment must no longer react, so the broadcast below leaves the
        // default text in place.
        screen.pause().stop().destroy()
        LocalBroadcastManager.getInstance(app).sendBroadcast(Intent("connectionState").putExtra("state", "CONNECTED"))
        pump(100)
        assertEquals(app.getString(R.string.not_connected_to_any_server), fragment.binding.connectionStateTextView.text)
    }

    @Test
    fun aRecreatedScreenMarksTheRowOfTheTunnelThatIsUp() {
        storeProfiles(germany, netherlands)
        // Builds the Netherlands Server the way the screen does, from the stored profiles, so it
        // matches the list's item.
        val connected: Server = HomeViewModel().getServerList(app)[1]
        SharedPrefUtil.putServer(app, connected)
        SharedPrefUtil.putLastSelectedServer(app, connected)
        // A null prepare result means VPN permission is already held, so startVpn runs without a
        // consent screen.
        ShadowVpnService.setPrepareResult(null)
        de.blinkt.openvpn.OpenVpnApi.startVpn(app, "remote nl 1194", "Netherlands", "vpnuser", "nl")

        val activity = launch(AfraVPNActivity::class.java)
        // launch idles the looper, so the marks are read right after the first frame.
        assertEquals(listOf(false, true), activity.servers().map { it.isConnected })
        assertEquals("Connected", activity.text(R.id.connectionStateTextView))
    }

    @Test
    fun anExpiredPinWipesTheProfilesAndPrefsAndReturnsToLogin() {
        storeProfiles(germany)
        // This answer text is expected to appear unchanged in the toast.
        answers["/pin_expiry"] = data("Pin expired on 2020-01-31")
        val activity = launch(AfraVPNActivity::class.java)
        pump { activity.isFinishing }
        assertEquals(LoginActivity::class.java.name, started(activity))
        assertEquals("Pin expired on 2020-01-31", toast())
        assertFalse(profiles.exists())
        // The prefs are wiped, so the PIN reads null.
        assertNull(SharedPrefUtil.getPin(app))
    }

    @Test
    fun refreshStopsTheTunnelAndDownloadsTheProfilesAgain() {
        storeProfiles(germany)
        serveProfiles()
        val activity = launch(AfraVPNActivity::class.java)
        // Connects the single stored profile before the refresh.
        tapAndConsent(activity, 0)
        activity.findViewById<View>(R.id.refreshButton).performClick()
        // Waits until the second profile from the refreshed list shows up.
        pump { activity.servers().size == 2 }
        assertEquals("NOPROCESS", OpenVPNService.getStatus())
        assertEquals(listOf(false, false), activity.servers().map { it.isConnected })
        assertTrue(File(profiles, "nl.ovpn").exists())
        // The refresh also forgets the last selected server, so no row stays marked.
        assertNull(SharedPrefUtil.getLastSelectedServer(app))
    }

    @Test
    fun aNewApiServerWithNoAnswerResetsTheScreenAndSaysSomethingWentWrong() {
        storeProfiles(germany)
        val activity = launch(AfraVPNActivity::class.java)
        pump(300)
        // Shutting the API down first means the URL announced next refuses connections.
        api.shutdown()
        // Announces the URL over RxBus as if the user had picked it; the screen's follow-up call
        // then fails.
        RxBus.get().send(UrlSelectedEvent(api.url("/").toString()))
        pump { toast() != null }
        assertEquals(app.getString(R.string.something_went_wrong), toast())
        // The screen stays open, and only the toast reports the failure.
        assertFalse(activity.isFinishing)
    }

    @Test
    fun logoutAsksFirstThenSignsOutAndWipesTheProfiles() {
        storeProfiles(germany)
        answers["/logout"] = data("Logged out successfully")
        val activity = launch(AfraVPNActivity::class.java)
        activity.findViewById<View>(R.id.logOutImageView).performClick()
        val alert = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(app.getString(R.string.logout_message), shadowOf(alert).let { alert.findViewById<TextView>(android.R.id.message)!!.text })
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        pump { activity.isFinishing }
        assertEquals(LoginActivity::class.java.name, started(activity))
        assertEquals("Logged out successfully", toast())
        // Reads recorded requests until one is the logout POST with the PIN. takeRequest returns
        // null after a second with none, and that null ends the sequence.
        assertTrue(generateSequence { api.takeRequest(1, TimeUnit.SECONDS) }
            .any { it.path == "/logout" && it.body.readUtf8() == "pin=123456" })
        assertFalse(profiles.exists())
        assertFalse(SharedPrefUtil.getLoggedInStatus(app))
    }

    @Test
    fun aLogoutThatNoApiServerAnswersIsGivenUpAndKeepsTheUserIn() {
        storeProfiles(germany)
        val activity = launch(AfraVPNActivity::class.java)
        pump(300)
        // From here on, the logout request goes to a closed port.
        api.shutdown()
        activity.findViewById<View>(R.id.logOutImageView).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        pump { toast() != null && noDialogShowing() }
        assertEquals(app.getString(R.string.something_went_wrong), toast())
        assertTrue(noDialogShowing())
        // A failed logout leaves the logged-in flag set.
        assertTrue(SharedPrefUtil.getLoggedInStatus(app))
    }

    @Test
    fun theInformationTextOpensTheInformationDialog() {
        storeProfiles(germany)
        val activity = launch(AfraVPNActivity::class.java)
        activity.findViewById<View>(R.id.infoTextView).performClick()
        pump(100)
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.container)!!
        // The dialog is found in the fragment's child fragment manager under
        // InformationDialog.TAG, not in the activity's fragment manager.
        val dialog = fragment.childFragmentManager.findFragmentByTag(InformationDialog.TAG) as InformationDialog
        assertTrue(dialog.dialog!!.isShowing)
    }
}
