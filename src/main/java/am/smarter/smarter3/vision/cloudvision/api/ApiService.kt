/*
 * Builds the Retrofit client for the cloud vision recognition server. makeRetrofitService takes
 * its base URL from serverUrl, attaches an OkHttp client with long timeouts and body logging, and
 * maps JSON through Gson into DataService calls. Each call builds a new client.
 */
package am.smarter.smarter3.vision.cloudvision.api

import am.smarter.smarter3.R
import am.smarter.smarter3.base.Controller

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ApiService {
    fun makeRetrofitService(): DataService {
        return Retrofit.Builder()
            .baseUrl(serverUrl())
            .client(makeOkHttpClient())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(DataService::class.java)
    }

    /**
     * The recognition server: the system property cv_server_url, else the string resource of that
     * name.
     */
    @JvmStatic
    fun serverUrl(): String {
        val url = System.getProperty("cv_server_url",
            Controller.INSTANCE.mApplicationContext.getString(R.string.cv_server_url))!!
        // Retrofit rejects a base URL without a trailing slash, so one is added; a value ending in
        // "api" becomes "api/".
        return if (url.endsWith("/")) url else "$url/"
    }

    /**
     * Connect and read wait up to 120 seconds, and write up to 90.
     */
    private fun makeOkHttpClient(): OkHttpClient {
        return OkHttpClient.Builder()
            .addInterceptor(makeLoggingInterceptor())
            .connectTimeout(120, TimeUnit.SECONDS)
            .readTimeout(120, TimeUnit.SECONDS)
            .writeTimeout(90, TimeUnit.SECONDS)
            .build()
    }

    private fun makeLoggingInterceptor(): HttpLoggingInterceptor {
        return HttpLoggingInterceptor().apply {
            // BODY logs full request and response bodies.
            level = HttpLoggingInterceptor.Level.BODY
        }
    }
}
