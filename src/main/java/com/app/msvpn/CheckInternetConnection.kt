package com.app.msvpn

import android.content.Context
import android.net.ConnectivityManager

/** Tells whether the device has a connected network before a VPN tunnel is started. */
class CheckInternetConnection {

    /**
     * activeNetworkInfo is deprecated, hence the suppression.
     */
    @Suppress("DEPRECATION")
    fun netCheck(context: Context?): Boolean {
        // A null context or missing service gives false rather than a crash.
        val manager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        // False as well while a network is still connecting.
        return manager?.activeNetworkInfo?.isConnected == true
    }
}
