/*
 * Fetches the profile list and the profile files through the service for the given base URL. Both
 * calls wrap their work in Single.defer, so the service is looked up at subscription time. A
 * missing URL or a profile without a name then becomes an error signal instead of a thrown
 * exception.
 */
package com.app.repository

import android.content.Context
import com.app.util.FileUtil
import com.app.webservice.ApiClient
import com.app.webservice.response.OVPNFileResponse
import com.app.webservice.response.OVPNFilesResponse
import io.reactivex.Single
import okhttp3.ResponseBody
import java.io.File

/** Fetches the profile list and downloads each profile to cacheDir/resources/<profileName>. */
class FileRepositoryImpl : FileRepository {

    override fun getOVPNFiles(baseUrl: String?): Single<OVPNFilesResponse> = Single.defer {
        ApiClient.getApiService(baseUrl)?.getOVPNFiles()
            ?: Single.error(IllegalStateException("No API URL selected"))
    }

    override fun downloadFile(
        baseUrl: String?,
        fileResponse: OVPNFileResponse,
        context: Context
    ): Single<ResponseBody> = Single.defer {
        val service = ApiClient.getApiService(baseUrl)
            ?: return@defer Single.error<ResponseBody>(IllegalStateException("No API URL selected"))
        val profileName = fileResponse.profileName
            ?: return@defer Single.error<ResponseBody>(IllegalArgumentException("Profile without a name"))
        // The file is written inside map, so the Single succeeds only after the copy completes. An
        // I/O failure becomes its error, and an existing file of the same name is overwritten.
        service.downloadFile(profileName).map { body ->
            val directory = FileUtil.profilesDirectory(context)
            // Has no effect when the folder already exists; its result is not checked.
            directory.mkdirs()
            body.byteStream().use { input ->
                File(directory, profileName).outputStream().use { input.copyTo(it) }
            }
            body
        }
    }
}
