/*
 * Gives activities shared UI helpers and a check for VPN-like network interfaces. Two separate,
 * non-cancelable loader dialogs are built lazily from the same layout. Their show and hide calls
 * are posted to the UI thread and check isShowing first, so repeated calls do nothing.
 */
package com.app.core

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.app.msvpn.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import java.net.NetworkInterface
import java.net.SocketException
import java.util.Collections

open class BaseActivity : AppCompatActivity(), BaseCommunicator{

    /**
     * Built on first use, after the activity exists. Inflating against the content view with
     * attachToRoot false gives the view layout params without adding it to the activity.
     */
    private val loaderDialog: AlertDialog by lazy {
        MaterialAlertDialogBuilder(this,R.style.LoaderDialog).apply {
            setView(LayoutInflater.from(applicationContext).inflate(
                R.layout.dialog_loader,
                findViewById<ViewGroup>(android.R.id.content),
                false
            ))
            setCancelable(false)
        }.create()
    }
    /**
     * This is a separate instance from loaderDialog, so each loader is shown and hidden
     * independently.
     */
    private val downloadingLoaderDialog: AlertDialog by lazy {
        MaterialAlertDialogBuilder(this,R.style.LoaderDialog).apply {
            setView(LayoutInflater.from(applicationContext).inflate(
                R.layout.dialog_loader,
                findViewById<ViewGroup>(android.R.id.content),
                false
            ))
            setCancelable(false)
        }.create()
    }

    fun showDownloadingLoader() = runOnUiThread {
        if (!downloadingLoaderDialog.isShowing)
            downloadingLoaderDialog.show()
    }

    fun hideDownloadingLoader() = runOnUiThread {
        if (downloadingLoaderDialog.isShowing)
            downloadingLoaderDialog.dismiss()
    }

    val activity: AppCompatActivity get() = this

    val context: Context get() = this

    override fun showToast(message: String) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show()
    }

    override fun showLoader() = runOnUiThread {
        if (!loaderDialog.isShowing)
            loaderDialog.show()
    }

    override fun hideLoader() = runOnUiThread {
        if (loaderDialog.isShowing)
            loaderDialog.dismiss()
    }

    /*return true if a network interface looks like a vpn tunnel (tun/ppp/pptp) and false otherwise*/
    protected fun isConnectedWithVPN():Boolean {

        try {
            var iFaceName = ""
            for (iFace in Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (iFace.isUp) {
                    iFaceName = iFace.name
                }
                Log.d("HomeActivity", "IFACE NAME: $iFaceName")
                // Matches substrings of the interface name, so names such as tun0 or ppp0 count,
                // and the first match returns true.
                if (iFaceName.contains("tun") || iFaceName.contains("ppp") || iFaceName.contains("pptp")) {
                    return true
                }
            }

        } catch (e1: SocketException) {
            // If the interfaces cannot be listed, the stack trace is printed and the method
            // reports no VPN.
            e1.printStackTrace()
        }
        return false
    }


}
