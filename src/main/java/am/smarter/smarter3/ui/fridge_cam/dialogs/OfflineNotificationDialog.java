/*
 * Shows a title-less dialog fragment whose single confirm button only closes it. newInstance
 * applies the style, and onCreateView inflates the layout and passes it to bindAndSetUp. That
 * method wires the button to onConfirmationClick through the matching view binding and applies the
 * typeface to the inflated views.
 */
package am.smarter.smarter3.ui.fridge_cam.dialogs;

import am.smarter.smarter3.R;

import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norbsoft.typefacehelper.TypefaceHelper;

public class OfflineNotificationDialog extends DialogFragment {


    // Empty constructor required for DialogFragment
    public OfflineNotificationDialog() {

    }

    public static OfflineNotificationDialog newInstance() {
        OfflineNotificationDialog offlineNotificationDialog = new OfflineNotificationDialog();
        // setStyle must run before the dialog is created, which is why it is applied here and not
        // in onCreateView.
        offlineNotificationDialog.setStyle(STYLE_NO_TITLE, R.style.AddExpiryDialogStyle);
        return offlineNotificationDialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.fc_offline_dialog, container, false);
        bindAndSetUp(view);

        return view;
    }

    @OnClick(R.id.fc_dialog_blinkup_confirm_btn)
    void onConfirmationClick() {
        dismiss();
    }

    protected void bindAndSetUp(View view) {
        ButterKnife.bind(this, view);
        TypefaceHelper.typeface(view);
    }
}
