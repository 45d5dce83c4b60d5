/*
 * Exercises HomeActivity and its server list against stored profiles. It covers the connect and
 * disconnect path through OpenVPNService, the fragment ignoring broadcasts once its screen is
 * destroyed, and ServerSpinnerAdapter bound to a bare RecyclerView. ShadowVpnService's null
 * prepare result means permission is already held, so a row tap connects without a consent screen.
 */
package com.app.ui.home

import android.content.Intent
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.AppTest
import com.app.core.OnItemClickListener
import com.app.msvpn.R
import com.app.msvpn.model.Server
import com.app.ui.home.adapter.ServerAdapter
import com.app.util.SharedPrefUtil
import de.blinkt.openvpn.core.OpenVPNService
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowVpnService

class HomeActivityTest : AppTest() {

    @Test
    fun theHomeScreenListsTheServersConnectsAndDisconnects() {
        storeProfiles(profile("de.ovpn", "Germany", credentials("u", "p")), profile("nl.ovpn", "Netherlands", credentials("u", "q")))
        // The expiry date shown comes from prefs; this test sets no pin_expiry answer.
        SharedPrefUtil.putExpiryDate(app, "2030-12-31")
        ShadowVpnService.setPrepareResult(null)
        val activity = launch(HomeActivity::class.java)
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        val box = activity.findViewById<View>(R.id.connectedStateContainer)
        assertEquals("2030-12-31", activity.findViewById<TextView>(R.id.expiryDateTextView).text)
        assertEquals(2, list.adapter!!.itemCount)

        row(list, 0).performClick()
        pump(200)
        assertEquals("CONNECTED", OpenVPNService.getStatus())
        // While connected, the list is hidden and the connected box is shown; disconnecting swaps
        // them back.
        assertEquals(listOf(View.GONE, View.VISIBLE), listOf(list.visibility, box.visibility))
        // The session timer starts from zero on connect.
        assertEquals("00:00:00", activity.findViewById<TextView>(R.id.sessionTimeTextView).text)

        activity.findViewById<View>(R.id.disconnectButton).performClick()
        pump(200)
        assertEquals("NOPROCESS", OpenVPNService.getStatus())
        assertEquals(listOf(View.VISIBLE, View.GONE), listOf(list.visibility, box.visibility))
        // The adapter's item loses its connected mark as well, not only the views.
        assertEquals(false, (list.adapter as ServerAdapter).getItem(0)!!.isConnected)
    }

    @Test
    fun aClosedHomeScreenGetsNoMoreTunnelStates() {
        SharedPrefUtil.putExpiryDate(app, "2030-12-31")
        val screen = Robolectric.buildActivity(HomeActivity::class.java).setup()
        // This screen's fragment is found by HomeFragment.TAG, not by container id.
        val fragment = screen.get().supportFragmentManager.findFragmentByTag(HomeFragment.TAG) as HomeFragment
        screen.pause().stop().destroy()
        LocalBroadcastManager.getInstance(app).sendBroadcast(Intent("connectionState").putExtra("state", "CONNECTED"))
        pump(100)
        // The destroyed screen ignores the broadcast, so the default text stays.
        assertEquals(app.getString(R.string.not_connected_to_any_server), fragment.binding.connectionState.text)
    }

    @Test
    fun theSpinnerAdapterListsServersByCountryAndReportsTaps() {
        // A themed context is used because the rows are inflated here without an activity.
        val list = RecyclerView(ContextThemeWrapper(app, R.style.AppTheme))
        list.layoutManager = LinearLayoutManager(list.context)
        val adapter = ServerSpinnerAdapter()
        list.adapter = adapter
        // Two servers are added, so row 1 should show the second one's country.
        adapter.addItems(listOf(Server("Germany", null, "de", "u", "p"), Server("Netherlands", null, "nl", "u", "q")))
        var tapped = -1
        adapter.setOnItemClickListener(onItemClickListener = object : OnItemClickListener {
            override fun onItemClick(position: Int, view: View) {
                tapped = position
            }
        })
        val second = row(list, 1)
        assertEquals("Netherlands", second.findViewById<TextView>(R.id.serverNameTextView).text)
        second.performClick()
        // The listener receives the adapter position of the tapped row.
        assertEquals(1, tapped)
    }
}
