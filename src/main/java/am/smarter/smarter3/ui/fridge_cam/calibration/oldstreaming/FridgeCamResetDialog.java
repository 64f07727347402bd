/*
 * Dialog whose single button sends the user to the device list for the current network;
 * ButterKnife binds the click, and a typeface helper styles the layout.
 */
package am.smarter.smarter3.ui.fridge_cam.calibration.oldstreaming;

import am.smarter.smarter3.R;
import am.smarter.smarter3.util.NavigationUtils;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norbsoft.typefacehelper.TypefaceHelper;

public class FridgeCamResetDialog extends DialogFragment {


    /**
     * Factory that applies the untitled dialog style before the dialog is shown.
     */
    public static FridgeCamResetDialog newInstance(){

        FridgeCamResetDialog dialog = new FridgeCamResetDialog();
        dialog.setStyle(STYLE_NO_TITLE, R.style.AddExpiryDialogStyle);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fc_factory_reset_dialogg, container, false);
        bindAndSetUp(view);
        return view;

    }

    /**
     * Binds the click handler, then applies the typeface to the whole view tree.
     */
    protected void bindAndSetUp(View view) {

        ButterKnife.bind(this, view);
        TypefaceHelper.typeface(view);

    }

    @OnClick(R.id.fc_dialog_factory_reset)
    void onResetClick() {
        // Uses the fragment's context, so this only works while the dialog is attached.
        NavigationUtils.goToCurrentNetworkDevicesList(getContext());
    }

}
