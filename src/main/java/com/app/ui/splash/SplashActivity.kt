package com.app.ui.splash

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.databinding.DataBindingUtil
import com.app.core.BaseActivity
import com.app.msvpn.R
import com.app.msvpn.databinding.ActivitySplashBinding
import com.app.ui.afravpn.AfraVPNActivity
import com.app.ui.login.LoginActivity

/**
 * Entry screen: it requires phone-state and call permissions, then routes to the main screen or to
 * login based on the stored login flag.
 */
class SplashActivity : BaseActivity() {
    companion object {
        const val PERMISSION_REQUEST_CODE = 234
    }

    private lateinit var viewModel: SplashScreenViewModel
    private val handler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = DataBindingUtil.setContentView<ActivitySplashBinding>(activity, R.layout.activity_splash)
        viewModel = SplashScreenViewModel().also {
            binding.viewModel = it
        }
        setUpObservers()
        // Observers are attached before the permission check so that any toast or loader state the
        // view model emits is already shown.
        checkPermission()
    }

    private fun setUpObservers() {
        viewModel.toastMessage.observe(activity) {
            showToast(it)
        }
        viewModel.showLoader.observe(activity) {
            if (it) showLoader() else hideLoader()
        }
    }

    private fun checkPermission() {
        // Both permissions must be granted to skip the prompt. If either one is missing, both are
        // requested together.
        if (ActivityCompat.checkSelfPermission(
                context,
                Manifest.permission.READ_PHONE_STATE
            ) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(
                                context,
                                Manifest.permission.CALL_PHONE
                            )
                    == PackageManager.PERMISSION_GRANTED
        ) {
            init()
        } else {
            // The result comes back through onRequestPermissionsResult with PERMISSION_REQUEST_CODE
            // as the request code.
            ActivityCompat.requestPermissions(
                activity,
                arrayOf(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE),
                PERMISSION_REQUEST_CODE
            )
        }
    }

    private fun init() {
        // A logged-in user goes straight to the main screen. Otherwise the splash stays visible
        // for 500 ms before login opens, unless the splash is closed first (see onDestroy).
        if (viewModel.isLoggedIn(context)) {
            startActivity(AfraVPNActivity.newIntent(context, false))
            // The splash is finished in both branches, so Back from the next screen does not
            // return here.
            finish()
        } else {
            handler.postDelayed({
                navigateToLogin()
                finish()
            }, 500)
        }
    }

    private fun navigateToLogin() {
        startActivity(LoginActivity.newIntent(context))
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            PERMISSION_REQUEST_CODE -> {
                // Any denied entry, or none at all when the request was interrupted, counts as a
                // refusal. The app then shows an error and closes the splash instead of continuing.
                if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
                    init()
                } else {
                    Toast.makeText(this, getString(R.string.error_permission), Toast.LENGTH_LONG)
                        .show()
                    finish()
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
    }
}
