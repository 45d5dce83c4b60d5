/*
 * Shows a list of VPN servers, connects to or disconnects from the one the user taps, and shows
 * connection state, session time and traffic reported by the OpenVPN service. A tapped row is
 * marked connected and posted to the view model's selectedServer LiveData. Its observer calls
 * newServer, which saves the server and runs prepareVpn. That asks for VPN consent, then startVpn
 * reads the server's .ovpn file and hands its text to OpenVpnApi. Status flows back through the
 * local "connectionState" broadcast into setStatus and updateConnectionStatus, and the vpnStart
 * flag, the server field and viewModel.prevConnectedPosition (the marked row, -1 for none) are
 * shared by all these paths.
 */
package com.app.ui.home

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.VpnService
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.RemoteException
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.appcompat.widget.AppCompatTextView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.app.core.BaseCommunicator
import com.app.core.OnItemClickListener
import com.app.msvpn.CheckInternetConnection
import com.app.msvpn.R
import com.app.msvpn.databinding.FragmentHomeBinding
import com.app.msvpn.model.Server
import com.app.ui.dialog.InformationDialog
import com.app.ui.home.adapter.ServerAdapter
import com.app.ui.login.LoginActivity

import de.blinkt.openvpn.OpenVpnApi
import de.blinkt.openvpn.core.OpenVPNService
import de.blinkt.openvpn.core.OpenVPNThread
import de.blinkt.openvpn.core.VpnStatus

import java.io.BufferedReader
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStreamReader

class HomeFragment : Fragment() {
    /**
     * Assigned in onCreateView; reading it earlier throws because it is lateinit.
     */
    lateinit var binding: FragmentHomeBinding
    /**
     * Scoped to the host activity, so prevConnectedPosition and the LiveData values outlive this
     * fragment's view and are shared with anything else using the same activity scope.
     */
    lateinit var viewModel: HomeViewModel
    /**
     * Stays null unless the host implements BaseCommunicator, in which case toast and loader
     * requests through it are silently skipped.
     */
    private var communicator: BaseCommunicator? = null
    private var connection: CheckInternetConnection? = null
    private var isFromLogin: Boolean = false

    // get server details
    private var server: Server? = null

    /**
     * Set true once startVpn hands the config over or a CONNECTED status arrives, false after
     * stopVpn or DISCONNECTED; prepareVpn uses it to choose between starting and stopping.
     */
    var vpnStart = false

    // Server Adapter
    private var serverAdapter: ServerAdapter? = null
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is BaseCommunicator) {
            communicator = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Comes from the bundle built by newInstance; stays false when the fragment has no
            // arguments.
            isFromLogin = it.getBoolean(ARG_IS_FROM_LOGIN)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_home, container, false)
        viewModel = ViewModelProviders.of(requireActivity()).get(HomeViewModel::class.java)
        binding.viewModel = viewModel
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpObserver()
        val expiryDate = viewModel.getSavedExpiryDate(requireContext())
        // With no saved expiry date the view model is asked to check it, and the answer reaches
        // the screen through the expiryDate observer.
        if (expiryDate == null) {
            viewModel.checkPinExpiry(requireContext(), null, 1)
        } else {
            binding.expiryDateTextView.text = expiryDate
        }
        // Initial State
        updateConnectionStatus("--", "--", "--")
        setConnectionStateString(requireContext().getString(R.string.not_connected_to_any_server))
        // Order matters: the adapter must exist before the disconnect button uses it, and
        // isServiceRunning may set vpnStart through setStatus, which checkForPreviousConnection
        // then reads.
        initializeRecyclerView()
        initialization()
        isServiceRunning()
        VpnStatus.initLogCache(requireActivity().cacheDir)
        checkForPreviousConnection()
    }

    /**
     * Re-marks the row of a connection that was already running, matching the saved server to a
     * list item by its ovpn path. For example, a match at index 2 sets prevConnectedPosition to 2
     * and toggles that row. Only the first match is used.
     */
    private fun checkForPreviousConnection() {
        if (vpnStart) {
            val server = viewModel.getSavedServer(requireContext())
            if (server != null) {
                serverAdapter?.items?.let { items ->
                    for ((index, item) in items.withIndex()) {
                        if (item.ovpn == server.ovpn) {
                            viewModel.prevConnectedPosition = index
                            item.isConnected = !item.isConnected
                            serverAdapter?.notifyDataSetChanged()
                            break
                        }
                    }
                }
            }
        }
    }

    private fun showDialog() {
        InformationDialog.getInstance().show(childFragmentManager, InformationDialog.TAG)
    }

    private fun setConnectionStateString(stateString: String) {
        // Uses requireView, so it throws if called while the fragment has no view.
        val info = requireView().findViewById<AppCompatTextView>(R.id.connectionStateTextView)
        info.text = stateString
        val status = requireView().findViewById<AppCompatTextView>(R.id.connectionState)
        status.text = stateString
    }

    private fun setUpObserver() {
        // All observers are tied to viewLifecycleOwner, so they are dropped when the view is
        // destroyed and re-added by the next onViewCreated.
        viewModel.expiryDate.observe(viewLifecycleOwner, Observer {
            Log.d("Expiry", it)
            binding.expiryDateTextView.text = it
        })
        viewModel.toastMessage.observe(viewLifecycleOwner, Observer {
            communicator?.showToast(it)
        })
        viewModel.refreshData.observe(viewLifecycleOwner, Observer {
            loadAdapterData()
        })
        // On expiry it opens the login screen and finishes the host activity; context?.apply skips
        // this if the fragment is detached.
        viewModel.isExpired.observe(viewLifecycleOwner, Observer {
            if (it) {
                context?.apply {
                    startActivity(LoginActivity.newIntent(this))
                    activity?.finish()
                }
            }
        })
        // This LiveData is the handoff from a row tap to the connection logic in newServer.
        viewModel.selectedServer.observe(viewLifecycleOwner, Observer {
            newServer(it)
        })
        viewModel.showLoader.observe(viewLifecycleOwner, Observer {
            if (it) {
                communicator?.showLoader()
            } else {
                communicator?.hideLoader()
            }
        })

    }

    private fun initialization() {
        // Check and get Internet status
        connection = CheckInternetConnection()
        LocalBroadcastManager.getInstance(requireActivity())
            .registerReceiver(broadcastReceiver, IntentFilter("connectionState"))
        binding.disconnectButton.setOnClickListener {
            // Acts only when a row is marked: it unmarks it, resets the position to -1, stops the
            // VPN and redraws the whole list.
            val previousPosition = viewModel.prevConnectedPosition
            if (previousPosition != -1) {
                serverAdapter?.getItem(previousPosition)?.isConnected = false
                viewModel.prevConnectedPosition = -1
                stopVpn()
                serverAdapter?.apply {
                    notifyDataSetChanged()
                }
            }
        }
    }

    private fun initializeRecyclerView() {
        serverAdapter = ServerAdapter()
        serverAdapter?.let {
            it.setOnItemClickListener(object : OnItemClickListener {
                // Example: with row 1 marked, tapping row 3 unmarks row 1 and stores 3. Row 3 is
                // not connected, so any running VPN is stopped, row 3 is marked and the server is
                // posted. Tapping row 3 again finds it connected, so the VPN stops and row 3 is
                // unmarked.
                override fun onItemClick(position: Int, view: View) {
                    val prevConnectedPos = viewModel.prevConnectedPosition
                    if (prevConnectedPos != -1) {
                        if (prevConnectedPos != position) {
                            serverAdapter?.getItem(prevConnectedPos)?.isConnected = false
                        }
                    }
                    viewModel.prevConnectedPosition = position
                    val server = serverAdapter?.getItem(position)
                    if (server != null) {
                        if (server.isConnected) {
                            stopVpn()
                            server.isConnected = false
                            // No row is marked any more, so restoreInitialState has nothing to unmark.
                            viewModel.prevConnectedPosition = -1
                        } else {
                            if (context != null) {
                                stopVpn()
                                server.isConnected = true
                                // The server reaches newServer through the selectedServer observer
                                // on the main thread after this click handler has finished.
                                val handler = Handler(Looper.getMainLooper())
                                handler.postDelayed({
                                    viewModel.selectedServer.postValue(server)
                                }, 0)
                            }
                        }
                    } else {
                        // A position with no item in the adapter throws.
                        throw NullPointerException()
                    }
                    serverAdapter?.apply {
                        notifyDataSetChanged()
                    }
                }
            })
        }

        // The list is wired to the adapter and then filled from the view model.
        val layoutManager = LinearLayoutManager(context)
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = serverAdapter
        loadAdapterData()
    }

    private fun loadAdapterData() {
        // Replaces the adapter contents wholesale. The refreshData observer calls this too, so the
        // list is rebuilt whenever the view model signals new data.
        val serverList = viewModel.getServerList(requireContext())
        // An empty list clears the adapter.
        serverAdapter?.clear()
        serverAdapter?.addItems(serverList)
    }

    /**
     * When not started and online, VpnService.prepare returns an intent only if the user has not
     * yet consented. In that case the consent screen is launched with request code 1 and
     * onActivityResult starts the VPN; a null result starts it directly. When already started, it
     * stops instead and toasts only if stopVpn succeeds.
     */
    private fun prepareVpn() {
        if (!vpnStart) {
            if (internetStatus) {
                // Checking permission for network monitor
                val intent = VpnService.prepare(context)
                if (intent != null) {
                    startActivityForResult(intent, 1)
                } else startVpn() //have already permission

                // Update connection status
                status("connecting")
            } else {
                // No internet connection available
                showToast("You have no internet connection !!")
            }
        } else if (stopVpn()) {
            // VPN is stopped, show a Toast message.
            showToast(requireContext().getString(R.string.disconnect_successfully))
        }
    }

    private fun newServer(server: Server) {
        // Kept in the field because startVpn reads the .ovpn path and credentials from it.
        this.server = server
        if (vpnStart) {
            // stopVpn clears vpnStart, so the following prepareVpn takes the start branch.
            stopVpn()
        } //Stop previous connection
        prepareVpn() //Start if service is stopped

        //save in shared pref
        context?.let {
            viewModel.saveConnectedServer(server, it)
            viewModel.saveLastSelectedServerToSharedPref(it, server)
        }
    }

    /**
     * Resets the counters to "--" and stops the OpenVPN thread. It returns false if any step
     * throws, and in that case vpnStart keeps its old value.
     */
    fun stopVpn(): Boolean {
        try {
            updateConnectionStatus("--", "--", "--")
            OpenVPNThread.stop()
            status("connect")
            vpnStart = false
            return true
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    // Check internet available
    private val internetStatus: Boolean
        get() = connection!!.netCheck(context)

    // Get service status
    private fun isServiceRunning() {
        // Applies the service's current status, so a connection started before this view existed
        // is shown correctly.
        setStatus(OpenVPNService.getStatus())
    }

    // Start server connection
    private fun startVpn() {
        try {
            // Requires newServer to have set server first.
            val ovpnFile = server!!.ovpn
            val conf = StringBuilder()
            val inputStream = FileInputStream(ovpnFile)
            val br = BufferedReader(InputStreamReader(inputStream))
            var line = br.readLine()
            while (line != null) {
                // Each config line is appended followed by a single newline
                conf.append("""
                $line
                
                """.trimIndent())
                line = br.readLine()
            }
            br.readLine()
            br.close()

            // The config text, the server's country as the profile name, and the username and
            // password go to the OpenVPN library.
            server?.run {
                OpenVpnApi.startVpn(
                    context,
                    conf.toString(),
                    country,
                    ovpnUserName,
                    ovpnUserPassword
                )
            }

            // vpnStart turns true as soon as the config is handed over, before the tunnel is up;
            // the real state follows through the broadcasts. Only IO and remote failures are
            // caught here, leaving vpnStart false.
            setStateString("Preparing...")
            vpnStart = true
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: RemoteException) {
            e.printStackTrace()
        }
    }

    // Status change with corresponding vpn connection status
    fun setStatus(connectionState: String?) {
        // Maps service state names to screen text; a null or unlisted state leaves the screen
        // unchanged. DISCONNECTED also clears the saved selected server, resets the service status
        // and shows the list again.
        if (connectionState != null) when (connectionState) {
            "DISCONNECTED" -> {
                context?.let { viewModel.clearSelectedServer(it) }
                status("connect")
                vpnStart = false
                OpenVPNService.setDefaultStatus()
                setConnectionStateString(requireContext().getString(R.string.not_connected_to_any_server))
                controlVisibility(View.VISIBLE, View.GONE)
            }
            "CONNECTED" -> {
                vpnStart = true // it will use after restart this activity
                // Restores the server field from the saved connected server, so it is filled even
                // after the fragment is recreated.
                context?.let { viewModel.getConnectedServer(it) }?.let { server = it }
                status("connected")
                setStateString("Connected")

                controlVisibility(View.GONE, View.VISIBLE)
            }
            "WAIT" -> setStateString("Waiting...")
            "AUTH" -> setStateString("Authenticating...")
            "RECONNECTING" -> {
                status("connecting")
                setStateString("Reconnecting...")
            }
            "TCP_CONNECT" -> setStateString("Connecting...")
            "GET_CONFIG" -> setStateString("Configuring...")
            else -> {
            }
        }
    }

    // Show the current connection state text
    private fun setStateString(state: String) {
        binding.connectionStateTextView.text = state
        binding.connectionState.text = state
    }

    // update ui on disconnect and connect
    private fun controlVisibility(disconnected: Int, connected: Int) {
        // The first argument applies to the state text and the list, the second to the connected
        // panel; DISCONNECTED passes VISIBLE, GONE and CONNECTED the reverse.
        binding.connectionStateTextView.visibility = disconnected
        binding.recyclerView.visibility = disconnected
        binding.connectedStateContainer.visibility = connected
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The request code is not checked, so any OK result starts the VPN with the current
        // server.
        if (resultCode == Activity.RESULT_OK) {
            startVpn()
        } else {
            showToast("Permission Deny !! ")
        }
    }

    // Status change with corresponding vpn connection status
    private fun status(status: String) {
        when (status) {
            "connect" -> {

            }
            "connecting" -> {

            }
            "connected" -> {

            }
            "tryDifferentServer" -> {

            }
            "loading" -> {

            }
            "invalidDevice" -> {

            }
            "authenticationCheck" -> {

            }
        }
    }

    /**
     * Shows session time, download and upload values as given; "--" is the placeholder used when
     * no data is available.
     */
    fun updateConnectionStatus(duration: String, byteIn: String, byteOut: String) {
        binding.sessionTimeTextView.text = duration
        binding.downloadSpeedTextView.text = byteIn
        binding.uploadSpeedTextView.text = byteOut
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The receiver registered in initialization goes with the view, so a new view does not
        // add a second one and the old view gets no more updates.
        LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(broadcastReceiver)
    }

    // Receive broadcast message
    var broadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        // The two try blocks are separate, so a failure while applying the state does not stop the
        // counters from updating. Missing extras become "--", and a missing state is ignored by
        // setStatus.
        override fun onReceive(context: Context, intent: Intent) {
            try {
                setStatus(intent.getStringExtra("state"))
            } catch (e: Exception) {
                e.printStackTrace()
            }
            try {
                val duration = intent.getStringExtra("duration")
                val byteIn = intent.getStringExtra("byteIn")
                val byteOut = intent.getStringExtra("byteOut")
                updateConnectionStatus(duration ?: "--", byteIn ?: "--", byteOut ?: "--")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun showToast(msg: String) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }

    /**
     * Returns the screen to a disconnected, nothing-selected state and then asks the view model to
     * check the version status. It uses requireContext, so the fragment must be attached.
     */
    fun restoreInitialState() {
        // Stop the VPN
        stopVpn()

        // Clear recycler view connected item
        toggleRecyclerViewItemState()

        // Clear the local server instance
        server = null

        // Clear last selected server from shared preferences
        viewModel.saveLastSelectedServerToSharedPref(requireContext(), null)


        viewModel.checkVersionStatus(requireContext())
    }

    private fun toggleRecyclerViewItemState() {
        // Example: with prevConnectedPosition 4, the position is reset to -1, row 4's flag is
        // flipped and only row 4 is redrawn.
        val previousPosition = viewModel.prevConnectedPosition
        if (previousPosition != -1) {
            viewModel.prevConnectedPosition = -1
            serverAdapter?.getItem(previousPosition)?.apply {
                isConnected = !isConnected
            }
            serverAdapter?.apply {
                notifyItemChanged(previousPosition)
            }
        }
    }

    companion object {
        /**
         * Derived from the class name, giving a stable tag for fragment transactions.
         */
        var TAG : String = HomeFragment::class.java.simpleName
        private const val ARG_IS_FROM_LOGIN = "is_from_login"
        @JvmStatic
        fun newInstance(isFromLogin: Boolean) =
            HomeFragment().apply {
                arguments = Bundle().apply {
                    putBoolean(ARG_IS_FROM_LOGIN, isFromLogin)
                }
            }
    }
}
