/*
 * Base for view models. It offers LiveData that screens observe for toasts and loaders, a shared
 * CompositeDisposable, and a connectivity check that posts a toast when offline. It also rotates
 * through the BuildConfig.API_URLS base URLs. The chosen URL and its 1-based position are saved
 * through SharedPrefUtil, and each setUpBaseUrl call moves one entry further, wrapping back to the
 * first.
 */
package com.app.core

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.app.msvpn.BuildConfig
import com.app.msvpn.R
import com.app.util.SharedPrefUtil
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

open class BaseViewModel : ViewModel(){
    val toastMessage: MutableLiveData<String> by lazy { MutableLiveData<String>() }
    val showLoader:MutableLiveData<Boolean> by lazy{MutableLiveData<Boolean>()}
    val showDownloadingLoader:MutableLiveData<Boolean> by lazy{MutableLiveData()}
    val compositeDisposable : CompositeDisposable by lazy{CompositeDisposable()}

    protected fun addDisposable(disposable: Disposable?){
        if (disposable != null)
        compositeDisposable.add(disposable)
    }

    protected fun checkNetwork(context: Context): Boolean{
        val isAvailable = isNetworkAvailable(context)
        if (!isAvailable)
            // postValue lets this run off the main thread; observers get the message later.
            toastMessage.postValue(context.getString(R.string.check_internet_connection))
        return isAvailable
    }

    /**
     * With three URLs, a stored index of 0 returns the first URL and stores 1, and 2 returns the
     * third and stores 3. The next call finds 3 not below 3, resets to -1, and returns the first
     * URL with index 1. An empty map gives "".
     */
    protected fun setUpBaseUrl(context: Context):String{
        val urlMap = BuildConfig.API_URLS
        var selectedIndex = getSelectedUrlIndex(urlMap.size, context)
        if (selectedIndex == -1) {
            // The body returns on its first pass, so the loop only guards against an empty map.
            for (entry in urlMap.entries) {
                return getUrl(false, 1, context)
            }
        } else {
            return getUrl(true, selectedIndex, context)
        }
        return ""
    }

    private fun getUrl(
        increment: Boolean,
        selectedUrlIndex: Int,
        context: Context
    ): String {
        val urlMap = BuildConfig.API_URLS
        var counter = 1
        for (entry in urlMap.entries) {
            if (increment) {
                // counter is the 1-based position in the map's iteration order. The first entry
                // past the stored position is chosen, and its position is saved.
                if (counter > selectedUrlIndex) {
                    val newUrl = entry.value
                    saveUrlWithIndex(context, counter, newUrl)
                    return newUrl
                }
                counter++
            } else {
                val newUrl = entry.value
                saveUrlWithIndex(context, 1, newUrl)
                return newUrl
            }
        }
        return ""
    }

    private fun saveUrlWithIndex(
        context: Context,
        counter: Int,
        newUrl: String
    ) {
        SharedPrefUtil.putSelectedUrl(context, newUrl)
        SharedPrefUtil.putSelectedUrlIndex(context, counter)
    }

    private fun getSelectedUrlIndex(size: Int, context: Context): Int {
        var selectedUrlIndex = SharedPrefUtil.getSelectedUrlIndex(context)
        if (selectedUrlIndex < size) {
            return selectedUrlIndex
        } else {
            // An index at or beyond the map size means the list ran out or shrank. -1 is saved and
            // tells setUpBaseUrl to restart from the first entry.
            selectedUrlIndex = -1
            // if current store url is not available any more save current counter to restart
            SharedPrefUtil.putSelectedUrlIndex(context, selectedUrlIndex)
        }
        return selectedUrlIndex
    }

    protected fun printMap() {
        val urlMap = BuildConfig.API_URLS
        val size = urlMap.size
        Log.d("Map_URL", "Size " + size + " Count " + urlMap.size)
        for (entry in urlMap.entries) {
            Log.d(
                "Map_URL",
                "Key " + entry.key + " value " + entry.value
            )
        }
    }

    @Suppress("DEPRECATION")
    private fun isNetworkAvailable(appContext: Context) = (appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as
            ConnectivityManager).run {
        // From API 23, only Wi-Fi or cellular transport counts. Older versions use the NetworkInfo
        // connected flag, and having no active network gives false.
        val isConnected = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            this.getNetworkCapabilities(this.activeNetwork)?.run {
                when {
                    hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
                    hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
                    else -> false
                }
            } ?: false
        } else this.activeNetworkInfo?.isConnected ?: false
        isConnected
    }
}
