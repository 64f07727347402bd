/*
 * Declares the one recognition call: a RequestFromCV is POSTed as JSON to the server root, and the
 * reply is a list of CloudCVResponse.
 */
package am.smarter.smarter3.vision.cloudvision.api

import am.smarter.smarter3.vision.cloudvision.CloudCVResponse

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface DataService {
    @Headers("Content-Type: application/json")
    @POST("/")
    fun getPosition(@Body requestFromCV: RequestFromCV): Call<List<CloudCVResponse>>
}
