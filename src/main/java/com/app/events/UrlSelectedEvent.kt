package com.app.events

/** Sent on the RxBus when the user picks another API server. */
data class UrlSelectedEvent(val url: String)
