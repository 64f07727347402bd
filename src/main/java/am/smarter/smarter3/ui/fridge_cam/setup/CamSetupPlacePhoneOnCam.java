/*
 * Shows a setup screen with a streamed instruction video and a Next button that opens a
 * photosensitivity warning dialog. Unlike the reset screen, the video source and prepared listener
 * are configured in onCreateView right after the ButterKnife binding, so videoView is usable
 * there. Playback starts when the stream is prepared, and a media controller is attached each time
 * the video size changes.
 */
package am.smarter.smarter3.ui.fridge_cam.setup;

import am.smarter.smarter3.R;
import am.smarter.smarter3.base.BaseFragment;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

public class CamSetupPlacePhoneOnCam extends BaseFragment {

    @BindView(R.id.bNext)
    Button bNext;

    @BindView(R.id.tvMain)
    TextView tvMain;

    // Media Controller
    MediaController mediaController;
    @BindView(R.id.videoViewPlaceonPhone)
    VideoView videoView;
    private final static int REQUEST_CODE_ASK_PERMISSIONS = 1234;
    /**
     * Start offset for the video in milliseconds; it stays 0 in this class, so playback always
     * starts automatically from the beginning.
     */
    private int position = 0;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.fridgecam_place_phone_oncam, container, false);
        ButterKnife.bind(this, mainView);

        setUpToolbarWithHomeAsUp(mainView);

        String paathString = "https://firebasestorage.googleapis.com/v0/b/YOUR_STORAGE_BUCKET/o/AppResources%2F0%2FBlinkUp-2.mp4?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        // Errors from parsing or setting the URI are logged only; the method still installs the
        // listener and returns the view.
        try {
            videoView.setVideoURI(Uri.parse(paathString));

        } catch (Exception e) {
            Log.e("Error", e.getMessage());
            e.printStackTrace();
        }
        videoView.requestFocus();
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            // Play the video once it is ready
            public void onPrepared(MediaPlayer mp) {
                // seekTo(0) followed by start() plays from the beginning once the stream is ready.
                videoView.seekTo(position);
                if (position == 0) {
                    videoView.start();
                }

                // When video Screen change size.
                mp.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                    // Recreates the MediaController on every size change so its anchor matches the
                    // VideoView's new layout.
                    @Override
                    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                        // Re-Set the videoView that acts as the anchor for the MediaController
                        mediaController = new MediaController(getActivity());
                        videoView.setMediaController(mediaController);
                        mediaController.setAnchorView(videoView);

                    }
                });
            }
        });

        return mainView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @OnClick(R.id.bNext)
    protected void submit() {
        epilepseyDialog();
    }

    private void epilepseyDialog() {
        // Uses the activity's fragment manager, so the dialog belongs to the activity rather than
        // this fragment; this requires the fragment to be attached to an activity when Next is
        // tapped.
        FragmentManager fm = getActivity().getSupportFragmentManager();
        PhotoEpilepsyDialog dialog = PhotoEpilepsyDialog.Companion.newInstance();
        // The class name is the tag, so the activity can look up the shown dialog by it.
        dialog.show(fm, PhotoEpilepsyDialog.class.getName());
    }

}
