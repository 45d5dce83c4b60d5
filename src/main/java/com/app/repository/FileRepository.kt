/*
 * Declares single-shot Rx calls that fetch the OVPN file list from a base URL and download one
 * listed file as a raw response body.
 */
package com.app.repository

import android.content.Context
import com.app.webservice.response.OVPNFileResponse
import com.app.webservice.response.OVPNFilesResponse
import io.reactivex.Single
import okhttp3.ResponseBody

interface FileRepository {

    fun getOVPNFiles(baseUrl: String?): Single<OVPNFilesResponse>

    fun downloadFile(baseUrl: String?, fileResponse: OVPNFileResponse, context: Context): Single<ResponseBody>
}
