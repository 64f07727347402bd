/*
 * A confirmation popup shown without a title bar: tapping its confirm button advances the hosting
 * setup activity to its next screen. newInstance applies the style before the fragment is shown.
 * onCreateView inflates the layout and binds the click handler. The handler casts the host
 * activity, so the dialog must be shown from a FridgeSetupActivity, or the cast throws on the
 * first tap.
 */
package am.smarter.smarter3.ui.fridge_cam.dialogs;

import am.smarter.smarter3.R;
import am.smarter.smarter3.ui.fridge_cam.activities.setup.FridgeSetupActivity;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norbsoft.typefacehelper.TypefaceHelper;

public class BlinkUpConfirmationDialog extends DialogFragment {

    public static BlinkUpConfirmationDialog newInstance() {
        BlinkUpConfirmationDialog dialog = new BlinkUpConfirmationDialog();
        dialog.setStyle(STYLE_NO_TITLE, R.style.AddExpiryDialogStyle);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fc_blinkup_popup_dialog, container, false);
        bindAndSetUp(view);

        return view;
    }

    protected void bindAndSetUp(View view) {
        ButterKnife.bind(this, view);
        TypefaceHelper.typeface(view);
    }

    @OnClick(R.id.fc_dialog_blinkup_confirm_btn)
    void onConfirmationClick() {
        // getActivity returns null once the fragment is detached, so a late tap does nothing
        // instead of throwing.
        if (getActivity() != null) {
            ((FridgeSetupActivity) getActivity()).nextScreen();
        }
    }
}
