package com.app.webservice.response

/** The API's answer to login, pin_expiry and logout: a message in data. */
data class ApiCallback(val data: String?)
