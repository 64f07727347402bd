/*
 * Shows the setup step that asks the user to plug in the device, with text and images chosen from
 * the device type given by the hosting DeviceSetupActivity. For COFFEE_CLOUD, a Handler flips the
 * ViewSwitcher between its two images every 500 ms while the fragment is resumed, starting in
 * onResume and stopping in onPause. Next moves the activity forward, and the toolbar home item
 * moves it back.
 */
package am.smarter.smarter3.ui.devices.setup;

import am.smarter.smarter3.R;
import am.smarter.smarter3.base.BaseFragment;
import am.smarter.smarter3.model.DeviceType;
import am.smarter.smarter3.util.Utils;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.CallSuper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norbsoft.typefacehelper.TypefaceHelper;

public class PlugOnFragment extends BaseFragment {

  /**
   * The same message code is used to schedule and to remove the flips, so removeMessages in
   * onPause matches exactly what onResume and handleMessage post.
   */
  private static final int EMPTY_MESSAGE = 5234;
  @BindView(R.id.tvPlugTop)
  TextView tvPlugTop;
  @BindView(R.id.tvPlug)
  TextView tvPlug;
  @BindView(R.id.ivDevice1)
  ImageView ivDevice1;
  @BindView(R.id.ivDevice2)
  ImageView ivDevice2;
  @BindView(R.id.viewSwitcher)
  ViewSwitcher viewSwitcher;

  private DeviceType mType;

  public PlugOnFragment() {
  }

  private Handler mSwitcherHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      // The next flip is queued before this one runs, so the loop repeats every 500 ms until
      // onPause removes the pending message.
      mSwitcherHandler.sendEmptyMessageDelayed(EMPTY_MESSAGE, 500);
      // The direction depends on the child now showing: with ivDevice1 visible it moves to the
      // next child, otherwise it moves back, so the two views swap on each tick.
      if (viewSwitcher.getCurrentView() == ivDevice1) {
        viewSwitcher.showNext();
      } else {
        viewSwitcher.showPrevious();
      }
    }
  };

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_plug_on, container, false);
    ButterKnife.bind(this, view);
    mType = ((DeviceSetupActivity) getActivity()).getType();
    // KETTLE sets its own images and both texts, and coffee types set the images and tvPlug. The
    // cloud kettle types change only the images, and any other type keeps everything from the
    // layout.
    switch (mType) {
      case COFFEE: case COFFEE_CLOUD:
        tvPlug.setText(getString(R.string.plug_message_coffee));
        ivDevice1.setImageResource(R.drawable.setup_front_coffee);
        ivDevice2.setImageResource(R.drawable.setup_front_coffee);
        break;
      case KETTLE:
        ivDevice1.setImageResource(R.drawable.ikettle_setup);
        ivDevice2.setImageResource(R.drawable.ikettle_setup);
        tvPlugTop.setText(R.string.plug_kettle);
        tvPlug.setText(R.string.light_ring_flash);
        break;
      case KETTLE_CLOUD: case KETTLE_CLOUD_GOLD:
        ivDevice1.setImageResource(R.drawable.setup_top_kettle);
        ivDevice2.setImageResource(R.drawable.setup_top_kettle);
        break;
      default:
    }
    setUpToolbarWithHomeAsUp(view);
    mToolbar.setNavigationIcon(R.drawable.back_black);
    setHasOptionsMenu(true);
    Utils.setToolbarMargin(getActivity(), mToolbar);
    TypefaceHelper.typeface(view);
    return view;
  }

  @CallSuper
  @Override
  public void onResume() {
    super.onResume();
    // Only COFFEE_CLOUD starts the flipping, matching the removal in onPause; other types leave
    // the switcher as it was shown.
    switch (mType) {
      case COFFEE_CLOUD:
        mSwitcherHandler.sendEmptyMessageDelayed(EMPTY_MESSAGE, 500);
        break;
      default:
    }
  }

  @CallSuper
  @Override
  public void onPause() {
    super.onPause();
    switch (mType) {
      case COFFEE_CLOUD:
        mSwitcherHandler.removeMessages(EMPTY_MESSAGE);
        break;
      default:
    }
  }

  @OnClick(R.id.bNext)
  protected void onNextClick() {
    ((DeviceSetupActivity) getActivity()).onNext();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home :
        ((DeviceSetupActivity) getActivity()).onBack();
        return true;
    }
    return super.onOptionsItemSelected(item);
  }
}
