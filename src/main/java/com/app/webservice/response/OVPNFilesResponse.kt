package com.app.webservice.response

/** The profile list: its version and one entry per profile. */
data class OVPNFilesResponse(val version: String?, val files: List<OVPNFileResponse>?)
