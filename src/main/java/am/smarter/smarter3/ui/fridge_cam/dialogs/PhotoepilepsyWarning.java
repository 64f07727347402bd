/*
 * Shows a title-less warning dialog whose confirm button moves the setup flow forward. newInstance
 * sets the style, and onCreateView inflates the warning layout and binds the button to
 * onConfirmationClick. The click handler only calls the host activity's nextScreen and does not
 * dismiss the dialog itself.
 */
package am.smarter.smarter3.ui.fridge_cam.dialogs;

import am.smarter.smarter3.R;
import am.smarter.smarter3.ui.fridge_cam.activities.setup.FridgeSetupActivity;

import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norbsoft.typefacehelper.TypefaceHelper;

public class PhotoepilepsyWarning extends DialogFragment {


    // Empty constructor required for DialogFragment
    public PhotoepilepsyWarning() {

    }

    public static PhotoepilepsyWarning newInstance() {
        PhotoepilepsyWarning photoepilepsyWarning = new PhotoepilepsyWarning();
        photoepilepsyWarning.setStyle(STYLE_NO_TITLE, R.style.AddExpiryDialogStyle);
        return photoepilepsyWarning;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.dialog_photoepilepsey_custompop, container, false);
        bindAndSetUp(view);

        return view;
    }

    /**
     * The host activity must be a FridgeSetupActivity. With any other host, the cast throws
     * ClassCastException when the button is pressed.
     */
    @OnClick(R.id.fc_dialog_shopConfirm_confirm_btn)
    void onConfirmationClick() {
        ((FridgeSetupActivity) getActivity()).nextScreen();
    }

    protected void bindAndSetUp(View view) {
        ButterKnife.bind(this, view);
        TypefaceHelper.typeface(view);
    }


}
