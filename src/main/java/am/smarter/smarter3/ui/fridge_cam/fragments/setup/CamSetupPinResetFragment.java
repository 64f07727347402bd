/*
 * Shows an instructional video about resetting the camera's pin and, when Next is pressed, opens a
 * BlinkUp confirmation dialog. onCreateView inflates the layout, binds the annotated views through
 * ButterKnife and sets up the toolbar. onViewCreated then gives the VideoView a remote clip and
 * registers a prepared listener that starts playback and attaches media controls once the player
 * reports a video size. The generated binding class routes Next clicks to submit, which shows the
 * dialog on this fragment's child fragment manager.
 */
package am.smarter.smarter3.ui.fridge_cam.fragments.setup;

import am.smarter.smarter3.R;
import am.smarter.smarter3.base.BaseFragment;
import am.smarter.smarter3.ui.fridge_cam.dialogs.BlinkUpConfirmationDialog;

import android.annotation.SuppressLint;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

public class CamSetupPinResetFragment extends BaseFragment {

    @BindView(R.id.videoViewUsepinreset) VideoView videoView;
    @BindView(R.id.tvMain) TextView tvMain;
    @BindView(R.id.tvSub) TextView tvSub;
    @BindView(R.id.bNext) Button bNext;

    MediaController mediaController;

    /**
     * Playback offset in milliseconds passed to seekTo; nothing in this class changes it from 0,
     * so each preparation seeks to the start and autostarts.
     */
    private int position = 0;

    @SuppressLint("ResourceType")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cam_pin_reset_fragment_instructions, container, false);
        // The @BindView fields stay null until this call, so every use of videoView, tvMain, tvSub
        // or bNext has to come after it.
        ButterKnife.bind(this, view);
        setUpToolbarWithHomeAsUp(view);
        // Runs after the base toolbar setup, so this icon is the one left in place.
        mToolbar.setNavigationIcon(R.drawable.back_black);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // If parsing or setting the URI throws, the error is logged and the screen still shows,
        // with no video source.
        try {

            final String pathToVideo = "https://videos.example/wp-content/uploads/2018/02/Reset-1.mp4";

            videoView.setVideoURI(Uri.parse(pathToVideo));
        } catch (Exception e) {

            Log.e("Error", e.getMessage());
            e.printStackTrace();
        }
        videoView.requestFocus();


        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            // Play the video and attach the media controls once its size is known
            public void onPrepared(MediaPlayer mp) {

                videoView.seekTo(position);
                if (position == 0) {
                    videoView.start();
                }

                // The player can report a size change more than once; each report builds a new
                // MediaController and replaces the previous one on the VideoView.
                mp.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                        mediaController = new MediaController(getActivity());
                        videoView.setMediaController(mediaController);
                        mediaController.setAnchorView(videoView);
                    }
                });
            }
        });
    }

    /**
     * Bound to the Next button through the generated DebouncingOnClickListener, so taps arriving
     * in quick succession produce one call.
     */
    @OnClick(R.id.bNext)
    protected void submit() {
        blinkUpConfirmation();
    }


    /**
     * Finds any dialog already added under the class-name tag and queues its removal in a
     * transaction, then shows a new instance under that same tag on the child manager, which ties
     * the dialog to this fragment rather than to the activity.
     */
    private void blinkUpConfirmation() {
        FragmentTransaction mTransaction = getChildFragmentManager().beginTransaction();
        Fragment mPrev = getChildFragmentManager().findFragmentByTag(BlinkUpConfirmationDialog.class.getName());
        if (mPrev != null) {
            mTransaction.remove(mPrev);
        }
        mTransaction.addToBackStack(null);

        FragmentManager fm = getChildFragmentManager();
        BlinkUpConfirmationDialog blinkUpConfirmationDialog = BlinkUpConfirmationDialog.newInstance();
        // DialogFragment.show adds the dialog in its own transaction and commits it.
        blinkUpConfirmationDialog.show(fm, BlinkUpConfirmationDialog.class.getName());
    }


}
