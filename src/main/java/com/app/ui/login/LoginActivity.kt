/*
 * Hosts the PIN login screen: it binds a LoginViewModel to the layout, restores the last saved
 * PIN, and sends login requests that carry the device's Android ID. Results come back through
 * LiveData observed in setUpObservers, which shows toasts, toggles the loader and, on success,
 * opens AfraVPNActivity and closes this screen. A settings icon opens UrlPickerDialog, and an eye
 * icon switches the PIN field between masked and plain text.
 */
package com.app.ui.login

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import androidx.databinding.DataBindingUtil
import com.app.core.BaseActivity
import com.app.msvpn.R
import com.app.msvpn.databinding.ActivityLoginBinding
import com.app.ui.afravpn.AfraVPNActivity
import com.app.ui.urlpickerdialog.UrlPickerDialog

class LoginActivity : BaseActivity() {
    companion object {
        fun newIntent(context: Context): Intent {
            return Intent(context, LoginActivity::class.java)
        }
    }

    private lateinit var viewModel: LoginViewModel
    private var passVisibility: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding: ActivityLoginBinding =
            DataBindingUtil.setContentView(activity, R.layout.activity_login)

        viewModel = LoginViewModel()
        binding.viewModel = viewModel
        // Observers are attached before any click handler can call login, so every value the view
        // model posts reaches the screen.
        setUpObservers()

        binding.settingsImageView.setOnClickListener {
            val urlPickerDialog = UrlPickerDialog.getInstance()
            urlPickerDialog.isCancelable = true
            urlPickerDialog.show(supportFragmentManager, UrlPickerDialog.TAG)
        }

        binding.loginButton.setOnClickListener {
            // The counter starts at 1 and counts attempts, one per configured API URL.
            viewModel.login(context, getAndroidId(), 1)
        }

        val pin = viewModel.getPreviousPin(context)
        if (pin != null) {
            viewModel.pin.set(pin)
        }

        binding.visibilityImageView.setOnClickListener {
            if (!passVisibility) {
                binding.pinEditText.transformationMethod =
                    HideReturnsTransformationMethod.getInstance()
                binding.visibilityImageView.setImageResource(R.drawable.ic_visibility_off)
            } else {
                binding.pinEditText.transformationMethod =
                    PasswordTransformationMethod.getInstance()
                binding.visibilityImageView.setImageResource(R.drawable.ic_visibility)

            }
            // After the transformation swap, the cursor goes back to the end of the trimmed text.
            val text = binding.pinEditText.text?.trim().toString()
            if (text.isNotEmpty()) binding.pinEditText.setSelection(text.length)
            // Flipped after the branch, so the first tap (false) unmasks the PIN and shows
            // ic_visibility_off, and the second tap masks it again.
            passVisibility = !passVisibility
        }
    }


    @SuppressLint("HardwareIds")
    private fun getAndroidId(): String {
        // ANDROID_ID is a per-device value, and the lint suppression covers reading this hardware
        // identifier.
        return Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
    }

    private fun setUpObservers() {
        viewModel.toastMessage.observe(activity) {
            showToast(it)
        }
        viewModel.showLoader.observe(activity) {
            if (it) showLoader() else hideLoader()
        }
        viewModel.performNavigation.observe(activity) {
            if (it) {
                startActivity(AfraVPNActivity.newIntent(context, true))
                // finish() drops the login screen so Back from the VPN screen does not return
                // here; a false value is ignored.
                finish()
            }
        }
    }
}
