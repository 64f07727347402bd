/*
 * One screen of the annotation flow. It reads fridge id, camera id, title, guid and an optional
 * farming_pending flag from the launching intent, and passes the same five extras to whichever
 * screen it opens next. On creation it stores false for the key "start-" plus the camera id
 * through SharedPreferences.setStartCameraIDInventory. The cropped-products button reveals a
 * layout and streams a how-to video. The update-now button opens AnnotateActivity. Back and the
 * toolbar home button open AnnotateStartTrackingActivity.
 */
package am.smarter.smarter3.ui.fridge_cam.annotate;

import am.smarter.smarter3.R;
import am.smarter.smarter3.model.fridge_cam.SharedPreferences;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

public class AnnotateProductsActivity extends AppCompatActivity{

    @BindView(R.id.fc_cropped_products_toolbar)
    Toolbar toolbar;

    @BindView(R.id.fc_cropped_constraintLayout)
    ConstraintLayout constraintLayout;

    @BindView(R.id.fc_start_tracking_videoview)
    VideoView videoView;

    /**
     * Created only once the player reports a video size, so it is null until the video has loaded.
     */
    MediaController mediaController;

    private String fridgeId;
    private String cameraId;
    private String title;
    private String guID;
    /**
     * Nothing in this class changes this from 0, so every prepared video seeks to the start and
     * begins playing.
     */
    private int position = 0;

    /**
     * Stays false when the launching intent has no farming_pending extra.
     */
    boolean farmingPending = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fc_annotate_products);
        ButterKnife.bind(this);


        fridgeId = getIntent().getStringExtra("extra_fridge_id");
        cameraId = getIntent().getStringExtra("extra_camera_id");
        title = getIntent().getStringExtra("extra_title");
        guID = getIntent().getStringExtra("extra_guid");

        // getExtras() is dereferenced without a check, so the launching intent must carry at least
        // one extra.
        if(getIntent().getExtras().containsKey("farming_pending")){
            farmingPending = getIntent().getExtras().getBoolean("farming_pending");
        }

        // The key is built from the camera id: "cam1" gives "start-cam1", and a missing id gives
        // "start-null".
        SharedPreferences.setStartCameraIDInventory(this, "start-" + cameraId, false);

        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        // getSupportActionBar() can return null, so the up arrow is only enabled when an action
        // bar exists.
        if(getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }

    @OnClick(R.id.fc_cropped_products_button)
    public void goToCreateImageCroppedActivity() {
        // The layout holding the video is revealed before playback is prepared, so the player is
        // visible while it loads.
        constraintLayout.setVisibility(View.VISIBLE);
        playVideo();
    }

    /**
     * Neither super nor finish is called, so this screen stays on the back stack beneath the newly
     * started AnnotateStartTrackingActivity.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(AnnotateProductsActivity.this, AnnotateStartTrackingActivity.class);
        intent.putExtra("extra_fridge_id", fridgeId);
        intent.putExtra("extra_camera_id", cameraId);
        intent.putExtra("extra_title", title);
        intent.putExtra("extra_guid", guID);
        intent.putExtra("farming_pending", farmingPending);
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Toolbar home reuses onBackPressed, so it also starts
                // AnnotateStartTrackingActivity with the same extras.
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }



    @OnClick(R.id.fc_update_now)
    void onConfirmationClick() {
        // Opens the next annotation step and forwards all five values unchanged; this activity
        // stays open beneath it.
        Intent intent = new Intent(AnnotateProductsActivity.this, AnnotateActivity.class);
        intent.putExtra("extra_fridge_id", fridgeId);
        intent.putExtra("extra_camera_id", cameraId);
        intent.putExtra("extra_title", title);
        intent.putExtra("extra_guid", guID);
        intent.putExtra("farming_pending", farmingPending);
        startActivity(intent);
    }

    /**
     * Sets the video source, then defers seeking and starting until the player signals that it is
     * prepared.
     */
    public void playVideo() {
        try {
            Uri video = Uri.parse("https://vendor.example/wp-content/uploads/2018/03/How-to-annotate.mp4");
            videoView.setVideoURI(video);
        } catch (Exception e) {
            // Failures to set the URI are only logged, and the method goes on to request focus and
            // register the listener anyway.
            Log.e("Error", e.getMessage());
            e.printStackTrace();
        }

        videoView.requestFocus();

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // With position at 0 this seeks to the start, and the check below then starts
                // playback.
                videoView.seekTo(position);
                if (position == 0) {
                    videoView.start();
                }

                // Each size change builds a new MediaController and anchors it to the video view,
                // so playback controls appear only after the size is known.
                mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                        mediaController = new MediaController(AnnotateProductsActivity.this);
                        videoView.setMediaController(mediaController);
                        mediaController.setAnchorView(videoView);
                    }
                });
            }
        });
    }

}
