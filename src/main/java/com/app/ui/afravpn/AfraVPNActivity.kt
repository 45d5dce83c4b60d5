/*
 * Hosts the VPN screen: it inflates a data-bound layout, attaches a HomeViewModel, and places an
 * AfraVPNFragment in the container. The view model's live data drives toasts, both loaders and the
 * move to login. The refresh button and every UrlSelectedEvent from the bus reset the fragment
 * through restoreInitialState. On creation, when there is no VPN connection, it calls
 * checkPinExpiry, and if the cache has no resources folder it also fetches the OVPN files. The bus
 * subscription is registered under this activity and released in onDestroy.
 */
package com.app.ui.afravpn

import android.content.Intent
import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProviders
import com.app.core.BaseActivity
import com.app.events.UrlSelectedEvent
import com.app.msvpn.R
import com.app.msvpn.databinding.ActivityAfraVPNBinding
import com.app.ui.home.HomeFragment
import com.app.ui.home.HomeViewModel
import com.app.ui.login.LoginActivity
import com.app.ui.urlpickerdialog.UrlPickerDialog
import com.michaelflisar.rxbus2.RxBusBuilder
import com.michaelflisar.rxbus2.rx.RxDisposableManager
import java.io.File

class AfraVPNActivity : BaseActivity() {

    /**
     * Assigned in onCreate before setUpObservers runs, because the observers read it and a
     * lateinit read before assignment throws.
     */
    private lateinit var viewModel: HomeViewModel
    /**
     * Null until onCreate creates the fragment, so listeners reach it with safe calls and do
     * nothing before then.
     */
    private var fragment: AfraVPNFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding: ActivityAfraVPNBinding = DataBindingUtil.setContentView(this, R.layout.activity_afra_v_p_n)
        viewModel = ViewModelProviders.of(this)[HomeViewModel::class.java]
        binding.viewModel = viewModel
        setUpObservers()
        // Defaults to false when the extra is missing, for example when the activity is started
        // without newIntent; the value is only handed on to the fragment.
        val isFromLogin: Boolean = intent.getBooleanExtra(EXTRA_IS_FROM_LOGIN, false)
        binding.logOutImageView.setOnClickListener {
            showLogoutAlert()
        }
        binding.refreshButton.setOnClickListener{
            fragment?.restoreInitialState()
        }
        binding.settingsImageView.setOnClickListener {
            val urlPickerDialog = UrlPickerDialog.getInstance()
            urlPickerDialog.isCancelable = true
            urlPickerDialog.show(supportFragmentManager, UrlPickerDialog.TAG)
        }
        // Registered with RxDisposableManager under this activity, so the unsubscribe in onDestroy
        // stops these resets once the screen is gone.
        RxDisposableManager.addDisposable(this, RxBusBuilder.create(UrlSelectedEvent::class.java).subscribe {
            fragment?.restoreInitialState()
        })
        fragment = AfraVPNFragment.newInstance(isFromLogin)
        val transaction = supportFragmentManager.beginTransaction()
        // Replace swaps out any fragment already in the container, so a second onCreate does not
        // stack fragments.
        transaction.replace(R.id.container, fragment!!, HomeFragment.TAG).commit()
        if (!isConnectedWithVPN()) {
            viewModel.checkPinExpiry(this, null, 1)
        }
        // The resources folder acts as a marker for files already present: once cacheDir/resources
        // exists, the file list is not fetched again.
        if (!isDirectoryExists() && !isConnectedWithVPN()) {
            viewModel.getOVPNFiles(this, 1)
        }
    }

    private fun isDirectoryExists(): Boolean {
        // Yields a path such as <cacheDir>/resources; isDirectory is false both when nothing is
        // there and when a plain file sits at that path.
        val directoryPath = cacheDir.toString() + File.separator + "resources"
        val file = File(directoryPath)
        return file.isDirectory
    }

    private fun initToolBar(toolbar: Toolbar, title: String) {
        setSupportActionBar(toolbar)
        supportActionBar?.title = title
    }

    private fun showLogoutAlert() {
        // setting up the alert builder
        val builder: AlertDialog.Builder = AlertDialog.Builder(this)
        builder.setTitle(R.string.alert)
        builder.setMessage(R.string.logout_message)
        builder.setIcon(R.drawable.ic_warning)
        // The VPN is stopped before logout is requested; navigation happens later, when the
        // logoutSuccess observer sees true.
        builder.setPositiveButton("Yes") { dialog, which ->
            fragment?.stopVpn()
            viewModel.logout(context, 1)
        }
        builder.setNegativeButton("No") { dialog, which ->
        }

        // create the alert dialog and show it
        val alertDialog = builder.create()
        // With cancel turned off, tapping outside or pressing back does not close the dialog, so
        // the user must choose Yes or No.
        alertDialog.setCancelable(false)
        alertDialog.show()
    }

    private fun setUpObservers() {
        viewModel.toastMessage.observe(this) { message ->
            showToast(message = message)
        }
        viewModel.showLoader.observe(this) { value ->
            if (value) showLoader() else hideLoader()
        }
        viewModel.logoutSuccess.observe(this) { value ->
            if (value) navigateToLogin()
        }
        viewModel.showDownloadingLoader.observe(this) { value ->
            if (value) showDownloadingLoader() else hideDownloadingLoader()
        }
    }

    private fun navigateToLogin() {
        startActivity(LoginActivity.newIntent(context))
        // Finishing removes this activity from the back stack, so back from the login screen does
        // not return here.
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        RxDisposableManager.unsubscribe(this)
    }

    companion object {
        private const val EXTRA_IS_FROM_LOGIN = "is_from_login"

        @JvmStatic
        fun newIntent(context: Context, isFromLogin: Boolean): Intent {
            val intent = Intent(context, AfraVPNActivity::class.java)
            intent.putExtra(EXTRA_IS_FROM_LOGIN, isFromLogin)
            return intent
        }
    }
}
