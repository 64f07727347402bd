/*
 * Shows a three-page help pager before image annotation and then hands the launch extras on to
 * AnnotateActivity. Fridge id, camera id, title, guid and the farming_pending flag are read from
 * the launching intent in onCreate. They are forwarded unchanged when the confirm button or the
 * third page's button is pressed. Pages come from FarmingHelpAdapter, and onPageSelected keeps the
 * page indicator in step with the pager. The first page's toolbar becomes the action bar, and its
 * navigation click, like the home item, closes this activity.
 */
package am.smarter.smarter3.ui.fridge_cam.farminghelp

import am.smarter.smarter3.R
import am.smarter.smarter3.model.fridge_cam.SharedPreferences
import am.smarter.smarter3.ui.fridge_cam.annotate.AnnotateActivity
import android.content.Intent
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.MediaController
import android.widget.VideoView
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager
import kotlinx.android.synthetic.main.fc_farming_help_activity.*

class FarmingHelpActivity : AppCompatActivity(), ViewPager.OnPageChangeListener,
    FarmingHelpFirstFragment.FirstBackInteractionListener,
    FarmingHelpThirdFragment.InteractionListener {


    // Set once in onCreate from the intent extras and copied unchanged into the AnnotateActivity
    // intent; stays null when the extra is missing.
    var fridgeID: String? = null
    private var cameraId: String? = null
    private var title: String? = null
    private var guID: String? = null
    // Keeps false unless the launch extras contain the farming_pending key.
    var farmingPending: Boolean = false

    lateinit var adapterHelp: FarmingHelpAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fc_farming_help_activity)

        fridgeID = intent.getStringExtra("extra_fridge_id")
        cameraId = intent.getStringExtra("extra_camera_id")
        title = intent.getStringExtra("extra_title")
        guID = intent.getStringExtra("extra_guid")

        // Reading the flag only when the key exists leaves the false default in place otherwise.
        if (intent.extras!!.containsKey("farming_pending")) {
            farmingPending = intent.getBooleanExtra("farming_pending", false)
        }
        adapterHelp = FarmingHelpAdapter(supportFragmentManager)
        fc_farming_help_view_pager.adapter = adapterHelp
        fc_farming_help_view_pager.addOnPageChangeListener(this)

        // Must agree with the adapter's page count of 3, or the dots will not line up with the
        // pages.
        fc_farming_help_page_indicator_view.pageCount = 3

        // Stores false under a key built from the camera id, so camera "7" gives "start-7"; a null
        // id is concatenated as the text "null".
        SharedPreferences.setStartCameraIDInventory(
            this, "start-" + cameraId,
            false
        )

        // Starts annotation with the same extras as onFragmentInteraction; this activity is not
        // finished, so Back returns to the help pages.
        findViewById<Button>(R.id.fc_cropped_dialog_confirm_btn).setOnClickListener { _ ->
            val intent = Intent(this, AnnotateActivity::class.java)
            intent.putExtra("extra_fridge_id", fridgeID)
            intent.putExtra("extra_camera_id", cameraId)
            intent.putExtra("extra_title", title)
            intent.putExtra("extra_guid", guID)
            intent.putExtra("farming_pending", farmingPending)
            startActivity(intent)
        }
    }

    override fun onPageScrolled(i: Int, v: Float, i1: Int) {
    }

    // Index 2 is the last page (the third fragment), where the indicator is hidden; selecting any
    // earlier page shows it again.
    override fun onPageSelected(i: Int) {
        fc_farming_help_page_indicator_view.setCurrentPage(i, true)
        if (i == 2) {
            fc_farming_help_page_indicator_view.visibility = View.GONE
        } else {
            fc_farming_help_page_indicator_view.visibility = View.VISIBLE
        }
    }

    override fun onPageScrollStateChanged(i: Int) {

    }

    // Called by the third page's button through FarmingHelpThirdFragment.InteractionListener.
    override fun onFragmentInteraction() {
        val intent = Intent(this, AnnotateActivity::class.java)
        intent.putExtra("extra_fridge_id", fridgeID)
        intent.putExtra("extra_camera_id", cameraId)
        intent.putExtra("extra_title", title)
        intent.putExtra("extra_guid", guID)
        intent.putExtra("farming_pending", farmingPending)
        startActivity(intent)
    }


    // Sets the video source, then plays from the start once the player is prepared; a load failure
    // is only logged and focus and the listener are still set.
    fun playVideo() {
        try {
            findViewById<VideoView>(R.id.fc_cropped_dialog_videoView).setVideoURI(Uri.parse("https://media.example/wp-content/uploads/2018/03/How-to-annotate.mp4"))
        } catch (e: Exception) {
            Log.e("Error", e.message!!)
            e.printStackTrace()
        }

        findViewById<VideoView>(R.id.fc_cropped_dialog_videoView).requestFocus()
        findViewById<VideoView>(R.id.fc_cropped_dialog_videoView).setOnPreparedListener(object : MediaPlayer.OnPreparedListener {

            override fun onPrepared(mp: MediaPlayer) {
                findViewById<VideoView>(R.id.fc_cropped_dialog_videoView).seekTo(0)
                findViewById<VideoView>(R.id.fc_cropped_dialog_videoView).start()

                // Attach a media controller so the user can pause and resume the video
                mp.setOnVideoSizeChangedListener(object : MediaPlayer.OnVideoSizeChangedListener {
                    override fun onVideoSizeChanged(
                        mp: MediaPlayer,
                        width: Int,
                        height: Int
                    ) {
                        val mediaController = MediaController(this@FarmingHelpActivity)
                        findViewById<VideoView>(R.id.fc_cropped_dialog_videoView).setMediaController(mediaController)
                        mediaController.setAnchorView(findViewById<VideoView>(R.id.fc_cropped_dialog_videoView))
                    }
                })
            }
        })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId

        // The up arrow in the action bar closes the activity, just as the first page's toolbar
        // navigation does.
        if (id == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    // Invoked from the first page's toolbar navigation click.
    override fun backFragmentInteraction() {
        finish()
    }
}
