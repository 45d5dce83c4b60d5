/*
 * Checks that setUpBaseUrl rotates through BuildConfig.API_URLS, starting from a stored index of
 * 0.
 */
package com.app.core

import com.app.AppTest
import com.app.msvpn.BuildConfig
import com.app.util.SharedPrefUtil
import org.junit.Assert.assertEquals
import org.junit.Test

class BaseViewModelTest : AppTest() {

    private val viewModel = object : BaseViewModel() {
        fun nextUrl() = setUpBaseUrl(app)
    }

    @Test
    fun eachFailedCallMovesToTheNextApiUrlAndWrapsAround() {
        SharedPrefUtil.putSelectedUrlIndex(app, 0)
        val urls = BuildConfig.API_URLS.values.toList()
        // From index 0, three calls give URL 1, URL 2 and then URL 1 again, leaving index 1
        // stored.
        assertEquals(listOf(urls[0], urls[1], urls[0]), List(3) { viewModel.nextUrl() })
        assertEquals(urls[0], SharedPrefUtil.getSelectedUrl(app))
        assertEquals(1, SharedPrefUtil.getSelectedUrlIndex(app))
    }
}
