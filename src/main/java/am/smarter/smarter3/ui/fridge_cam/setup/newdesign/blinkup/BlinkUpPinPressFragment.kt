/*
 * Plays a short setup video and, three seconds after playback starts, changes the instructions,
 * enables the continue button and reveals a link that explains the procedure. onViewCreated sets
 * the video source and a prepared listener. That listener starts playback, starts a one-shot timer
 * and attaches media controls once the video size is known. The continue and skip buttons both
 * advance the host FridgeSetupActivity, and the underlined link opens BlinkUpWhatIsActivity.
 */
package am.smarter.smarter3.ui.fridge_cam.setup.newdesign.blinkup

import am.smarter.smarter3.R
import am.smarter.smarter3.base.BaseFragment
import am.smarter.smarter3.ui.fridge_cam.setup.FridgeSetupActivity
import am.smarter.smarter3.util.NanumSquareRoundRTextView
import am.smarter.smarter3.util.QMediumTextView
import am.smarter.smarter3.util.QRegularButton
import am.smarter.smarter3.util.QRegularTextView
import am.smarter.smarter3.views.spannable
import am.smarter.smarter3.views.underline

import android.content.Intent
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.MediaController
import android.widget.VideoView

class BlinkUpPinPressFragment : BaseFragment() {

    var currentNetwork: String = ""

    override
    fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fc_blink_up_pin_press_fragment, container, false)
    }

    override
    fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpToolbar(view)
        setHasOptionsMenu(true)
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back)

        // The video is streamed from a remote URI, so nothing in the prepared listener below runs
        // until the player reports that it can play.
        val uri = Uri.parse("https://firebasestorage.googleapis.com/v0/b/sample-bucket.appspot.com/o/AppResources%2F0%2FReset-1.mp4?alt=media&token=YOUR_DOWNLOAD_TOKEN")
        requireView().findViewById<VideoView>(R.id.fc_blink_up_videoView).setVideoURI(uri);
        requireView().findViewById<VideoView>(R.id.fc_blink_up_videoView).setOnPreparedListener(object : MediaPlayer.OnPreparedListener {
            override
            fun onPrepared(mp: MediaPlayer?) {
                // Playback and the timer start together, so the three seconds count from when the
                // video becomes playable, not from when the screen opened.
                mp!!.start()
                // With a total of 3000 ms and an interval of 3000 ms, onTick is left empty and
                // onFinish carries the whole effect about three seconds after preparation.
                val timer = object : CountDownTimer(3000, 3000) {
                    override
                    fun onTick(millisUntilFinished: Long) {
                    }

                    override
                    fun onFinish() {
                        if (view == null) return
                        // Each update is wrapped in a lookup that yields null when the layout has
                        // no view with that id, so an absent view is skipped instead of causing a
                        // crash.
                        if(requireView().findViewById<QRegularTextView>(R.id.fc_blink_up_text) != null) {
                            requireView().findViewById<QRegularTextView>(R.id.fc_blink_up_text).text = getString(R.string.fc_blink_up_place)
                        }

                        if(requireView().findViewById<NanumSquareRoundRTextView>(R.id.fc_blink_up_the) != null) {
                            requireView().findViewById<NanumSquareRoundRTextView>(R.id.fc_blink_up_the).text = getString(R.string.fc_blink_up_smartphone)
                        }

                        if(requireView().findViewById<QRegularButton>(R.id.fc_blink_up_button) != null) {
                            // Turns the continue button on and gives it the black background at
                            // the same moment the instructions change.
                            requireView().findViewById<QRegularButton>(R.id.fc_blink_up_button).isEnabled = true
                            requireView().findViewById<QRegularButton>(R.id.fc_blink_up_button).setBackgroundResource(R.drawable.background_black_button)
                        }

                        if(requireView().findViewById<NanumSquareRoundRTextView>(R.id.fc_blink_up_what) != null) {
                            // The explanatory link becomes visible together with the other
                            // changes.
                            requireView().findViewById<NanumSquareRoundRTextView>(R.id.fc_blink_up_what).visibility = View.VISIBLE
                        }


                    }
                }
                timer.start()

                // Controls are attached only once a video size is reported; the listener can fire
                // again on later size changes, creating and anchoring a new MediaController each
                // time.
                mp.setOnVideoSizeChangedListener(object : MediaPlayer.OnVideoSizeChangedListener {
                    override
                    fun onVideoSizeChanged(mp: MediaPlayer?, width: Int, height: Int) {
                        val mediaController = MediaController(activity)
                        requireView().findViewById<VideoView>(R.id.fc_blink_up_videoView).setMediaController(mediaController)
                        mediaController.setAnchorView(requireView().findViewById<VideoView>(R.id.fc_blink_up_videoView))
                    }

                })
            }
        })

        // Continue and skip lead to the same place, since both call nextScreen on the host, which
        // must be a FridgeSetupActivity.
        requireView().findViewById<QRegularButton>(R.id.fc_blink_up_button).setOnClickListener(object : View.OnClickListener {
            override
            fun onClick(v: View?) {
                (requireActivity() as FridgeSetupActivity).nextScreen()
            }
        })

        requireView().findViewById<QMediumTextView>(R.id.fc_blink_up_skip).setOnClickListener(object : View.OnClickListener {
            override
            fun onClick(v: View?) {
                (requireActivity() as FridgeSetupActivity).nextScreen()
            }
        })

        // spannable and underline come from the project's views package; the underlined link text
        // built here is assigned to the link view below.
        val htmlString = spannable {
            val text = getString(R.string.fc_blink_up_what)
            underline(text)
        }

        requireView().findViewById<NanumSquareRoundRTextView>(R.id.fc_blink_up_what).text = htmlString
        requireView().findViewById<NanumSquareRoundRTextView>(R.id.fc_blink_up_what).setOnClickListener(object : View.OnClickListener {
            override
            fun onClick(v: View?) {
                // Opens the explanation as a separate activity, leaving this screen on the back
                // stack underneath it.
                startActivity(Intent(requireActivity(), BlinkUpWhatIsActivity::class.java))
            }
        })
    }

    companion object {
        /**
         * Takes no arguments, so the fragment carries no Bundle state.
         */
        fun newInstance() = BlinkUpPinPressFragment()
    }
}
