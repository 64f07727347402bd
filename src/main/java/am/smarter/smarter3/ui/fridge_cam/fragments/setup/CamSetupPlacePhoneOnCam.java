/*
 * Plays a remote instructional video about placing the phone on the camera and, when Next is
 * pressed, opens a photoepilepsy warning dialog on the activity's fragment manager. onCreateView
 * does all of the view work right after ButterKnife binding: the toolbar, the video source and the
 * prepared listener. onViewCreated only calls through to the superclass. On each preparation the
 * listener seeks to the stored position and, while that is 0, starts playback. It also attaches a
 * media controller whenever the player reports a video size.
 */
package am.smarter.smarter3.ui.fridge_cam.fragments.setup;

import am.smarter.smarter3.R;
import am.smarter.smarter3.base.BaseFragment;
import am.smarter.smarter3.ui.fridge_cam.dialogs.FridgeCamResetDialog;
import am.smarter.smarter3.ui.fridge_cam.dialogs.PhotoepilepsyWarning;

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

public class CamSetupPlacePhoneOnCam extends BaseFragment {

    @BindView(R.id.videoViewPlaceonPhone) VideoView videoView;
    @BindView(R.id.tvMain) TextView tvMain;
    @BindView(R.id.bNext) Button bNext;

    MediaController mediaController;

    private final static int REQUEST_CODE_ASK_PERMISSIONS = 1234;

    /**
     * Offset in milliseconds for seekTo; it is never reassigned here, so playback always begins at
     * the start and autostarts.
     */
    private int position = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fridgecam_place_phone_oncam, container, false);
        // The video setup below reads videoView, which is null until this binding call runs.
        ButterKnife.bind(this, view);

        setUpToolbarWithHomeAsUp(view);
        mToolbar.setNavigationIcon(R.drawable.back_black);


        // A failure while parsing or setting the URI is logged, and the fragment still returns its
        // view, with no video source.
        try {

            final String pathToVideo = "https://videos.example/wp-content/uploads/2018/02/BlinkUp-2.mp4";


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

                // Every size report creates a new MediaController, anchors it to the VideoView and
                // replaces any earlier controller.
                mp.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                        mediaController = new MediaController(getActivity());
                        videoView.setMediaController(mediaController);
                        mediaController.setAnchorView(videoView);
                    }
                });
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Reached through the generated debounced click listener on the Next button.
     */
    @OnClick(R.id.bNext)
    protected void submit() {
        epilepseyDialog();
    }


    /**
     * Uses the activity's support fragment manager, so the warning belongs to the activity, not to
     * this fragment. The fragment has to be attached, because getActivity() is dereferenced
     * directly.
     */
    private void epilepseyDialog() {
        FragmentTransaction mTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        Fragment mPrev = getActivity().getSupportFragmentManager().findFragmentByTag(PhotoepilepsyWarning.class.getName());
        if (mPrev != null) {
            mTransaction.remove(mPrev);
        }
        mTransaction.addToBackStack(null);

        FragmentManager fm = getActivity().getSupportFragmentManager();
        PhotoepilepsyWarning dialogPhotoepilepsyWarning = PhotoepilepsyWarning.newInstance();
        // show commits its own transaction, which adds the dialog under the tag given here.
        dialogPhotoepilepsyWarning.show(fm, FridgeCamResetDialog.class.getName());
    }


}
