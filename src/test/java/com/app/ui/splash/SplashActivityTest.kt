/*
 * Checks where SplashActivity sends the user. With READ_PHONE_STATE and CALL_PHONE granted, a
 * logged-out user reaches LoginActivity only after the main looper is advanced, while a logged-in
 * user goes straight to AfraVPNActivity. Without the grants, the splash asks for both, and a
 * result with any denial shows the error_permission toast and closes without starting a screen.
 */
package com.app.ui.splash

import android.Manifest.permission.CALL_PHONE
import android.Manifest.permission.READ_PHONE_STATE
import android.content.pm.PackageManager.PERMISSION_DENIED
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.os.Looper
import com.app.AppTest
import com.app.msvpn.R
import com.app.ui.afravpn.AfraVPNActivity
import com.app.ui.login.LoginActivity
import com.app.util.SharedPrefUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.time.Duration

class SplashActivityTest : AppTest() {

    @Test
    fun withThePermissionsALoggedOutUserReachesLoginAfterTheSplash() {
        shadowOf(app).grantPermissions(READ_PHONE_STATE, CALL_PHONE)
        val splash = launch(SplashActivity::class.java)
        // Nothing is started at launch, which shows that the route to login waits.
        assertNull(shadowOf(splash).peekNextStartedActivity())
        // Advances the paused main looper by 500 ms, so the splash's delay must fit within it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertEquals(LoginActivity::class.java.name, started(splash))
        assertTrue(splash.isFinishing)
    }

    @Test
    fun aLoggedInUserGoesStraightToTheMainScreen() {
        shadowOf(app).grantPermissions(READ_PHONE_STATE, CALL_PHONE)
        SharedPrefUtil.putLoggedInStatus(app, true)
        val splash = launch(SplashActivity::class.java)
        // No looper advance is needed here, so a logged-in user is routed without the delay.
        assertEquals(AfraVPNActivity::class.java.name, started(splash))
        assertTrue(splash.isFinishing)
    }

    @Test
    fun aDeniedPermissionShowsTheErrorAndCloses() {
        val splash = launch(SplashActivity::class.java)
        val request = shadowOf(splash).lastRequestedPermission
        assertEquals(listOf(READ_PHONE_STATE, CALL_PHONE), request.requestedPermissions.toList())
        // One denial out of the two is enough to refuse.
        splash.onRequestPermissionsResult(request.requestCode, arrayOf(READ_PHONE_STATE, CALL_PHONE),
            intArrayOf(PERMISSION_GRANTED, PERMISSION_DENIED))
        assertEquals(app.getString(R.string.error_permission), toast())
        assertTrue(splash.isFinishing)
        // Past the system's permission prompt, nothing else is opened.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        // This takes the one entry already queued, so the null check below covers only screens
        // started after it.
        shadowOf(splash).nextStartedActivity
        assertNull(shadowOf(splash).nextStartedActivity)
    }
}
