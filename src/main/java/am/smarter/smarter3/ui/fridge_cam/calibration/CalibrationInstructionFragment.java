/*
 * Shows the calibration instruction screen: it plays a remote setup video, shows Wi-Fi strength as
 * an icon and text, opens a help screen, and passes the start-calibration tap to the host. The
 * host activity must implement Listener; onAttach enforces this by casting. Views and click
 * handlers are bound in onCreateView, so the Wi-Fi callbacks and the video setup in onViewCreated
 * depend on that call having run first. The video's playback controls are attached only once the
 * player reports a video size. The other observer and surface callbacks do nothing on this screen.
 */
package am.smarter.smarter3.ui.fridge_cam.calibration;

import am.smarter.smarter3.R;
import am.smarter.smarter3.base.BaseFragment;
import am.smarter.smarter3.ui.fridge_cam.help.HelpActivity;
import am.smarter.smarter3.ui.fridge_cam.objectlisteners.CalibTimeoutObserver;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;

/**
 * View for camera calibration instruction screen.
 */
public class CalibrationInstructionFragment extends BaseFragment implements SurfaceHolder.Callback, MediaPlayer.OnPreparedListener, CalibTimeoutObserver.calibTimeoutListener {

  @BindView(R.id.videoViewStartCalib)
  VideoView videoView;

  @BindView(R.id.wifiStrengthIV)
  ImageView wifiStrengthImage;

  @BindView(R.id.wifiStrengthTxt)
  TextView wifiStrengthText;

  @BindView(R.id.fc_calibration_instruction_help_imageButton)
  ImageView helpButton;


  /**
   * Created anew each time the player reports a size change, and replaces any controller set
   * earlier.
   */
  MediaController mediaController;
  /**
   * Only ever 0 in this class, so a prepared video always seeks to the start and begins playing.
   */
  private int position = 0;

  /**
   * Key passed to singleUse; the showcase library records it, so the tip appears once per key.
   */
  private static final String SHOWCASE_ID = "helpbtn1";

  private Listener listener;


  public static CalibrationInstructionFragment createFragmentForCalibrationInstruction() {
    return new CalibrationInstructionFragment();
  }

  /**
   * Implemented by the host activity and looked up in onAttach; the start-calibration tap is
   * forwarded here.
   */
  public interface Listener {

    void onStartCalibrationClick();

  }

  /**
   * Poor signal: one-bar icon and the "poor" text. The medium and good handlers below follow the
   * same pattern with their own icon and string.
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
      // The host context must implement Listener; otherwise the rethrown exception names the
      // interface it is missing.
      this.listener = (Listener) context;
    }
    catch (ClassCastException e) {
      throw new ClassCastException(context.toString()
                                           + " must implement CalibrationInstructionFragment.Listener");
    }
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                           @Nullable Bundle savedInstanceState) {
    // Not attached to container here; the fragment manager attaches the returned view.
    View view = inflater.inflate(R.layout.fc_calibration_instruction, container, false);
    // Fills the @BindView fields and wires the @OnClick methods to their buttons.
    ButterKnife.bind(this, view);

    view.findViewById(R.id.toolbar);
    return view;
  }

  @OnClick(R.id.fragment_setup_pre_calibration_button_start_calibration)
  public void onStartCalibrationClick() {
    listener.onStartCalibrationClick();

  }


  @OnClick(R.id.fc_calibration_instruction_help_imageButton)
  protected void help() {              // HELP Intent activity
    Intent intent = new Intent(getActivity(), HelpActivity.class);
    intent.putExtra("fragmentCameBack", CalibrationInstructionFragment.class.getName());
    getActivity().startActivity(intent);
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // Any failure while setting the URI is logged, and setup continues with focus and the prepared
    // listener.
    try {
      //Definition of video content to be played.
      Uri video = Uri.parse("https://media.example/wp-content/uploads/2018/02/Setup-2.mp4");
      videoView.setVideoURI(video);
    } catch (Exception e) {
      Log.e("Error", e.getMessage());
      e.printStackTrace();
    }

    videoView.requestFocus();
    // Runs once the player is ready. It seeks to the stored position and starts playback only from
    // the beginning.
    videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

      public void onPrepared(MediaPlayer mp) {
        videoView.seekTo(position);
        if (position == 0) {
          videoView.start();
        }

        // The controller is created and anchored only after the video size is known. Each size
        // change creates a new one.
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
   * Shows a one-time highlight over the help button after delay milliseconds; it is dismissed on
   * touch.
   */
  public void showCaseHelpBtn(int delay) {
    new MaterialShowcaseView.Builder(getActivity())
        .setTarget(helpButton)
        .setDismissText("Got It!")
        .setContentText("Tap here for more info on where to mount!")
        .setContentTextColor(getResources().getColor(R.color.white))
        .setDelay(delay)
        .setDismissOnTouch(true)
        .setMaskColour(getResources().getColor(R.color.seafoam_blue_trans))
        .singleUse(SHOWCASE_ID) // provide a unique ID used to ensure it is only shown once
        .useFadeAnimation()
        .show();
  }

  @Override
  public void onPrepared(MediaPlayer mp) {

  }

  @Override
  public void calibrationCalibration() {

  }

  @Override
  public void streamFinished() {

  }

  @Override
  public void surfaceCreated(SurfaceHolder holder) {

  }

  @Override
  public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

  }

  @Override
  public void surfaceDestroyed(SurfaceHolder holder) {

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
