/*
 * Poor Wi-Fi warning dialog that can be on screen only once at a time. A static flag set in show
 * and cleared in onDismiss turns further show calls into no-ops, and the confirm button dismisses
 * the dialog.
 */
package am.smarter.smarter3.ui.fridge_cam.calibration.oldstreaming;

import am.smarter.smarter3.R;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norbsoft.typefacehelper.TypefaceHelper;

public class PoorWifiCustomDialog extends DialogFragment {

    /**
     * Static, so every instance shares it; even a new instance cannot be shown until the one on
     * screen is dismissed.
     */
    private static boolean shown = false;

    public static PoorWifiCustomDialog newInstance() {
        PoorWifiCustomDialog dialog = new PoorWifiCustomDialog();
        dialog.setStyle(STYLE_NO_TITLE, R.style.AddExpiryDialogStyle);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_poor_wifii, container, false);
        bindAndSetUp(view);
        return view;
    }

    protected void bindAndSetUp(View view) {

        ButterKnife.bind(this, view);
        TypefaceHelper.typeface(view);

    }

    /**
     * Dismissing runs onDismiss, which resets the flag.
     */
    @OnClick(R.id.fc_dialog_wifi_confirm_btn)
    void onConfirmClick() {
        dismiss();
    }

    /**
     * Only this show overload checks and sets the flag.
     */
    @Override
    public void show(FragmentManager manager, String tag) {

        if(shown) {
            return;
        }

        super.show(manager, tag);
        shown = true;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

        shown = false;
        super.onDismiss(dialog);
    }

}
