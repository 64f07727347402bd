/*
 * Asks the user for the fridge camera's name. The field is filled from the name the setup activity
 * already holds, or from a placeholder text otherwise. Submitting, by the Next button or the
 * keyboard's Done action, passes a non-empty name to FridgeSetupActivity, hides the keyboard and
 * moves to the next screen; an empty name shows a toast instead. A help button opens HelpActivity
 * and tells it which fragment it came from.
 */
package am.smarter.smarter3.ui.fridge_cam.fragments.setup;

import am.smarter.smarter3.R;
import am.smarter.smarter3.base.BaseFragment;
import am.smarter.smarter3.ui.devices.DevicesListFragment;
import am.smarter.smarter3.ui.fridge_cam.activities.setup.FridgeSetupActivity;
import am.smarter.smarter3.ui.fridge_cam.help.HelpActivity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

public class CamSetupNameFragment extends BaseFragment {

  @BindView(R.id.fc_fragment_setup_name_screen_name_editText)
  EditText etName;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fc_fragment_setup_name_screen, container,
        false);
    ButterKnife.bind(this, view);
    setUpToolbarWithHomeAsUp(view);
      mToolbar.setNavigationIcon(R.drawable.back_black);
     if (etName == null && FridgeSetupActivity.mDeviceName != null) {
          etName.setText(FridgeSetupActivity.mDeviceName);
      }
     // No name is held yet, so the placeholder is shown with the cursor after its last character,
     // and typing adds to it.
     if (FridgeSetupActivity.mDeviceName == null) {
          int noOfFridgeCams = DevicesListFragment.noOfFridgeCams;
          String placeHolderTxt = getResources().getString(R.string.fridgecam_placeholder_txt);
          etName.setText(placeHolderTxt);
          etName.setSelection(placeHolderTxt.length());
      }
    // A name already in FridgeSetupActivity.mDeviceName replaces the field's text.
    if (FridgeSetupActivity.mDeviceName != null) {
      etName.setText(FridgeSetupActivity.mDeviceName);
    }
    etName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // Done submits the same way as the Next button and consumes the action; other IME actions
        // return false and keep their default handling.
        if (i == EditorInfo.IME_ACTION_DONE) {
          submit();
          return true;
        }
        return false;
      }
    });
      etName.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
    return view;
  }

  @OnClick(R.id.fc_fragment_setup_name_screen_next_button)
  protected void submit() {
    String name = etName.getText().toString();
    // Only an empty string takes the toast branch; a name made only of spaces is not empty and is
    // accepted. The host must be FridgeSetupActivity, or the casts below throw ClassCastException.
    if (name != null && !name.equals("")) {
    ((FridgeSetupActivity) getActivity()).setDeviceName(name);
      ((FridgeSetupActivity) getActivity()).hideSoftKeyboard();
      ((FridgeSetupActivity) getActivity()).nextScreen();
    }else{
      Toast.makeText(getActivity(), getString(R.string.enter_valid_name), Toast.LENGTH_SHORT).show();
    }
  }

  @OnClick(R.id.fc_calibration_instruction_help_imageButton)
  protected void goToHelp() {
    Intent intentHelpActivity = new Intent(getActivity(), HelpActivity.class);
    // This class's fully qualified name is passed under the key fragmentCameBack for HelpActivity
    // to read.
    intentHelpActivity.putExtra("fragmentCameBack",
        CamSetupNameFragment.class.getName());
    getActivity().startActivity(intentHelpActivity);
  }
}
