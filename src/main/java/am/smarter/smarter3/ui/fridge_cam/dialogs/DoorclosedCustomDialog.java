/*
 * A popup shown without a title bar that streams a door-closed setup video into a VideoView and
 * adds playback controls once the video has loaded. onCreateView binds the views first, because
 * videoView is assigned by the binding. It then sets the video source and registers the prepared
 * listener. Playback, seeking and controller setup all happen in callbacks from the media player,
 * not in onCreateView itself.
 */
package am.smarter.smarter3.ui.fridge_cam.dialogs;

import am.smarter.smarter3.R;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norbsoft.typefacehelper.TypefaceHelper;

public class DoorclosedCustomDialog extends DialogFragment {

    @BindView(R.id.fc_calibration_fragment_videoViewDoorClosed) VideoView videoView;

    MediaController mediaController;
    /**
     * Nothing shown changes position from 0, so onPrepared seeks to the start and always begins
     * playback.
     */
    private int position =0;


    public static DoorclosedCustomDialog newInstance() {
        DoorclosedCustomDialog dialog = new DoorclosedCustomDialog();
        dialog.setStyle(STYLE_NO_TITLE, R.style.AddExpiryDialogStyle);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fc_dialog_closeddoor, container, false);
        bindAndSetUp(view);

        // If setting the source throws, the error is logged and the dialog still appears, just
        // without video.
        try {
            videoView.setVideoURI(Uri.parse("https://media.example/wp-content/uploads/2018/02/Setup-3.mp4"));
        } catch (Exception ex) {
            Log.e("Error", ex.getMessage());
            ex.printStackTrace();
        }
        videoView.requestFocus();

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(final MediaPlayer mp) {
                videoView.seekTo(position);
                if (position == 0) {
                    videoView.start();
                }
               // The controller is created only when the player reports a video size, and it is
               // anchored to the video view. Each later size change replaces it with a new
               // controller.
               mp.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {

                    @Override
                    public void onVideoSizeChanged(MediaPlayer mp, int arg1, int arg2){
                        mediaController = new MediaController(getActivity());
                        videoView.setMediaController(mediaController);
                        mediaController.setAnchorView(videoView);

                    }
                });

            }
        });
        return view;
    }


    protected void bindAndSetUp(View view) {
        ButterKnife.bind(this, view);
        TypefaceHelper.typeface(view);
    }

    @OnClick(R.id.fc_dialog_blinkup_confirm_btn)
    void onConfirmationClick() {
    }

}
