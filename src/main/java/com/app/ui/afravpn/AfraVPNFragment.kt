/*
 * Shows a list of OpenVPN servers, lets the user mark one row to connect through it, and mirrors
 * the tunnel's state and traffic counters on screen. A row click flips the row's isConnected flag
 * and posts that server to the activity-scoped HomeViewModel's selectedServer; the observer calls
 * newServer, which stops any running tunnel, asks for VPN consent in prepareVpn and then startVpn
 * reads the server's config file and hands it to OpenVpnApi. Progress comes back as local
 * broadcasts on "connectionState", which setStatus turns into labels and the vpnStart flag.
 * onViewCreated must set up observers, the list and the receiver, and read the service status
 * before checkForPreviousConnection, which needs both the adapter items and vpnStart.
 */
package com.app.ui.afravpn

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
import androidx.lifecycle.ViewModelProviders
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.app.core.BaseCommunicator
import com.app.core.OnItemClickListener
import com.app.msvpn.CheckInternetConnection
import com.app.msvpn.R
import com.app.msvpn.databinding.FragmentAfraVpnBinding
import com.app.msvpn.model.Server
import com.app.ui.afravpn.adapter.AfraServerAdapter
import com.app.ui.dialog.InformationDialog
import com.app.ui.home.HomeViewModel
import com.app.ui.login.LoginActivity

import de.blinkt.openvpn.OpenVpnApi
import de.blinkt.openvpn.core.OpenVPNService
import de.blinkt.openvpn.core.OpenVPNThread
import de.blinkt.openvpn.core.VpnStatus

import java.io.BufferedReader
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStreamReader

class AfraVPNFragment : Fragment() {

    /**
     * True while a tunnel is believed started or up; set by startVpn and the CONNECTED state,
     * cleared by stopVpn and DISCONNECTED. prepareVpn uses it to choose between starting and
     * stopping.
     */
    var vpnStart: Boolean = false
    private var server: Server? = null
    private var connection: CheckInternetConnection? = null
    private var serverAdapter: AfraServerAdapter? = null
    private var isFromLogin: Boolean = false
    /**
     * Set only in onAttach when the host activity implements BaseCommunicator; otherwise it stays
     * null and toasts and loader requests from the view model are silently dropped.
     */
    private var communicator: BaseCommunicator? = null

    lateinit var binding: FragmentAfraVpnBinding
    lateinit var viewModel: HomeViewModel

    companion object {
        private const val ARG_IS_FROM_LOGIN = "is_from_login"
        var TAG: String = AfraVPNFragment::class.java.simpleName

        /**
         * The flag goes into the arguments Bundle rather than a constructor, so it is restored
         * when the system recreates the fragment.
         */
        @JvmStatic
        fun newInstance(isFromLogin: Boolean) =
            AfraVPNFragment().apply {
                arguments = Bundle().apply {
                    putBoolean(ARG_IS_FROM_LOGIN, isFromLogin)
                }
            }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments isFromLogin keeps its default of false.
        arguments?.let {
            isFromLogin =  it.getBoolean(ARG_IS_FROM_LOGIN)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_afra_vpn,
            container,
            false
        )

        // Scoped to the activity, so selectedServer and prevConnectedPosition outlive this view
        // and are shared with other fragments of the same activity.
        viewModel = ViewModelProviders.of(requireActivity()).get(HomeViewModel::class.java)
        binding.viewModel = viewModel
        return binding.root
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setUpObserver()
        // A saved expiry date is shown at once; otherwise checkPinExpiry is asked, and its answer
        // arrives through the expiryDate observer registered just above.
        viewModel.getSavedExpiryDate(requireContext())?.let {
            binding.expiryDateTextView.text = it
        }?: run {
            viewModel.checkPinExpiry(requireContext(), null, 1)
        }

        updateConnectionStatus("--", "--", "--")
        setConnectionStateString(requireContext().getString(R.string.not_connected_to_any_server))

        initializeRecyclerView()
        initialization()
        // Runs the service's current status through setStatus, so vpnStart is already true when a
        // tunnel is connected before checkForPreviousConnection reads it.
        isServiceRunning()
        VpnStatus.initLogCache(requireActivity().cacheDir)

        checkForPreviousConnection()
    }

    /**
     * When a tunnel is already up, finds the row whose ovpn equals the saved server's, stores its
     * index and flips its flag. index counts the rows before the match, so a match on the third
     * row stores 2. Only the first match is marked; with no saved server or no match nothing
     * changes.
     */
    private fun checkForPreviousConnection() {

        if (vpnStart) {
            var index = 0

            viewModel.getSavedServer(requireContext())?.let { savedServer ->
                serverAdapter?.items?.forEach {
                    if (it.ovpn == savedServer.ovpn) {
                        viewModel.prevConnectedPosition = index
                        it.isConnected = !it.isConnected
                        serverAdapter?.notifyDataSetChanged()

                        return
                    }
                    index += 1
                }
            }

        }
    }

    private fun showDialog() {
        InformationDialog.getInstance().show(childFragmentManager, InformationDialog.TAG)
    }

    private fun setConnectionStateString(connectionStateString: String) {
        // requireView throws if called while the fragment has no view.
        requireView().findViewById<AppCompatTextView>(R.id.connectionStateTextView).text = connectionStateString
    }

    private fun setUpObserver() {
        viewModel.expiryDate.observe(viewLifecycleOwner, {
            Log.d("Expiry", it)
            binding.expiryDateTextView.text = it
        })

        viewModel.toastMessage.observe(viewLifecycleOwner, { message->
            communicator?.showToast(message)
        })

        viewModel.refreshData.observe(viewLifecycleOwner, {
            loadAdapterData()
        })

        // An expired pin sends the user to LoginActivity and finishes the host activity; nothing
        // happens if the fragment is detached.
        viewModel.isExpired.observe(viewLifecycleOwner, {
            if (it) {
                context?.let {context->
                    context.startActivity(LoginActivity.newIntent(context))
                    activity?.finish()
                }
            }
        })

        // This observer is the link between a row click and the connection path in newServer.
        viewModel.selectedServer.observe(viewLifecycleOwner, { server->
            newServer(server)
        })

        viewModel.showLoader.observe(viewLifecycleOwner, {
            if (it) {
                communicator?.showLoader()
            } else {
                communicator?.hideLoader()
            }
        })
    }

    private fun initialization() {
        connection = CheckInternetConnection()

        LocalBroadcastManager.getInstance(requireActivity()).registerReceiver(
            broadcastReceiver,
            IntentFilter("connectionState")
        )

        binding.infoTextView.setOnClickListener {
            showDialog()
        }
    }

    private fun getLaunchIntent(packageName: String): Intent? {
        return requireContext().packageManager.getLaunchIntentForPackage(packageName)
    }

    private fun launchIntentWithMessage(launchIntent: Intent?, message: String) {
        launchIntent?.let {
            requireContext().startActivity(it)
        } ?: run {
            showToast(message)
        }

    }

    private fun initializeRecyclerView() {
        serverAdapter = AfraServerAdapter()
        serverAdapter?.setOnItemClickListener(onItemClickListener = object : OnItemClickListener {
            override fun onItemClick(position: Int, view: View) {
                // Only the data flag of the previously marked row is cleared here;
                // notifyDataSetChanged at the end redraws every row. Example: row 1 marked, tap
                // row 3, so row 1 becomes false, prevConnectedPosition becomes 3 and row 3 becomes
                // true.
                if (viewModel.prevConnectedPosition != -1 && viewModel.prevConnectedPosition != position)
                    serverAdapter?.getItem(viewModel.prevConnectedPosition)?.apply {
                        isConnected = false
                    }
                viewModel.prevConnectedPosition = position
                serverAdapter?.getItem(position)!!.apply {

                    if (isConnected) {
                        stopVpn()
                        isConnected = false
                        // No row is marked any more, so restoreInitialState has nothing to unmark.
                        viewModel.prevConnectedPosition = -1
                    } else {
                        // Skipped when detached. The old tunnel is stopped first, and the server
                        // is posted to the main looper so newServer runs after this click and the
                        // list refresh have finished.
                        context?.let {
                            stopVpn()
                            isConnected = true
                            Handler(Looper.getMainLooper()).postDelayed({
                                viewModel.selectedServer.postValue(this)
                            }, 0)
                        }
                    }


                }
                serverAdapter?.notifyDataSetChanged()
            }

        })


        val layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).apply {
            this.layoutManager = layoutManager
            this.adapter = serverAdapter
        }
        loadAdapterData()

    }

    /**
     * Replaces the adapter contents with the view model's current list; also run on refreshData.
     * prevConnectedPosition is not touched, so it keeps pointing at an index in the new list.
     */
    private fun loadAdapterData() {
        viewModel.getServerList(requireContext()).let {
            serverAdapter?.clear()
            serverAdapter?.addItems(it)
        }
    }

    /**
     * With no tunnel started and a network present, VpnService.prepare returns an Intent only when
     * the user still has to consent; its result arrives in onActivityResult, which starts the VPN
     * on RESULT_OK. A null Intent means consent exists and the VPN starts directly. With vpnStart
     * already true, the tunnel is stopped instead.
     */
    private fun prepareVpn() {
        if (!vpnStart) {
            if (getInternetStatus()) {

                // Checking permission for network monitor
                val intent = VpnService.prepare(context)

                if (intent != null) {
                    startActivityForResult(intent, 1)
                } else startVpn() //have already permission


                // Update config status
                status("connecting")
            } else {

                showToast("You have no internet connection !!")
            }
        } else if (stopVpn()) {
            showToast(requireContext().getString(R.string.disconnect_successfully))
        }
    }

    /**
     * Storing the server first matters because startVpn reads it. Stopping a running tunnel clears
     * vpnStart so prepareVpn takes the start branch. The server is saved both as connected and as
     * last selected right after the start attempt, before any CONNECTED state arrives.
     */
    private fun newServer(server: Server) {
        this.server = server
        if (vpnStart) {
            stopVpn()
        }
        prepareVpn()

        context?.let {
            viewModel.saveConnectedServer(server, it)
            viewModel.saveLastSelectedServerToSharedPref(it, server)
        }

    }

    /**
     * Resets the counters, stops the OpenVPN thread and clears vpnStart; returns false only if one
     * of these throws, leaving vpnStart unchanged.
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
            return false
        }

    }

    /**
     * Get internet connection status
     */
    private fun getInternetStatus(): Boolean {
        // connection is created in initialization, which onViewCreated runs before any click can
        // reach this.
        return connection!!.netCheck(context)

    }

    private fun isServiceRunning() {

        setStatus(OpenVPNService.getStatus())
    }


    /**
     * Start the VPN
     */
    private fun startVpn() {
        try {


            // server must already be set by newServer or setStatus; ovpn is used as a file path.
            val conf = server!!.ovpn
            val isr = FileInputStream(conf)
            val br = BufferedReader(InputStreamReader(isr))
            var config = ""
            var line: String?

            while (true) {
                line = br.readLine()
                if (line == null) break
                // trimIndent strips the template's own indentation, so a line with text such as
                // client adds client followed by a newline; lines "client" and "dev tun" build
                // "client\ndev tun\n".
                config += """
                $line
                
                """.trimIndent()
            }
            br.readLine()
            br.close()
            server?.let {
                OpenVpnApi.startVpn(
                    context,
                    config,
                    it.country,
                    it.ovpnUserName,
                    it.ovpnUserPassword
                )
            }
            // The label and vpnStart are set as soon as the request is handed over; an IOException
            // or RemoteException skips both, so vpnStart stays false.
            setStateString("CONNECTING")
            vpnStart = true


        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: RemoteException) {
            e.printStackTrace()
        }
    }

    /**
     * Maps state names from the service and the broadcasts; a null or unknown name changes
     * nothing. CONNECTED reloads the connected server from the view model so server is set even
     * after the fragment was recreated. DISCONNECTED clears the saved selection, resets the
     * service's status and shows the not-connected text.
     */
    fun setStatus(connectionState: String?) {
        when (connectionState) {
            "CONNECTED" -> {
                vpnStart = true
                context?.let {
                    viewModel.getConnectedServer(it)?.let { serverObj ->
                        server = serverObj
                    }
                }

                status("connected")
                setStateString("Connected")

            }
            "RECONNECTING" -> {
                status("connecting")
                setStateString("Reconnecting")
            }
            "GET_CONFIG" -> setStateString("MS_GET_CONFIG")
            "AUTH" -> setStateString("MS_AUTH")
            "WAIT" -> setStateString("MS_WAIT")
            "TCP_CONNECT" -> setStateString("MS_TCP_CONNECT")
            "DISCONNECTED" -> {
                context?.let {
                    viewModel.clearSelectedServer(it)
                }
                status("connect")
                vpnStart = false
                OpenVPNService.setDefaultStatus()
                setConnectionStateString(requireContext().getString(R.string.not_connected_to_any_server))
            }
        }
    }

    private fun setStateString(state: String) {
        binding.connectionStateTextView.text = state
    }

    private fun status(connectionState: String) {
        if (connectionState.equals("connect")) {
        } else if (connectionState.equals("connecting")) {

        } else if (connectionState.equals("connected")) {

        } else if (connectionState.equals("tryDifferentServer")) {

        } else if (connectionState.equals("loading")) {

        } else if (connectionState.equals("invalidDevice")) {

        } else if (connectionState.equals("authenticationCheck")) {

        }
    }

    /**
     * Receive broadcast message
     */
    var broadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        // Two separate try blocks, so a failure while handling the state does not stop the traffic
        // counters from updating; missing extras are shown as "--".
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
                updateConnectionStatus(duration?:"--", byteIn?:"--", byteOut?:"--")
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    /**
     * requestCode is not checked; the only request this class starts is the VPN consent one with
     * code 1.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            startVpn()
        } else {

            showToast("Permission Deny !!")
        }
    }

    /**
     * duration is accepted but not displayed; only the byte counts reach the download and upload
     * fields.
     */
    fun updateConnectionStatus(duration: String, byteIn: String, byteOut: String) {
        binding.downloadSpeedTextView.text = byteIn
        binding.uploadSpeedTextView.text = byteOut
    }

    private fun showToast(message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * Stops the tunnel, unmarks the connected row, forgets the server in memory and in the
     * last-selected preference, then asks the view model to check the version status.
     */
    fun restoreInitialState() {
        stopVpn()

        toggleRecyclerViewItemState()

        server = null
        viewModel.saveLastSelectedServerToSharedPref(requireContext(), null)
        context?.let {
            viewModel.checkVersionStatus(it)
        }
    }

    /**
     * The index is reset to -1 before the row is flipped; with -1 nothing happens. Only that row
     * is redrawn.
     */
    private fun toggleRecyclerViewItemState() {
        if (viewModel.prevConnectedPosition != -1) {
            val position = viewModel.prevConnectedPosition
            viewModel.prevConnectedPosition = -1
            serverAdapter?.getItem(position)?.apply {
                isConnected = !isConnected
            }
            serverAdapter?.notifyItemChanged(position)

        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The receiver registered in onViewCreated goes with the view, so a new view does not
        // add a second one and the old view gets no more updates.
        LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(broadcastReceiver)
    }

    /**
     * Any host activity that does not implement BaseCommunicator leaves communicator null.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is BaseCommunicator) {
            this.communicator = context
        }
    }

}
