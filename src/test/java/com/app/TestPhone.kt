package com.app

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.provider.Settings
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/** Test helper: the device as a phone has it, online over Wi-Fi and with its Android ID. */
object TestPhone {
    /**
     * A fixed ID, so every run sends the same device identity.
     */
    const val ANDROID_ID = "a1b2c3d4e5f60718"

    fun prepare(context: Context) {
        Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, ANDROID_ID)
        val manager = context.getSystemService(ConnectivityManager::class.java)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        // Bound to the active network, so a check on that network sees Wi-Fi.
        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, capabilities)
    }
}
