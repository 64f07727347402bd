/*
 * A modal information dialog with one confirm button that reports to an optional listener. create
 * stores the listener, and onCreateDialog builds a non-cancelable MaterialDialog from a custom
 * layout and binds the confirm click. Confirming dismisses the dialog before notifying the
 * listener.
 */
package am.smarter.smarter3.ui.devices.setup;

import am.smarter.smarter3.R;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.norbsoft.typefacehelper.TypefaceHelper;

public class LightInformationDialog extends DialogFragment {

    public static final String TAG = LightInformationDialog.class.getSimpleName();

    private LightInformationDialogListener mLightInformationDialogListener;

    public static LightInformationDialog create(LightInformationDialogListener listener){
        LightInformationDialog lightInformationDialog = new LightInformationDialog();
        // The listener lives only in this field, not in the arguments, so a dialog the system
        // recreates through the empty constructor has no listener and skips the callbacks.
        lightInformationDialog.mLightInformationDialogListener = listener;

        return lightInformationDialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        builder
                .customView(R.layout.fragment_light_information_dialog, false)
                .cancelable(false)
                .canceledOnTouchOutside(false);

        MaterialDialog dialog = builder
                .show();

        // Binding to the custom view connects the confirm button's click to onConfirmButtonClick.
        ButterKnife.bind(this, dialog.getCustomView());

        TypefaceHelper.typeface(dialog.getCustomView());

        return dialog;
    }

    @OnClick(R.id.bConfirm)
    void onConfirmButtonClick(){
        dismiss();

        // The listener is null when none was given or the dialog was recreated.
        if (mLightInformationDialogListener != null) {
            mLightInformationDialogListener.onLightInformationDialogOkBtnClicked();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);

        if (mLightInformationDialogListener != null) {
            mLightInformationDialogListener.onLightInformationDialogDismissed();
        }
    }

    public interface LightInformationDialogListener {

        void onLightInformationDialogDismissed();

        void onLightInformationDialogOkBtnClicked();

    }
}
