/*
 * Exercises the PIN login screen under Robolectric against the mock API that AppTest provides.
 * Each test sets the server's reply for a path in answers before the login click, usually through
 * typeAndLogin, which launches LoginActivity, types a PIN and clicks login. The tests then check
 * the form the app sent, the stored login state and PIN, the latest toast, and which screen was
 * started. The success path stores the PIN and opens AfraVPNActivity; refusals, server errors, no
 * server and no network each leave the user logged out.
 */
package com.app.ui.login

import android.net.ConnectivityManager
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.EditText
import com.app.AppTest
import com.app.TestPhone
import com.app.msvpn.R
import com.app.ui.afravpn.AfraVPNActivity
import com.app.util.SharedPrefUtil
import okhttp3.mockwebserver.MockResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class LoginActivityTest : AppTest() {

    /**
     * Each call launches a new LoginActivity, so a second login on the same screen has to click
     * the button again directly.
     */
    private fun typeAndLogin(pin: String): LoginActivity {
        val activity = launch(LoginActivity::class.java)
        activity.findViewById<EditText>(R.id.pinEditText).setText(pin)
        activity.findViewById<View>(R.id.loginButton).performClick()
        return activity
    }

    @Test
    fun aTypedPinLogsInAndOpensTheMainScreen() {
        answers["/login"] = data("Logged in successfully")
        val activity = typeAndLogin("123456")
        // The checks below run only once the activity has queued the next screen to start.
        pump { shadowOf(activity).peekNextStartedActivity() != null }
        // The fields are sorted before comparing, so the test does not depend on the order the
        // client writes them; all three must be present, with the test device's id as unique_key.
        assertEquals("brand_name=ms-vpn&login_pin=123456&unique_key=${TestPhone.ANDROID_ID}",
            request().body.readUtf8().split("&").sorted().joinToString("&"))
        assertTrue(SharedPrefUtil.getLoggedInStatus(app))
        assertEquals("123456", SharedPrefUtil.getPin(app))
        assertEquals(AfraVPNActivity::class.java.name, started(activity))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun anyOtherAnswerOrAnHttpErrorIsShownAndKeepsTheUserOut() {
        // Any data text other than the success message counts as a refusal and is shown word for
        // word.
        answers["/login"] = data("PIN is blocked")
        val activity = typeAndLogin("222222")
        pump { toast() != null }
        assertEquals("PIN is blocked", toast())

        // The same activity is reused, and an HTTP 500 shows the generic login_error text instead
        // of any server text.
        answers["/login"] = MockResponse().setResponseCode(500)
        activity.findViewById<View>(R.id.loginButton).performClick()
        // The wait must look for the new text, because the earlier toast is still the latest one
        // until the second reply is handled.
        pump { toast() == app.getString(R.string.login_error) }
        assertEquals(app.getString(R.string.login_error), toast())
        assertFalse(SharedPrefUtil.getLoggedInStatus(app))
    }

    @Test
    fun whenNoApiServerAnswersTheLoginIsGivenUpAfterEachWasTried() {
        // With the server shut down, every request fails to connect.
        api.shutdown()
        typeAndLogin("123456")
        // The wait ends only when the error toast is shown and no dialog is left open.
        pump { toast() != null && noDialogShowing() }
        assertEquals(app.getString(R.string.login_error), toast())
        assertTrue(noDialogShowing())
        assertFalse(SharedPrefUtil.getLoggedInStatus(app))
    }

    @Test
    fun anEmptyPinIsRefusedOnTheFieldAndNothingIsSent() {
        val field = typeAndLogin("").findViewById<EditText>(R.id.pinEditText)
        // A fixed wait, since nothing observable should change; it gives a wrongly sent request
        // time to reach the server before the count is checked.
        pump(200)
        assertEquals("Enter a valid pin", field.error?.toString())
        assertEquals(0, api.requestCount)
    }

    @Test
    fun withoutANetworkTheUserIsAskedToCheckTheConnection() {
        val manager = app.getSystemService(ConnectivityManager::class.java)
        // Clearing the active network's capabilities makes the device look offline to the app.
        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, null)
        typeAndLogin("123456")
        pump(200)
        assertEquals(app.getString(R.string.check_internet_connection), toast())
        assertEquals(0, api.requestCount)
    }

    @Test
    fun theSavedPinIsPrefilledAndTheEyeShowsAndHidesIt() {
        // The PIN is stored before launch so the screen can prefill it as it is created.
        SharedPrefUtil.putPin(app, "654321")
        val activity = launch(LoginActivity::class.java)
        val field = activity.findViewById<EditText>(R.id.pinEditText)
        val eye = activity.findViewById<View>(R.id.visibilityImageView)
        assertEquals("654321", field.text.toString())
        assertTrue(field.transformationMethod is PasswordTransformationMethod)
        eye.performClick()
        assertTrue(field.transformationMethod is HideReturnsTransformationMethod)
        eye.performClick()
        assertTrue(field.transformationMethod is PasswordTransformationMethod)
    }
}
