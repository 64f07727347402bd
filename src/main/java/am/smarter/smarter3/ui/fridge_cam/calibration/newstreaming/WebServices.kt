/*
 * Declares four GET calls that each take the authorization value as a header and the path through
 * @Url, so every caller supplies its own relative path. streamFeed returns the raw body for
 * byte-level parsing, and the other three return the response as a String.
 */
package am.smarter.smarter3.ui.fridge_cam.calibration.newstreaming

import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Url
import java.util.concurrent.TimeUnit

interface WebServices {

    @GET
    fun startFeed(@Header("authorization") authentication: String, @Url url: String): Call<String>

    @GET
    fun streamFeed(@Header("authorization") authentication: String, @Url url: String): Call<ResponseBody>

    @GET
    fun stopFeed(@Header("authorization") authentication: String, @Url url: String): Call<String>

    @GET
    fun cancelFeed(@Header("authorization") authentication: String, @Url url: String): Call<String>

    companion object {
        // Built once on first access, so every caller shares one OkHttp client and its settings.
        val instance: WebServices by lazy {
            val interceptor = HttpLoggingInterceptor()
            interceptor.level = HttpLoggingInterceptor.Level.BODY
            // The BODY-level logger prints full requests and responses, with the authorization
            // header value masked.
            interceptor.redactHeader("authorization")

            val client = OkHttpClient.Builder()
                .readTimeout(1000, TimeUnit.SECONDS)
                .writeTimeout(100, TimeUnit.SECONDS)
                .addInterceptor(interceptor)
                .build()

            Retrofit.Builder()
                .baseUrl("https://agent.electricimp.com/")
                .client(client)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(WebServices::class.java)
        }
    }


}
