/*
 * Lets the user choose one of four fridge types by touching image buttons, and hands the choice to
 * the hosting activity when Next is pressed. Touching down on a button restores the previously
 * chosen button's look and starts a 500 ms fade of the touched image toward white. Lifting the
 * finger records that button's type, keeps it as the last choice and disables it. A Handler
 * message 50 ms later stops the fade and applies a solid white tint and a rounded background. The
 * type stays UNKNOWN until a touch-up happens, and until then Next only shows a toast.
 */
package am.smarter.smarter3.ui.fridge_cam.fragments.setup;

import am.smarter.smarter3.R;
import am.smarter.smarter3.base.BaseFragment;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.core.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

public class CamSetupFridgeSelectFragment extends BaseFragment implements View.OnTouchListener {
  @BindView(R.id.ivSlimFridge)
  ImageButton ivSlimFridge;
  @BindView(R.id.ivWideFridge)
  ImageButton ivWideFridge;
  @BindView(R.id.ivAmericanFridge)
  ImageButton ivAmericanFridge;
  @BindView(R.id.ivAmericanFreezer)
  ImageButton ivAmericanFreezer;
  ImageView ivLastClick;
  ValueAnimator anim;
  @BindView(R.id.bNext)
  Button bNext;
  /**
   * UNKNOWN means nothing has been chosen yet; the Next click handler checks for this value.
   */
  private FridgeType selectedFridgeType = FridgeType.UNKNOWN;
  private Listener listener;

  @Override
  public void onAttach(Context activity) {
    super.onAttach(activity);
    try {
      // The host activity must implement Listener; if it does not, attaching throws a
      // ClassCastException whose message names the activity.
      listener = (Listener) activity;
    } catch (ClassCastException e) {
      throw new ClassCastException(activity.toString()
          + " must implement CamSetupFridgeSelectFragment.Listener");
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fc_fragment_setup_fridge_select_screen,
        container, false);
    ButterKnife.bind(this, view);
    ivSlimFridge.setOnTouchListener(this);
    ivWideFridge.setOnTouchListener(this);
    ivAmericanFridge.setOnTouchListener(this);
    ivAmericanFreezer.setOnTouchListener(this);
    bNext.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (FridgeType.UNKNOWN.equals(selectedFridgeType))
          Toast.makeText(getContext(), getString(R.string.please_select_fridge_type), Toast.LENGTH_SHORT).show();
        else
          listener.onFridgeTypeSelected(selectedFridgeType);
      }
    });
    return view;
  }

  /**
   * Finishes a selection. ivLastClick is set in the ACTION_UP branch before this message is sent,
   * so it is set here; the running fade is cancelled first so its updates cannot overwrite the
   * final filter.
   */
  Handler mHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      if (anim != null)
        anim.cancel();
      // SRC_ATOP with opaque white paints the icon fully white, which is the end colour of the
      // fade.
      ivLastClick.getDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
      ivLastClick.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.background_rounded_button));
    }
  };

  @Override
  public boolean onTouch(View view, MotionEvent motionEvent) {
    final ImageButton iv = (ImageButton) view;
    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
      // Restores the previous choice: re-enables it and resets its tint and background before the
      // new button animates. This is null only before the first selection.
      if (ivLastClick != null) {
        ivLastClick.setEnabled(true);
        ivLastClick.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
        ivLastClick.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.background_fridge_image_button));
      }
      anim = new ValueAnimator();
      // ARGB values run from fully transparent white (alpha 0x00) to opaque white (alpha 0xff);
      // ArgbEvaluator blends each channel, so only the alpha changes over the 500 ms.
      anim.setIntValues(0x00ffffff, 0xffffffff);
      anim.setEvaluator(new ArgbEvaluator());
      anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
          iv.getDrawable().setColorFilter((Integer) valueAnimator.getAnimatedValue(), PorterDuff.Mode.SRC_ATOP);
        }
      });
      anim.setDuration(500);
      anim.start();
    } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
      // Only the four buttons given this listener in onCreateView reach here, so each id matches
      // one case.
      switch (view.getId()) {
        case R.id.ivSlimFridge:
          selectedFridgeType = FridgeType.SLIM;
          break;
        case R.id.ivWideFridge:
          selectedFridgeType = FridgeType.WIDE;
          break;
        case R.id.ivAmericanFridge:
          selectedFridgeType = FridgeType.AMERICAN;
          break;
        case R.id.ivAmericanFreezer:
          selectedFridgeType = FridgeType.FREEZER;
          break;
      }
      ivLastClick = iv;
      // The disabled state marks this button as chosen until the next touch-down re-enables it.
      ivLastClick.setEnabled(false);
      mHandler.sendMessageDelayed(new Message(), 50);
    }
    // Returning false leaves the event unconsumed, so the button's own press handling still runs.
    return false;
  }

  public interface Listener {
    void onFridgeTypeSelected(FridgeType fridgeType);
  }
}
