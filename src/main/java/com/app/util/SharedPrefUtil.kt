/*
 * Every value lives in one private preferences file under a fixed key. Objects are turned into
 * JSON by the single Gson instance and written through putString, then read back through getJson.
 * Writes use apply(), so a read right after a write already sees the new value while the disk
 * write happens later. Keys that were never stored read as false, 0 or null, and clear() resets
 * login, PIN, URL, profile list and servers together.
 */
package com.app.util

import android.content.Context
import android.content.SharedPreferences
import com.app.msvpn.model.Server
import com.app.webservice.response.OVPNFilesResponse
import com.google.gson.Gson

/**
 * The app's saved state: login, PIN, the selected API server, the downloaded profile list and
 * the servers picked for the VPN. Objects are kept as JSON.
 */
object SharedPrefUtil {
    private const val PREFS_NAME = "msvpn_prefs"
    private const val KEY_LOGGED_IN = "logged_in"
    private const val KEY_PIN = "pin"
    private const val KEY_SELECTED_URL = "selected_url"
    private const val KEY_SELECTED_URL_INDEX = "selected_url_index"
    private const val KEY_EXPIRY_DATE = "expiry_date"
    private const val KEY_VERSION = "version"
    private const val KEY_FILES_RESPONSE = "files_response"
    private const val KEY_CONNECTED_SERVER = "connected_server"
    private const val KEY_LAST_SELECTED_SERVER = "last_selected_server"

    /**
     * One Gson instance serves every object read and write, so stored JSON always round-trips
     * through the same default settings.
     */
    private val gson = Gson()

    private fun prefs(context: Context): SharedPreferences =
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    /**
     * A null value removes the key, as SharedPreferences.Editor.putString does, so the matching
     * JSON getter then returns null.
     */
    private fun putString(context: Context, key: String, value: String?) =
        prefs(context).edit().putString(key, value).apply()

    /**
     * Returns null when the key is absent; stored text that is not valid JSON for the type makes
     * Gson throw instead.
     */
    private fun <T> getJson(context: Context, key: String, type: Class<T>): T? =
        prefs(context).getString(key, null)?.let { gson.fromJson(it, type) }

    fun getLoggedInStatus(context: Context): Boolean = prefs(context).getBoolean(KEY_LOGGED_IN, false)

    fun putLoggedInStatus(context: Context, loggedIn: Boolean) =
        prefs(context).edit().putBoolean(KEY_LOGGED_IN, loggedIn).apply()

    fun getPin(context: Context): String? = prefs(context).getString(KEY_PIN, null)

    fun putPin(context: Context, pin: String) = putString(context, KEY_PIN, pin)

    /** Null until a URL is stored. */
    fun getSelectedUrl(context: Context): String? = prefs(context).getString(KEY_SELECTED_URL, null)

    fun putSelectedUrl(context: Context, url: String) = putString(context, KEY_SELECTED_URL, url)

    /** 1-based position in BuildConfig.API_URLS; 0 while none is stored. */
    fun getSelectedUrlIndex(context: Context): Int = prefs(context).getInt(KEY_SELECTED_URL_INDEX, 0)

    fun putSelectedUrlIndex(context: Context, index: Int) =
        prefs(context).edit().putInt(KEY_SELECTED_URL_INDEX, index).apply()

    fun getExpiryDate(context: Context): String? = prefs(context).getString(KEY_EXPIRY_DATE, null)

    fun putExpiryDate(context: Context, date: String) = putString(context, KEY_EXPIRY_DATE, date)

    fun putVersion(context: Context, version: String?) = putString(context, KEY_VERSION, version)

    fun getOVPNFilesResponse(context: Context): OVPNFilesResponse? =
        getJson(context, KEY_FILES_RESPONSE, OVPNFilesResponse::class.java)

    /**
     * Passing null removes the stored list through putString, so getOVPNFilesResponse then returns
     * null.
     */
    fun putFilesResponse(context: Context, response: OVPNFilesResponse?) =
        putString(context, KEY_FILES_RESPONSE, response?.let { gson.toJson(it) })

    fun getServer(context: Context): Server? = getJson(context, KEY_CONNECTED_SERVER, Server::class.java)

    fun putServer(context: Context, server: Server) =
        putString(context, KEY_CONNECTED_SERVER, gson.toJson(server))

    fun getLastSelectedServer(context: Context): Server? =
        getJson(context, KEY_LAST_SELECTED_SERVER, Server::class.java)

    /**
     * A null server removes the key, just as clearSelectedServer does.
     */
    fun putLastSelectedServer(context: Context, server: Server?) =
        putString(context, KEY_LAST_SELECTED_SERVER, server?.let { gson.toJson(it) })

    /** Forgets the last selected server, so no list row is marked as connected on return. */
    fun clearSelectedServer(context: Context) =
        prefs(context).edit().remove(KEY_LAST_SELECTED_SERVER).apply()

    /**
     * Removes every key in the file, including the selected URL and its index, so
     * getSelectedUrlIndex reads 0 afterwards.
     */
    fun clear(context: Context) = prefs(context).edit().clear().apply()
}
