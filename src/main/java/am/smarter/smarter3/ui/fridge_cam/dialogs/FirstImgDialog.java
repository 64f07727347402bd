/*
 * Shows a borderless dialog fragment with the same poor-Wi-Fi calibration layout and typeface
 * setup as AddItemtoInventoryDialog, but its confirm button opens SettingsActivity.
 * FirstImgDialog_ViewBinding routes the fc_wifi_confirm_btn tap to onConfirmClick.
 */
package am.smarter.smarter3.ui.fridge_cam.dialogs;

import am.smarter.smarter3.R;
import am.smarter.smarter3.ui.settings.SettingsActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norbsoft.typefacehelper.TypefaceHelper;

public class FirstImgDialog extends DialogFragment {


    /**
     * The style is applied here, before the fragment creates its dialog.
     */
    public static FirstImgDialog newInstance() {
        FirstImgDialog dialog = new FirstImgDialog();
        dialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AddExpiryDialogStyle);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fc_calibration_poor_wifi_dialog, container, false);
        bindAndSetUp(view);
        return view;
    }

    protected void bindAndSetUp(View view) {
        ButterKnife.bind(this, view);
        TypefaceHelper.typeface(view);
    }

    /**
     * Starts SettingsActivity from the host activity without dismissing, so the dialog is still
     * showing when the user comes back.
     */
    @OnClick(2131296798)
    void onConfirmClick() {
        startActivity(new Intent(getActivity(), SettingsActivity.class));
    }
}
