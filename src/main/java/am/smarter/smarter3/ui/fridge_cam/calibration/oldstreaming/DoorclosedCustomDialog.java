/*
 * Dialog that plays a setup video from a remote URI in a VideoView. Playback starts when the video
 * is prepared, and playback controls are attached once the video size is known. ButterKnife binds
 * the view and the confirm button, and a typeface helper styles the layout.
 */
package am.smarter.smarter3.ui.fridge_cam.calibration.oldstreaming;

import am.smarter.smarter3.R;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norbsoft.typefacehelper.TypefaceHelper;

public class DoorclosedCustomDialog extends DialogFragment {

    MediaController mediaController;
    /**
     * Playback offset passed to seekTo on prepare; playback starts automatically only when it is
     * 0.
     */
    private int position = 0;


    @BindView(R.id.fc_calibration_fragment_videoViewDoorClosed)
    VideoView videoView;


    /**
     * Factory that applies the untitled dialog style before the dialog is shown.
     */
    public static DoorclosedCustomDialog newInstance(){

        DoorclosedCustomDialog dialog = new DoorclosedCustomDialog();
        dialog.setStyle(STYLE_NO_TITLE, R.style.AddExpiryDialogStyle);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fc_dialog_closeddoorr, container, false);
        // Must run before any use of videoView, which is filled in by the binding.
        bindAndSetUp(view);
        // A failure to set the URI is logged, and the view is still returned.
        try {
          videoView.setVideoURI(Uri.parse("https://media.example/videos/setup.mp4"));
        }
        catch(Exception e){
            Log.e("Error",e.getMessage());
            e.printStackTrace();
        }

        videoView.requestFocus();
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                videoView.seekTo(position);
                if (position == 0)
                {
                    videoView.start();
                }
                // The MediaController is created in the size-change listener, so it is anchored
                // only once the video has a size, and each size change creates a new one.
                mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                    @Override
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

    /**
     * Binds the annotated field and click handler, then applies the typeface to the whole view
     * tree.
     */
    protected void bindAndSetUp(View view) {

        ButterKnife.bind(this, view);
        TypefaceHelper.typeface(view);

    }

    @OnClick(R.id.fc_calibration_fragment_confirmcalibrationbutton)
    void onConfirmationClick() {
    }

}
