/*
 * Runs the PIN login: it checks that a PIN was entered, posts it with the device ID and a fixed
 * brand name to the login endpoint, and reports back through LiveData and bound observable fields.
 * A failed call is retried by calling login again with a higher counter. Only the exact reply text
 * "Logged in successfully" saves the login state and PIN and triggers navigation; any other reply
 * text is shown as a toast.
 */
package com.app.ui.login

import android.content.Context
import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData
import com.app.core.BaseViewModel
import com.app.msvpn.BuildConfig
import com.app.msvpn.R
import com.app.util.SharedPrefUtil
import com.app.webservice.ApiClient
import com.app.webservice.response.ApiCallback
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LoginViewModel : BaseViewModel() {
    val pin = ObservableField<String>()
    val pinError = ObservableField<Any>()
    val performNavigation: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }

    init {
        printMap()
    }

    fun getPreviousPin(context: Context): String? {
        return SharedPrefUtil.getPin(context)
    }

    fun login(context: Context, androidId: String, callCounter: Int) {
        // Validation runs before the network check, so an empty PIN shows its field error even
        // offline; both checks return before the loader appears.
        if (!isInputOkay()) return
        if (!checkNetwork(context)) return
        showLoader.postValue(true)
        val fieldMap = getFieldMap(androidId)
        // A URL picked earlier is used first; otherwise setUpBaseUrl supplies one.
        with(ApiClient.getApiService(SharedPrefUtil.getSelectedUrl(context) ?: setUpBaseUrl(context))) {
            this?.loginUser(fieldMap)?.enqueue(object : Callback<ApiCallback> {
                // For example, with three API URLs, the attempts with counter 1 and 2 retry, and
                // the third failure posts login_error, so there are three calls in all.
                override fun onFailure(call: Call<ApiCallback>, t: Throwable) {
                    // Retry on the next base URL until every API URL has been tried once; then
                    // the loader is taken down and the failure shown.
                    if (callCounter < BuildConfig.API_URLS.size) {
                        setUpBaseUrl(context)
                        login(context, androidId, callCounter + 1)
                    } else {
                        showLoader.postValue(false)
                        toastMessage.postValue(context.getString(R.string.login_error))
                    }
                }

                override fun onResponse(
                    call: Call<ApiCallback>,
                    response: Response<ApiCallback>,
                ) {
                    showLoader.postValue(false)
                    if (response.isSuccessful) {
                        // A successful response with a null body or null data only hides the
                        // loader and shows nothing.
                        response.body()?.data?.let {
                            if (it == "Logged in successfully") {
                                SharedPrefUtil.putLoggedInStatus(context, true)
                                // pin was checked as non-empty by isInputOkay before the call
                                // started.
                                SharedPrefUtil.putPin(context, pin.get()!!)
                                performNavigation.postValue(true)
                            } else toastMessage.postValue(it)
                        }
                    } else {
                        toastMessage.postValue(context.getString(R.string.login_error))
                    }
                }
            })
        }
    }

    private fun getFieldMap(androidId: String): HashMap<String, String> {
        val fields = HashMap<String, String>()
        // Not null here, because login only reaches this point after isInputOkay has passed.
        fields.put("login_pin", pin.get()!!)
        fields.put("unique_key", androidId)
        fields.put("brand_name", "ms-vpn")
        return fields
    }

    private fun isInputOkay(): Boolean {
        var isInputOkay = true
        hideAllError()
        // A null or empty PIN fails, while whitespace-only text passes.
        if (!(pin.get()?.isNotEmpty() == true)) {
            isInputOkay = false
            pinError.set("Enter a valid pin")
        }
        return isInputOkay
    }

    private fun hideAllError() {
        // Clearing first means an error from an earlier attempt disappears once the PIN is valid.
        pinError.set(null)
    }

}
