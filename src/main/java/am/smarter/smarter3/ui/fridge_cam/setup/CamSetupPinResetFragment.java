/*
 * Shows a reset instruction screen with a streamed video and a Next button that opens a
 * confirmation dialog. onCreateView inflates the layout, binds the annotated fields through
 * ButterKnife and sets up the toolbar. onViewCreated then points the VideoView at a remote URL and
 * starts playback once the media is prepared. The media controller is attached only after the
 * player reports the video size.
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

public class CamSetupPinResetFragment extends BaseFragment {

    @BindView(R.id.bNext)
    Button bNext;

    @BindView(R.id.tvMain)
    TextView tvMain;

    @BindView(R.id.tvSub)
    TextView tvSub;

    @BindView(R.id.videoViewUsepinreset)
    VideoView videoView;

    // Media Controller
    MediaController mediaController;

    /**
     * Playback offset in milliseconds passed to seekTo(); nothing in this class assigns it, so the
     * video is prepared at 0 and then started.
     */
    private int position = 0;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.cam_pin_reset_fragment_instructions, container, false);
        // Binding must happen here, because onViewCreated uses videoView right after this view is
        // returned.
        ButterKnife.bind(this, mainView);

        setUpToolbarWithHomeAsUp(mainView);

        return mainView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        String paathString = "https://firebasestorage.googleapis.com/v0/b/YOUR_STORAGE_BUCKET/o/AppResources%2F0%2FReset-1.mp4?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        // A failure to parse or set the URI is only logged, and focus and the prepared listener
        // are still set up on the VideoView.
        try {
            videoView.setVideoURI(Uri.parse(paathString));

        } catch (Exception e) {
            Log.e("Error", e.getMessage());
            e.printStackTrace();
        }
        videoView.requestFocus();
        // Runs asynchronously once the stream is ready; starting playback before then would have
        // nothing to play.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            // Play the video once it is ready
            public void onPrepared(MediaPlayer mp) {
                videoView.seekTo(position);
                // Playback starts automatically only from the beginning; a nonzero position would
                // seek there and wait for the user to press play.
                if (position == 0) {
                    videoView.start();
                }

                // When video Screen change size.
                mp.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                    @Override
                    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                        // Re-Set the videoView that acts as the anchor for the MediaController
                        mediaController = new MediaController(getActivity());
                        // Each size change builds a new MediaController and anchors it to the
                        // VideoView, so the controls are laid out against the video's current
                        // dimensions.
                        videoView.setMediaController(mediaController);
                        mediaController.setAnchorView(videoView);

                    }
                });
            }
        });
    }

    @OnClick(R.id.bNext)
    protected void submit() {
        blinkUpConfirmation();
    }

    private void blinkUpConfirmation() {
        ConfirmLightDialog dialog = ConfirmLightDialog.Companion.newInstance();
        // The child fragment manager ties the dialog to this fragment's lifecycle; it is shown
        // with an empty tag.
        dialog.show(getChildFragmentManager(), "");
    }
}
