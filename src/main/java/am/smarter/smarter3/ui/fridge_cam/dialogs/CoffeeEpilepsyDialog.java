/*
 * Shows a MaterialDialog with a custom layout that cannot be cancelled by touching outside, and
 * reports the user's choice to a listener. create stores the listener. onCreateDialog builds and
 * shows the dialog, then binds its custom view so a bConfirm tap reaches onConfirmButtonClick.
 * onCancel forwards cancellation. Unlike the other fragments in this package, it extends the
 * framework android.app.DialogFragment rather than the AndroidX one.
 */
package am.smarter.smarter3.ui.fridge_cam.dialogs;

import am.smarter.smarter3.R;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.norbsoft.typefacehelper.TypefaceHelper;

public class CoffeeEpilepsyDialog extends DialogFragment {
    public static final String TAG = CoffeeEpilepsyDialog.class.getSimpleName();
    /**
     * Set only by create and never saved to the arguments, so a fragment re-created by the
     * framework has it null. Both callbacks guard against that.
     */
    private CoffeeEplilepsyDialogListener mCoffeeEplilepsyDialogListener;

    public static CoffeeEpilepsyDialog create(final CoffeeEplilepsyDialogListener listener) {
        final CoffeeEpilepsyDialog dialog = new CoffeeEpilepsyDialog();
        dialog.mCoffeeEplilepsyDialogListener = listener;
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        final MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        builder.customView(R.layout.coffeeepilepsy_dialog, false)
                .cancelable(false)
                .canceledOnTouchOutside(false);

        // show() builds and displays the dialog in one step. The custom view has to exist before
        // ButterKnife can find bConfirm in it, so binding follows this call.
        final MaterialDialog dialog = builder.show();
        ButterKnife.bind(this, dialog.getCustomView());
        TypefaceHelper.typeface(dialog.getCustomView());
        return dialog;
    }

    @OnClick(R.id.bConfirm)
    void onConfirmButtonClick() {
        dismiss();
        if (mCoffeeEplilepsyDialogListener != null) {
            mCoffeeEplilepsyDialogListener.onCoffeeEpilepsyDialogOkBtnClicked();
        }
    }

    @Override
    public void onCancel(final DialogInterface dialogInterface) {
        super.onCancel(dialogInterface);
        if (mCoffeeEplilepsyDialogListener != null) {
            mCoffeeEplilepsyDialogListener.onCoffeeEpilepsyDialogDismissed();
        }
    }

    public interface CoffeeEplilepsyDialogListener {
        void onCoffeeEpilepsyDialogDismissed();

        void onCoffeeEpilepsyDialogOkBtnClicked();
    }
}
