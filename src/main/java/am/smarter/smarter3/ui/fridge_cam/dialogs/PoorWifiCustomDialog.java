/*
 * Shows a title-less poor Wi-Fi notice whose confirm button dismisses it, and keeps at most one
 * such dialog on screen at a time. A static flag shared by every instance is set in show and
 * cleared in onDismiss, so further show calls are ignored until the visible one is dismissed.
 */
package am.smarter.smarter3.ui.fridge_cam.dialogs;

import am.smarter.smarter3.R;

import android.content.DialogInterface;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norbsoft.typefacehelper.TypefaceHelper;

public class PoorWifiCustomDialog extends DialogFragment {
    /**
     * Because the flag is static, it spans all instances: while any instance is shown, calling
     * show on a new instance returns without doing anything.
     */
    private static boolean shown = false;

    public PoorWifiCustomDialog() {
        // Empty constructor required for DialogFragment
    }

    public static PoorWifiCustomDialog newInstance() {
        PoorWifiCustomDialog poorWifiCustomDialog= new PoorWifiCustomDialog();
        poorWifiCustomDialog.setStyle(STYLE_NO_TITLE, R.style.AddExpiryDialogStyle);
        return poorWifiCustomDialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.dialog_poor_wifi, container, false);
        bindAndSetUp(view);

        return view;
    }

    @OnClick(R.id.fc_dialog_wifi_confirm_btn)
    void onConfirmClick() {
        dismiss();
    }

    protected void bindAndSetUp(View view) {
        ButterKnife.bind(this, view);
        TypefaceHelper.typeface(view);
    }
    @Override
    public void show(FragmentManager manager, String tag) {
        if(shown) return;
        super.show(manager, tag);
        // The flag is set after super.show, so if that call throws it stays false and a later show
        // can try again.
        shown = true;
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        // Any dismissal of the dialog clears the flag before the superclass handles it, which
        // allows the next show call to display again.
        shown = false;
        super.onDismiss(dialog);
    }
}
