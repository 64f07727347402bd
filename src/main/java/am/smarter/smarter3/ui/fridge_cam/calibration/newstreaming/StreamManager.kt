/*
 * Streams camera frames from two feeds over HTTP. start asks the server to begin, then opens feed
 * 1 and, 150 ms later, feed 2, each as a raw response body. processBytes splits each body into
 * 16-byte headers and image payloads, decodes the images and hands them with a door value to the
 * shared FrameManager. Each finished body leads to a new request for the same feed while
 * loadFrames is true. confirmDoorClosed, stop and cancel clear that flag on any response or
 * failure, which ends the loop, and server text and errors go to the optional messageListener.
 */
package am.smarter.smarter3.ui.fridge_cam.calibration.newstreaming

import android.graphics.BitmapFactory
import android.os.Handler
import android.util.Log
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class StreamManager {

    private val webServices = WebServices.instance
    private val frameManager = FrameManager.instance
    /**
     * When null, every message posted from these callbacks is dropped.
     */
    var messageListener: MessageListener? = null

    /**
     * Checked only after a body finishes, so clearing it lets a body already in progress finish;
     * no further request is made for that feed.
     */
    var loadFrames = false
    /**
     * Holds the feed number of the most recent startLoadingFrames call. With both feeds running,
     * this need not be the feed whose response is being handled.
     */
    var feed = FEED_ONE

    companion object {
        const val TAG = "StreamManager"
        private const val FEED_ONE = "1"
        private const val FEED_TWO = "2"

        /**
         * Kotlin's default lazy is synchronized, so all callers share one instance and one
         * loadFrames flag.
         */
        val instance: StreamManager by lazy { StreamManager() }
    }

    /**
     * feedKey travels as the authorization header, and keyAuth forms the relative path, which is
     * resolved against the Retrofit base URL.
     */
    fun start(keyAuth: String, feedKey: String) {
        webServices
            .startFeed(feedKey, "$keyAuth/od2_start_feed")
            .enqueue(object : Callback<String> {
                override fun onFailure(call: Call<String>, t: Throwable) {
                    t.printStackTrace()
                    messageListener?.postMessage(t.localizedMessage)
                }

                override fun onResponse(call: Call<String>, response: Response<String>) {
                    if (response.isSuccessful) {
                        response.body()?.let { messageListener?.postMessage(it) }

                        // The flag must be true before the first frame request, or the re-request
                        // check after its first body would end the loop at once.
                        loadFrames = true
                        startLoadingFrames(keyAuth, FEED_ONE, feedKey)
                        // The 150 ms delay staggers the second feed's request behind the first.
                        Handler().postDelayed({ startLoadingFrames(keyAuth, FEED_TWO, feedKey) }, 150)
                    } else {
                        response.errorBody()?.let { messageListener?.postMessage(it.string()) }
                    }
                }
            })
    }

    internal fun startLoadingFrames(keyAuth: String, feedNo: String, feedKey: String) {
        Log.i(TAG, "feed no $feedNo call made")
        feed = feedNo

        webServices
            .streamFeed(feedKey, "$keyAuth/stream_feed$feedNo")
            .enqueue(object : Callback<ResponseBody> {
                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    t.printStackTrace()
                    messageListener?.postMessage(t.localizedMessage)

                }

                override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                    if (response.isSuccessful) {
                        response.body()?.let {
                            Log.i(TAG, "feed number $feedNo response received")
                            // Parsing runs on the io scheduler and the result is observed on the
                            // main thread. Both completion and error re-request the feed, so a
                            // parse exception does not end the loop.
                            processBytes(feedNo, response)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(Action {
                                    if (loadFrames) {
                                        startLoadingFrames(keyAuth, feedNo, feedKey)
                                    }
                                }, Consumer {
                                    if (loadFrames) {
                                        startLoadingFrames(keyAuth, feedNo, feedKey)
                                    }
                                })
                        }
                    } else {
                        // A non-successful stream response makes no new request, so that feed
                        // stops here.
                        messageListener?.postMessage(response.errorBody()!!.string())
                    }
                }
            })
    }

    /**
     * Header layout read below: bytes 0-1 must be 0xAA 0x00, bytes 2-3 are only logged, bytes 4-7
     * hold the payload length and bytes 8-11 the door value, both little-endian. Exceptions thrown
     * inside create reach the subscriber's error path.
     */
    fun processBytes(feedNo: String, response: Response<ResponseBody>): Completable {
        return Completable.create {
            val inputStream = response.body()!!.byteStream()
            val fixedHeaderBuffer = ByteArray(16)
            // Taken once, from the declared body length (-1 when unknown). The loop runs until
            // byteCount equals this figure or the stream ends.
            var streamSize = response.body()!!.contentLength().toInt()

            Log.i(TAG, "processBytes called for feed $feedNo, Stream size is $streamSize")
            val frameDataBuffer = ByteArray(inputStream.available())
            var numFrames = 0
            var byteCount = 0
            var i = 0

            // Need to read in bytes when they become available; they can trickle in.
            // Reads block until the header or payload is complete or the stream ends.
            while (byteCount != streamSize) {
                // Read and verify required 16-bytes of header
                i = 0
                // read may return fewer bytes than asked, so the loop keeps reading until 16 bytes
                // arrive or the stream ends.
                while (i < fixedHeaderBuffer.size) {
                    val n = inputStream.read(fixedHeaderBuffer, i, fixedHeaderBuffer.size - i)
                    if (n == -1) break
                    i += n
                }
                // A partial header at the end of the stream ends parsing.
                if (i < fixedHeaderBuffer.size) break

                // Header and payload bytes both count toward byteCount. With a length of -1 this
                // never matches, so only the end of the stream stops the loop.
                byteCount += fixedHeaderBuffer.size
                if (numFrames == 0) {
                    Log.i(TAG, "Number of Frames ${fixedHeaderBuffer[2]} and ${fixedHeaderBuffer[3]} timeout")
                }

                Log.i(TAG, "Checking header")
                if (fixedHeaderBuffer[0] != (0xaa).toByte() || fixedHeaderBuffer[1] != 0x00.toByte()) {
                    Log.i(TAG, "bad frame, magic is ${fixedHeaderBuffer[0]} ${fixedHeaderBuffer[1]}")
                    inputStream.close()
                    // Ends the loop after this pass
                    streamSize = byteCount
                }

                // Read the frame data, or as much as is possible
                // Get the frame data count
                val frameDataCount = toInt(fixedHeaderBuffer[4], fixedHeaderBuffer[5], fixedHeaderBuffer[6], fixedHeaderBuffer[7])
                // Example: bytes 10 27 00 00 make frameDataCount 0x2710, which is 10000.
                val door = toInt(fixedHeaderBuffer[8], fixedHeaderBuffer[9], fixedHeaderBuffer[10], fixedHeaderBuffer[11])

                // Lengths of zero or less, or of 5 MiB and above, skip the payload read, and the
                // next pass reads the following 16 bytes as a header.
                if (frameDataCount > 0 && frameDataCount < 1024 * 1024 * 5) {
                    val frameData = ByteArray(frameDataCount)
                    var n = 0
                    i = 0
                    while (i < frameDataCount) {
                        n = inputStream.read(frameData, i, frameDataCount - i)
                        if (n == -1) break
                        i += n
                    }

                    // Update bytes read
                    byteCount += i
                    // A truncated payload ends parsing without decoding the partial image.
                    if (i < frameDataCount) break

                    // Increment number of frames read
                    numFrames++

                    // The frame data is now available in the frameData buffer

                    val img = BitmapFactory.decodeByteArray(frameData, 0, frameDataCount)

                    // decodeByteArray returns null for data it cannot decode, so such frames are
                    // counted but never reach FrameManager.
                    img?.let {
                        val frame = StreamFrame(it, door)
                        frameManager.addFrame(frame)
                    }
                }
            }

            // The stream is closed on every path that leaves the loop, whether by break or by
            // reaching streamSize.
            inputStream.close()

            Log.i(TAG, "Feed has finished processing bytes")
            it.onComplete()
        }
    }

    /**
     * Uses the stopFeed call. Any outcome clears loadFrames, but a failure is reported through
     * stopFailMessage rather than as text.
     */
    fun confirmDoorClosed(keyAuth: String, feedKey: String) {
        webServices
            .stopFeed(feedKey, "$keyAuth/confirm_door_closed")
            .enqueue(object : Callback<String> {
                override fun onFailure(call: Call<String>, t: Throwable) {
                    messageListener?.stopFailMessage()
                    loadFrames = false
                }

                override fun onResponse(call: Call<String>, response: Response<String>) {
                    loadFrames = false
                    if (response.isSuccessful) {
                        response.body()?.let { messageListener?.postMessage(it) }
                    } else {
                        messageListener?.postMessage(response.errorBody()!!.string())
                    }
                }
            })
    }

    /**
     * Shares cancelFeed with cancel and differs only in the path; loadFrames is cleared whether
     * the call succeeds, is rejected or fails.
     */
    fun stop(keyAuth: String, feedKey: String) {
        webServices
            .cancelFeed(feedKey, "$keyAuth/od2_stop_feed")
            .enqueue(object : Callback<String> {
                override fun onFailure(call: Call<String>, t: Throwable) {
                    messageListener?.postMessage(t.localizedMessage)
                    loadFrames = false
                }

                override fun onResponse(call: Call<String>, response: Response<String>) {
                    loadFrames = false
                    if (response.isSuccessful) {
                        response.body()?.let { messageListener?.postMessage(it) }
                    } else {
                        messageListener?.postMessage(response.errorBody()!!.string())
                    }
                }
            })
    }

    /**
     * Same flow as stop, but asks the server to cancel the feed stream.
     */
    fun cancel(keyAuth: String, feedKey: String) {
        webServices
            .cancelFeed(feedKey, "$keyAuth/od2_cancel_feed_stream")
            .enqueue(object : Callback<String> {
                override fun onFailure(call: Call<String>, t: Throwable) {
                    messageListener?.postMessage(t.localizedMessage)
                    loadFrames = false
                }

                override fun onResponse(call: Call<String>, response: Response<String>) {
                    loadFrames = false
                    if (response.isSuccessful) {
                        response.body()?.let { messageListener?.postMessage(it) }
                    } else {
                        messageListener?.postMessage(response.errorBody()!!.string())
                    }
                }
            })
    }

    /**
     * a1 is the least significant byte. Masking each byte with 0xff stops sign extension, so byte
     * -1 adds 255 instead of filling all bits. If a4 is 0x80 or more, the result is negative.
     */
    fun toInt(a1: Byte, a2: Byte, a3: Byte, a4: Byte): Int {
        return (0xff and a1.toInt()) shl 0 or
                ((0xff and a2.toInt()) shl 8) or
                ((0xff and a3.toInt()) shl 16) or
                ((0xff and a4.toInt()) shl 24)
    }
}
