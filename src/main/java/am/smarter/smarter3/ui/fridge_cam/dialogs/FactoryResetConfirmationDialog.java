/*
 * A popup shown without a title bar that asks the user to confirm a factory reset and reports
 * confirmation to the hosting activity. onAttach runs before the view exists and requires the
 * activity to implement Listener, storing it for the confirm handler. Confirm notifies the
 * listener and then dismisses; the negative button only dismisses.
 */
package am.smarter.smarter3.ui.fridge_cam.dialogs;

import am.smarter.smarter3.R;

import android.content.Context;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norbsoft.typefacehelper.TypefaceHelper;

public class FactoryResetConfirmationDialog extends DialogFragment {

    public static FactoryResetConfirmationDialog newInstance() {
        FactoryResetConfirmationDialog dialog = new FactoryResetConfirmationDialog();
        dialog.setStyle(STYLE_NO_TITLE, R.style.AddExpiryDialogStyle);

        return dialog;
    }

    /**
     * Set only in onAttach, so it is available to the click handlers, which can run only after
     * attachment.
     */
    Listener listener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fc_factory_reset_confirmation_dialog, container, false);
        bindAndSetUp(view);

        return view;
    }

    protected void bindAndSetUp(View view) {
        ButterKnife.bind(this, view);
        TypefaceHelper.typeface(view);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The host is checked when the dialog attaches rather than at click time, so a host that
        // does not implement Listener fails as soon as the dialog is shown.
        if (!(context instanceof Listener)) {
            throw new RuntimeException(context.toString() + " must implement FactoryResetConfirmationDialog");
        }
        this.listener = (Listener) context;
    }

    @OnClick(R.id.fc_factory_reset_confirm_button)
    void onConfirmClick() {
        // The listener is called before dismiss, so the host handles the reset while the dialog is
        // still attached.
        listener.onFactoryResetConfirmed();
        dismiss();
    }

    @OnClick(R.id.fc_factory_reset_negative_button)
    void onNegativeClick() {
        dismiss();
    }

    public interface Listener {
        void onFactoryResetConfirmed();
    }

}
