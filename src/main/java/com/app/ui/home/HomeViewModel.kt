/*
 * Fetches VPN profile files from the server, builds Server objects from the stored file list, and
 * checks or ends the PIN session through the web service. Results reach the screen through
 * LiveData: loaders, toast text, refreshData, expiryDate, isExpired, selectedServer and
 * logoutSuccess. A profile download takes two steps. First a file list request, then
 * downloadUsingRx, which fetches every listed file and only afterwards stores the version and list
 * in shared preferences and posts refreshData. Shared preferences hold the PIN, the selected base
 * URL, the servers and the expiry date. A logout or a rejected PIN deletes the files and clears
 * them.
 */
package com.app.ui.home

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.app.core.BaseViewModel
import com.app.msvpn.BuildConfig
import com.app.msvpn.R
import com.app.msvpn.model.Server
import com.app.repository.FileRepository
import com.app.repository.FileRepositoryImpl
import com.app.util.FileUtil
import com.app.util.SharedPrefUtil
import com.app.webservice.ApiClient
import com.app.webservice.response.ApiCallback
import com.app.webservice.response.OVPNFileResponse
import com.app.webservice.response.OVPNFilesResponse
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.io.File
import okhttp3.ResponseBody
import org.spongycastle.util.encoders.Base64
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class HomeViewModel : BaseViewModel() {

    /**
     * Posted true only after a logout reply clears local files and preferences.
     */
    val logoutSuccess by lazy {
        MutableLiveData<Boolean>()
    }

    val expiryDate by lazy {
        MutableLiveData<String>()
    }

    /**
     * Posted true when checkPinExpiry gets a known rejection text, after files and preferences are
     * wiped.
     */
    val isExpired by lazy {
        MutableLiveData<Boolean>()
    }

    /**
     * Declared as a var, so another repository can be assigned. getOVPNFiles and downloadUsingRx
     * both call through whatever is set.
     */
    var fileRepository: FileRepository = FileRepositoryImpl()

    /**
     * Posted true after a download batch ends, on success or failure, so observers can rebuild the
     * list from stored data.
     */
    val refreshData by lazy {
        MutableLiveData<Boolean>()
    }

    /**
     * Receives the server given to checkPinExpiry only when the PIN check returns an expiry date.
     */
    val selectedServer by lazy {
        MutableLiveData<Server>()
    }

    var prevConnectedPosition = -1

    fun getSavedServer(context: Context): Server? {
        return SharedPrefUtil.getLastSelectedServer(context)
    }

    fun saveLastSelectedServerToSharedPref(context: Context, server: Server?) {
        SharedPrefUtil.putLastSelectedServer(context, server)
    }

    /**
     * Reads only the stored file list response, never the network. If no response is stored, the
     * result is an empty list.
     */
    fun getServerList(context: Context): ArrayList<Server> {
        val list = arrayListOf<Server>()
        val response: OVPNFilesResponse? = SharedPrefUtil.getOVPNFilesResponse(context)
        response?.files?.forEach {
            // For profileName uk1.ovpn the path is <cacheDir>/resources/uk1.ovpn.
            val configFilePath = context.cacheDir.toString() + File.separator + "resources" + File.separator + it.profileName
            // Entries without credentials are skipped, so the list can be shorter than the stored
            // response.
            if (it.credentials != null) {
                // The credentials hold user:password in Base64. The Base64 form of user:pass
                // decodes and splits into username user and password pass.
                val decoded = String(Base64.decode(it.credentials), Charsets.UTF_8)
                val decodedCredentials: List<String> = decoded.split(":")
                val username = decodedCredentials[0]
                val password = decodedCredentials[1]
                val server = Server(
                    it.fileName,
                    it.flag,
                    configFilePath,
                    username,
                    password
                )
                list.add(server)
            }
        }
        return list
    }

    fun saveConnectedServer(server: Server, context: Context) {
        SharedPrefUtil.putServer(context, server)
    }

    fun getConnectedServer(context: Context): Server? {
        return SharedPrefUtil.getServer(context)
    }

    fun clearSelectedServer(context: Context) {
        SharedPrefUtil.clearSelectedServer(context)
    }

    fun getSavedExpiryDate(context: Context): String? {
        return SharedPrefUtil.getExpiryDate(context)
    }

    /**
     * Requests the file list from the selected URL and passes any body to proceedToDownload. The
     * loader raised here is cleared later by proceedToDownload or downloadUsingRx, or by the
     * branches below.
     */
    fun checkVersionStatus(context: Context) {

        //Get Files
        val baseUrl = SharedPrefUtil.getSelectedUrl(context)
        val call = ApiClient.getApiService(baseUrl)?.getFiles()
        showLoader.postValue(true)
        call?.enqueue(object : Callback<OVPNFilesResponse> {
            // A network failure here ends the attempt without switching URLs.
            override fun onFailure(call: Call<OVPNFilesResponse>, t: Throwable) {
                showLoader.postValue(false)
                toastMessage.postValue(context.getString(R.string.something_went_wrong))
            }

            override fun onResponse(
                call: Call<OVPNFilesResponse>,
                response: Response<OVPNFilesResponse>
            ) {
                //On response, proceed with the body if there is one, else take the loader down
                val body = response.body()
                body?.let {
                    proceedToDownload(context, body)
                } ?: run {
                    showLoader.postValue(false)
                    toastMessage.postValue(context.getString(R.string.something_went_wrong))
                }
            }
        })
    }

    /**
     * The old profiles are deleted before the list is checked, so an empty list still removes
     * them.
     */
    private fun proceedToDownload(context: Context, filesResponse: OVPNFilesResponse?) {
        //First, delete all downloaded files
        FileUtil.deleteFiles(context)
        //Check if has file in response
        if (filesResponse?.files.isNullOrEmpty()) {
            // Only showLoader is cleared, because checkVersionStatus raised only that loader.
            showLoader.postValue(false)
            return
        }

        //Download each file on io thread
        val files = filesResponse?.files
        files?.let {
            downloadUsingRx(it, filesResponse, context)
        }
    }

    /**
     * callCounter counts attempts up to API_URLS.size. With three URLs and a first call of 1,
     * failures at 1 and 2 switch the URL and retry, and the failure at 3 shows the error, giving
     * three attempts in all.
     */
    fun getOVPNFiles(context: Context, callCounter: Int) {
        //Get Files
        val baseUrl = SharedPrefUtil.getSelectedUrl(context)
        val disposable =
            fileRepository.getOVPNFiles(baseUrl)
                .observeOn(Schedulers.io())
                .doOnSubscribe {
                    // doOnSubscribe fires as the chain starts, so the downloading loader shows
                    // before the request goes out. postValue lets this run from an io thread.
                    showDownloadingLoader.postValue(true)
                }
                .subscribeOn(Schedulers.io())
                .subscribe({
                    if (it != null) {
                        val files = it.files
                        if (!files.isNullOrEmpty()) {
                            // Unlike proceedToDownload, this path does not delete existing files
                            // before downloading.
                            downloadUsingRx(files, it, context)
                        }
                    }
                }, {
                    // A failure switches the base URL and retries, until every API URL has been
                    // tried once; then the downloading loader is taken down and the failure shown.
                    if (callCounter < BuildConfig.API_URLS.size) {
                        setUpBaseUrl(context)
                        getOVPNFiles(context, callCounter + 1)
                    } else {
                        showDownloadingLoader.postValue(false)
                        toastMessage.postValue(context.getString(R.string.error_file_downloading))
                    }
                })
        // Each attempt, including every retry, registers its own disposable.
        addDisposable(disposable)
    }

    /**
     * Each file becomes its own Single subscribed on io, so the downloads run concurrently. toList
     * waits for all of them, so the success branch runs once after the last file finishes. The
     * error branch runs on the first failure.
     */
    private fun downloadUsingRx(
        fileList: List<OVPNFileResponse>,
        body: OVPNFilesResponse,
        context: Context
    ) {
        // The URL is read once, so every file in a batch uses the same base URL even if it is
        // switched meanwhile.
        val baseUrl = SharedPrefUtil.getSelectedUrl(context)
        val disposable = Observable.fromIterable(fileList)
            .flatMapSingle<ResponseBody> {
                fileRepository.downloadFile(baseUrl, it, context)
                    .subscribeOn(Schedulers.io())
            }
            .observeOn(Schedulers.io())
            .subscribeOn(Schedulers.io())
            .toList()
            .subscribe({
                //save version and files to shared pref
                SharedPrefUtil.putVersion(context, body.version)
                // The stored list is replaced only after every file in it has downloaded.
                SharedPrefUtil.putFilesResponse(context, body)
                showLoader.postValue(false)
                showDownloadingLoader.postValue(false)
                // Tells observers to re-read the servers, for example through getServerList.
                refreshData.postValue(true)
            }, {
                // Both loaders are cleared here too, so the non-cancellable downloading loader
                // does not stay up after a failed download. The old profiles may already be
                // deleted, so the files and the stored list are dropped together and the list
                // refreshed; the next start downloads them again.
                showLoader.postValue(false)
                showDownloadingLoader.postValue(false)
                FileUtil.deleteFiles(context)
                SharedPrefUtil.putFilesResponse(context, null)
                refreshData.postValue(true)
                toastMessage.postValue(context.getString(R.string.error_file_downloading))
            })
        addDisposable(disposable)
    }

    /**
     * Does nothing when offline or when no PIN is stored. With a counter of 1, each failure
     * switches the base URL and retries with 1 again. With any other value, such as 2, the retry
     * keeps the URL and passes 3.
     */
    fun checkPinExpiry(context: Context, server: Server?, callCounter: Int){

        if(checkNetwork(context)) {
            val pin = SharedPrefUtil.getPin(context)
            if (pin != null) {
                val baseUrl = SharedPrefUtil.getSelectedUrl(context)
                val call = ApiClient.getApiService(baseUrl)?.checkPinExpiry(pin)
                call?.let {
                    it.enqueue(object : Callback<ApiCallback?> {
                        override fun onFailure(call: Call<ApiCallback?>, t: Throwable) {
                            var count = callCounter;
                            if (callCounter == 1) {
                                count = 1
                                setUpBaseUrl(context)
                            } else {
                                count++
                            }
                            checkPinExpiry(context, server, count)
                        }

                        override fun onResponse(
                            call: Call<ApiCallback?>,
                            response: Response<ApiCallback?>
                        ) {
                            // Clears showLoader on any response. A non-successful response or
                            // empty data changes nothing else.
                            showLoader.postValue(false)
                            if (response.isSuccessful) {
                                val apiCallback = response.body()
                                apiCallback?.let { body ->
                                    body.data?.let {
                                        var msg: String? = null
                                        // Prefixes are tested in this order with case-sensitive
                                        // matching. For example, PIN is blocked by admin matches
                                        // the second case. Text that matches no prefix is treated
                                        // as the expiry date.
                                        if(it.startsWith("Pin expired")){
                                            msg = "Your PIN has expired"
                                        }else if (it.startsWith("PIN is blocked")){
                                            msg = "Your PIN is blocked"
                                        }else if (it.startsWith("PIN not found")){
                                            msg = "Your PIN not found"
                                        }else if (it.startsWith("Reseller blocked")){
                                            msg = "Your Reseller blocked"
                                        }else if (it.startsWith("Parent reseller blocked")){
                                            msg = "Your Parent reseller blocked"
                                        }else if (it.startsWith("IMI blank")){
                                            msg = "Your device ID Removed"
                                        }else{
                                            // The text is stored and posted unchanged, and the
                                            // server is released only after this branch.
                                            SharedPrefUtil.putExpiryDate(context, it)
                                            expiryDate.postValue(it)
                                            if (server != null) {
                                                selectedServer.postValue(server)
                                            }
                                        }

                                        // The friendly message is posted first, then the raw
                                        // server text. Files and every preference, including the
                                        // PIN, are removed before isExpired is posted.
                                        if (msg != null) {
                                            toastMessage.postValue(msg)
                                            FileUtil.deleteFiles(context)
                                            SharedPrefUtil.clear(context)
                                            toastMessage.postValue(it)
                                            isExpired.postValue(true)
                                        }
                                    }
                                }
                            }
                        }

                    })
                }
            }
        }
    }

    /**
     * Does nothing when offline or when no PIN is stored. Only the exact reply Logged out
     * successfully clears files and preferences and posts logoutSuccess. Any other successful
     * reply only hides the loader.
     */
    fun logout(context: Context, callCounter: Int) {
        if(checkNetwork(context)) {
            val pin = SharedPrefUtil.getPin(context)
            if (pin != null) {
                showLoader.postValue(true)
                val baseUrl = SharedPrefUtil.getSelectedUrl(context)
                val call = ApiClient.getApiService(baseUrl)?.logoutUser(pin)
                call?.let {
                    it.enqueue(object : Callback<ApiCallback?> {
                        override fun onResponse(
                            call: Call<ApiCallback?>,
                            response: Response<ApiCallback?>
                        ) {
                            showLoader.postValue(false)
                            if (response.isSuccessful) {
                                val apiCallback = response.body()
                                apiCallback?.let { body ->
                                    body.data?.let {
                                        if(it == "Logged out successfully") {
                                            FileUtil.deleteFiles(context)
                                            SharedPrefUtil.clear(context)
                                            toastMessage.postValue(it)
                                            logoutSuccess.postValue(true)
                                        }
                                    }
                                }
                            }
                        }

                        // Retries use the same URL-switching rule as getOVPNFiles, and each
                        // retry shows the loader again.
                        override fun onFailure(call: Call<ApiCallback?>, t: Throwable) {

                            // With three URLs and a first call of 1, this allows three attempts
                            // before the error toast.
                            if (callCounter < BuildConfig.API_URLS.size) {
                                setUpBaseUrl(context)
                                logout(context, callCounter + 1)
                            } else {
                                showLoader.postValue(false)
                                toastMessage.postValue(context.getString(R.string.something_went_wrong))
                            }
                        }

                    })
                }
            }
        }
    }

}
