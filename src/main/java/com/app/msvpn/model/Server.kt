package com.app.msvpn.model

/**
 * A VPN profile the user can connect to: ovpn is the path of its downloaded config file. It is
 * stored in the shared preferences as JSON, isConnected included.
 */
class Server(
    val country: String?,
    val flagUrl: String?,
    val ovpn: String,
    val ovpnUserName: String,
    val ovpnUserPassword: String
) {
    /**
     * Not a constructor parameter, so each new Server starts disconnected until it is set.
     */
    var isConnected: Boolean = false
}
