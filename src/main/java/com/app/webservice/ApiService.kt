package com.app.webservice

import com.app.webservice.response.ApiCallback
import com.app.webservice.response.OVPNFilesResponse
import io.reactivex.Single
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Streaming

/** The VPN API, relative to the selected base URL. */
interface ApiService {

    /** Fields login_pin, unique_key and brand_name. */
    @FormUrlEncoded
    @POST("login")
    fun loginUser(@FieldMap fields: HashMap<String, String>): Call<ApiCallback>

    /** Answers the PIN's expiry date, or why the PIN can no longer be used. */
    @FormUrlEncoded
    @POST("pin_expiry")
    fun checkPinExpiry(@Field("pin") pin: String): Call<ApiCallback?>

    /**
     * Sends the PIN as a form field, in the same way as pin_expiry.
     */
    @FormUrlEncoded
    @POST("logout")
    fun logoutUser(@Field("pin") pin: String): Call<ApiCallback?>

    /**
     * Same endpoint as getOVPNFiles, as a Call rather than an Rx Single.
     */
    @GET("files")
    fun getFiles(): Call<OVPNFilesResponse>

    @GET("files")
    fun getOVPNFiles(): Single<OVPNFilesResponse>

    @Streaming
    @GET("files/{profileName}")
    fun downloadFile(@Path("profileName") profileName: String): Single<ResponseBody>
}
