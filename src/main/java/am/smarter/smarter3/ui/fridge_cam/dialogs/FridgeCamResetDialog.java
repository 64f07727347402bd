/*
 * A popup shown without a title bar for a fridge camera reset. Its one button sends the user to
 * the current network's device list through NavigationUtils. newInstance applies the style, and
 * onCreateView inflates the layout, binds the button and applies fonts. The dialog does not
 * dismiss itself.
 */
package am.smarter.smarter3.ui.fridge_cam.dialogs;

import am.smarter.smarter3.R;
import am.smarter.smarter3.util.NavigationUtils;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norbsoft.typefacehelper.TypefaceHelper;

public class FridgeCamResetDialog extends DialogFragment {

    public static FridgeCamResetDialog newInstance() {
        FridgeCamResetDialog dialog = new FridgeCamResetDialog();
        dialog.setStyle(STYLE_NO_TITLE, R.style.AddExpiryDialogStyle);

        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fc_factory_reset_dialog, container, false);
        bindAndSetUp(view);

        return view;
    }

    protected void bindAndSetUp(View view) {
        ButterKnife.bind(this, view);
        TypefaceHelper.typeface(view);
    }

    @OnClick(R.id.fc_dialog_fridge_camera_confirm_btn)
    void onResetClick() {
        // getContext supplies the context that NavigationUtils uses to navigate. The dialog stays
        // open and relies on the navigation leaving the screen.
        NavigationUtils.goToCurrentNetworkDevicesList(getContext());
    }

}
