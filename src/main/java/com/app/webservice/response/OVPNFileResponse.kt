package com.app.webservice.response

/**
 * One VPN profile: fileName is the country shown, flag the flag image URL, profileName the config
 * file to download, credentials Base64 of "user:password".
 */
data class OVPNFileResponse(
    val fileName: String?,
    val flag: String?,
    val profileName: String?,
    val credentials: String?
)
