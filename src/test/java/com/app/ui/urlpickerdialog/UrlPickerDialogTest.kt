/*
 * Opens UrlPickerDialog from the login screen's settings icon and checks its list of
 * BuildConfig.API_URLS names, in key order, with the stored server's row highlighted. Tapping a
 * row stores that server's URL and a 1-based index, sends one UrlSelectedEvent on the RxBus, shows
 * a confirmation toast and dismisses the dialog. The bus subscription is made before launch and
 * disposed at the end.
 */
package com.app.ui.urlpickerdialog

import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.app.AppTest
import com.app.events.UrlSelectedEvent
import com.app.msvpn.BuildConfig
import com.app.msvpn.R
import com.app.ui.login.LoginActivity
import com.app.util.SharedPrefUtil
import com.michaelflisar.rxbus2.RxBusBuilder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

class UrlPickerDialogTest : AppTest() {

    /**
     * Reads a row's container colour; the cast expects the background to be a plain ColorDrawable.
     */
    private fun background(row: View) = (row.findViewById<View>(R.id.containerLayout).background as ColorDrawable).color

    @Test
    fun theSettingsIconListsTheServersAndATapSwitchesToOne() {
        val events = ArrayList<UrlSelectedEvent>()
        // Subscribing before any click lets the list catch the event sent on selection.
        val subscription = RxBusBuilder.create(UrlSelectedEvent::class.java).subscribe { events.add(it) }
        val activity = launch(LoginActivity::class.java)
        activity.findViewById<View>(R.id.settingsImageView).performClick()
        pump(200)
        val dialog = activity.supportFragmentManager.findFragmentByTag(UrlPickerDialog.TAG) as UrlPickerDialog
        val list = dialog.requireView().findViewById<RecyclerView>(R.id.recyclerView)

        // The stored index 1 is the first server, and its row is the highlighted one.
        val names = BuildConfig.API_URLS.keys.toList()
        assertEquals(names, (0 until list.adapter!!.itemCount).map {
            row(list, it).findViewById<TextView>(R.id.urlNameTextView).text.toString()
        })
        // Row 0 has the cardBg colour as the highlighted row, and the other rows stay white.
        assertEquals(ContextCompat.getColor(app, R.color.cardBg), background(row(list, 0)))
        assertEquals(ContextCompat.getColor(app, R.color.white), background(row(list, 1)))

        // Taps list position 1, the second server.
        row(list, 1).performClick()
        pump(200)
        val url = BuildConfig.API_URLS.values.toList()[1]
        assertEquals(url, SharedPrefUtil.getSelectedUrl(app))
        // The stored index is one more than the list position, so position 1 is stored as 2.
        assertEquals(2, SharedPrefUtil.getSelectedUrlIndex(app))
        assertEquals(listOf(UrlSelectedEvent(url)), events)
        assertEquals(app.getString(R.string.url_selection_successful), toast())
        assertFalse(dialog.isAdded)
        // The bus outlives this test, so the subscription is ended here.
        subscription.dispose()
    }
}
