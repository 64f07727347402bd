/*
 * Shows the mounting-position step: a remote setup video, Wi-Fi strength as an icon and text, and
 * a Next button whose tap is passed to the host. The host activity must implement Listener;
 * onAttach enforces this by casting. Views are bound in onCreateView, before onViewCreated sets up
 * the video. The observer callbacks other than the Wi-Fi ones do nothing here.
 */
package am.smarter.smarter3.ui.fridge_cam.calibration;

import am.smarter.smarter3.R;
import am.smarter.smarter3.base.BaseFragment;
import am.smarter.smarter3.ui.fridge_cam.objectlisteners.CalibTimeoutObserver;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

public class CalibrationMountingFragment extends BaseFragment implements CalibTimeoutObserver.calibTimeoutListener {


  @BindView(R.id.fc_calibration_mounting_videoView)
  VideoView videoView;

    @BindView(R.id.fc_calibration_mounting_wifiStrengthIV)
    ImageView wifiStrengthImage;

    @BindView(R.id.fc_calibration_mounting_wifiStrengthTxt)
    TextView wifiStrengthText;

  @BindView(R.id.fc_calibration_mounting_title)
  TextView title;


  /**
   * Created anew on each video size change and set on the video view.
   */
  MediaController mediaController;
  /**
   * Only ever 0 in this class, so playback always starts from the beginning.
   */
  private int position = 0;

  /**
   * Host activity, captured in onAttach; it receives the Next tap.
   */
  private Listener listener;

  public static CalibrationMountingFragment createFragmentForFridgeMountingPosition() {
    return new CalibrationMountingFragment();
  }

  public interface Listener {

    void onProceedFromMountingPositionStep();

  }
    /**
     * Poor signal: one-bar icon and "poor" text. The medium and good handlers follow the same
     * pattern.
     */
    @Override
    public void onbadWifiSignal() {
        wifiStrengthImage.setImageResource(R.drawable.onebar_20px);
        wifiStrengthText.setText(R.string.current_wifi_strength_poor);
    }

    @Override
    public void onMediumSignal() {
        wifiStrengthImage.setImageResource(R.drawable.fc_setup_ic_wifi_weak);
        wifiStrengthText.setText(R.string.current_wifi_strength_weak);
    }

    @Override
    public void onGoodWifiSignal() {
        wifiStrengthText.setText(R.string.current_wifi_strength_txt);
        wifiStrengthImage.setImageResource(R.drawable.threebars_20px);
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // The cast fails unless the host implements this fragment's Listener.
            this.listener = (Listener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement CalibrationInstructionFragment.Listener");
        }
    }


  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                           @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fc_calibration_mounting_fragment, container, false);
    // Fills the @BindView fields and wires onNextClick to its button.
    ButterKnife.bind(this, view);

    // Toolbar setup runs only if the layout contains the toolbar id. The back icon is set after
    // the base setup, so it replaces any icon set there.
    if (view.findViewById(R.id.toolbar) != null) {
      setUpToolbarWithHomeAsUp(view);
            mToolbar.setNavigationIcon(R.drawable.back_black);
    }
    return view;
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // Any failure while setting the URI is logged, and setup continues.
    try {
      //Definition of video content to be played.
      Uri video = Uri.parse("https://media.example/wp-content/uploads/2018/02/Setup-1.mp4");
      videoView.setVideoURI(video);
    } catch (Exception e) {
      Log.e("Error", e.getMessage());
      e.printStackTrace();
    }

    videoView.requestFocus();
    // When ready, playback seeks to position and starts only from 0. Controls are attached once
    // the video size is reported.
    videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

      public void onPrepared(MediaPlayer mp) {
        videoView.seekTo(position);
        if (position == 0) {
          videoView.start();
        }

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

  @OnClick(R.id.fc_calibration_mounting_button)
  public void onNextClick() {

    listener.onProceedFromMountingPositionStep();

  }

  @Override
  public void calibrationCalibration() {
  }

  @Override
  public void streamFinished() {

  }

  @Override
  public void offlineNotification() {
  }

  @Override
  public void onlineNotifications() {
  }


  @Override
  public void onCalibTimeout() {
  }


}
