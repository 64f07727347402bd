/*
 * Shows a setup step that tells the user how to hold or flash the device, with text and an image
 * chosen from the device type held by the hosting DeviceSetupActivity. Once the view exists, it
 * shows LightInformationDialog with this fragment as its listener. The Next button asks for
 * confirmation in a MaterialDialog, and only the positive button moves the activity on, while the
 * toolbar home item moves it back. The fragment must be hosted by DeviceSetupActivity, since each
 * step casts getActivity() to it.
 */
package am.smarter.smarter3.ui.devices.setup;

import am.smarter.smarter3.R;
import am.smarter.smarter3.base.BaseFragment;
import am.smarter.smarter3.model.DeviceType;
import am.smarter.smarter3.util.DialogUtils;
import am.smarter.smarter3.util.Utils;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.norbsoft.typefacehelper.TypefaceHelper;

public class LocateFlashFragment extends BaseFragment implements LightInformationDialog.LightInformationDialogListener {

  @BindView(R.id.tvHold)
  TextView tvHold;
  @BindView(R.id.ivDevice1)
  ImageView ivDevice1;

  private DeviceType mType;

  public LocateFlashFragment() {
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_locate_flash, container, false);
    // Binding must come before the switch below, which writes to tvHold and ivDevice1.
    ButterKnife.bind(this, view);
    setUpToolbarWithHomeAsUp(view);
    mToolbar.setNavigationIcon(R.drawable.back_black);
    setHasOptionsMenu(true);
    Utils.setToolbarMargin(getActivity(), mToolbar);
    // The type is read once per view creation: coffee and kettle variants get their own text and
    // image, and any other type keeps the layout's defaults.
    mType = ((DeviceSetupActivity) getActivity()).getType();
    switch (mType) {
      case COFFEE: case COFFEE_CLOUD:
        tvHold.setText(getString(R.string.flash_instruction_coffee));
        ivDevice1.setImageResource(R.drawable.setup_zoom_coffee);
        break;
      case KETTLE: case KETTLE_CLOUD: case KETTLE_CLOUD_GOLD:
        tvHold.setText(getString(R.string.flash_instruction_kettle));
        ivDevice1.setImageResource(R.drawable.setup_base_kettle);
        break;
      default:
    }
    TypefaceHelper.typeface(view);
    return view;
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // This fragment is passed to create so the dialog can report back through the listener methods
    // below.
    DialogUtils.showDialogFragment(this, LightInformationDialog.TAG, LightInformationDialog.create(this));
  }

  @OnClick(R.id.bNext)
  protected void onNextClick() {
    // Dismissing the warning leaves the user on this step; only the positive action calls onNext.
    new MaterialDialog.Builder(getContext())
        .title(R.string.olderDevices_setup_screen_5_warning_popup_title)
        .content(R.string.olderDevices_setup_screen_5_warning_popup_main)
        .positiveText(R.string.olderDevices_setup_screen_5_warning_popup_agree)
        .onPositive(new MaterialDialog.SingleButtonCallback() {
          @Override
          public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
            ((DeviceSetupActivity) getActivity()).onNext();
          }
        })
        .show();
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

  @Override
  public void onLightInformationDialogOkBtnClicked() {

  }

  @Override
  public void onLightInformationDialogDismissed() {

  }
}
