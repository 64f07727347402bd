/*
 * Shows the repositioning instruction video and a done button for one camera, and displays the
 * presenter's results as short toasts. Pressing done opens a door-closed confirmation; confirming
 * calls the presenter and shows the loading overlay. setPresenter must run before the fragment
 * resumes, because onResume and onPause forward to the presenter without a null check.
 */
package am.smarter.smarter3.ui.fridge_cam.repositon;

import am.smarter.smarter3.R;
import am.smarter.smarter3.ui.fridge_cam.dialogs.HalfCalibrationConfirmationDialog;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norbsoft.typefacehelper.TypefaceHelper;

public class RepositionFragment extends Fragment implements RepositionContract.View {

    @BindView(R.id.fc_reposition_videoView)
    VideoView videoView;
    @BindView(R.id.fc_reposition_loading_view_container)
    RelativeLayout progressBar;
    @BindView(R.id.fc_reposition_button)
    Button bNext;
    /**
     * Playback offset in milliseconds for seekTo. It stays 0 in this class, so playback starts
     * from the beginning.
     */
    private int position = 0;
    private MediaController mediaController;
    private RepositionContract.Presenter presenter;

    public static RepositionFragment newInstance() { return new RepositionFragment(); }

    public RepositionFragment() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fc_reposition_fragment, container, false);
        // Views must be bound before videoStart runs, because it uses videoView directly.
        ButterKnife.bind(this, view);
        TypefaceHelper.typeface(view);
        videoStart();
        return view;
    }

    @Override
    public void onUnableToRepositionCamera() {
        Toast.makeText(getActivity(), R.string.fridge_cam_setup_half_calibration_error_toast, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCameraRepositioned() {
        Toast.makeText(getActivity(), R.string.fridge_cam_setup_half_calibration_success_toast, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCameraIsOffline() {
        Toast.makeText(getActivity(), R.string.fridge_cam_setup_half_calibration_error_camera_offline_toast, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void progressBarGone() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void videoStart() {
        try {
            // Loads the instruction video from a fixed remote URI. Any exception is logged, and
            // the listener setup below still runs.
            videoView.setVideoURI(Uri.parse("https://firebasestorage.googleapis.com/v0/b/example-bucket.appspot.com/o/AppResources%2F0%2FRepositioning.mp4?alt=media&token=YOUR_DOWNLOAD_TOKEN"));
        } catch (Exception e) {
            Log.e("Error", e.getMessage());
            e.printStackTrace();
        }
        videoView.requestFocus();
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            // Seek to the saved position and play the video from the start
            public void onPrepared(MediaPlayer mp) {

                videoView.seekTo(position);
                // Playback starts automatically only from offset 0; any other offset would only
                // seek.
                if (position == 0) {
                    videoView.start();
                }

                mp.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {

                    // The playback controls are created once the video size is known and are
                    // anchored to the video view. Each size change replaces the controller.
                    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                        mediaController = new MediaController(getActivity());
                        videoView.setMediaController(mediaController);
                        mediaController.setAnchorView(videoView);
                    }
                });
            }
        });
    }

    @OnClick(R.id.fc_reposition_button)
    public void onDoneButtonClick() {
        // Nothing is sent to the camera unless the user confirms in the dialog that the door is
        // closed.
        new HalfCalibrationConfirmationDialog(getActivity(), new HalfCalibrationConfirmationDialog.Listener() {

            @Override
            public void onDoorClosedConfirmed() {
                presenter.repositionCamera();
                // The overlay is hidden only by progressBarGone, which the presenter calls after
                // calibration finishes.
                progressBar.setVisibility(View.VISIBLE);
            }
        }).build().show();
    }

    @Override
    public void setPresenter(RepositionContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.onPause();
    }
}
