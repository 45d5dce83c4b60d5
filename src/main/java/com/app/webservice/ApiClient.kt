package com.app.webservice

import com.google.gson.GsonBuilder
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/** Builds the ApiService for the API server in use, and switches it when another is picked. */
object ApiClient {
    /**
     * The URL the cached apiService was built for.
     */
    private var baseUrl: String? = null
    private var apiService: ApiService? = null

    /** The service for baseUrl, or null when there is no URL. */
    @Synchronized
    fun getApiService(baseUrl: String?): ApiService? {
        if (baseUrl.isNullOrEmpty()) return null
        // Rebuilds only when the URL changes, so repeated calls with one URL share one Retrofit
        // instance.
        if (baseUrl != this.baseUrl || apiService == null) updateBaseUrl(baseUrl)
        return apiService
    }

    @Synchronized
    fun updateBaseUrl(url: String) {
        baseUrl = url
        // Retrofit rejects a base URL that does not end in "/", so stored URLs need the trailing
        // slash.
        apiService = Retrofit.Builder()
            .baseUrl(url)
            .addConverterFactory(GsonConverterFactory.create(GsonBuilder().setLenient().create()))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(ApiService::class.java)
    }
}
