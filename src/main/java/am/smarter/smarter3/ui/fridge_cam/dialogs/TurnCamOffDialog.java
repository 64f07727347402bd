/*
 * Asks the user to confirm turning the fridge camera off and reports the confirmation to its host.
 * onAttach requires the host context to implement Listener and stores it. onCreateView inflates
 * the layout and binds the confirm button, whose handler calls onTurnCamOff and then dismisses.
 */
package am.smarter.smarter3.ui.fridge_cam.dialogs;

import am.smarter.smarter3.R;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norbsoft.typefacehelper.TypefaceHelper;

public class TurnCamOffDialog extends DialogFragment {

    /**
     * Set only in onAttach, so it is null until the fragment is attached.
     */
    Listener listener;

    // Empty constructor required for DialogFragment
    public TurnCamOffDialog() {

    }

    public static TurnCamOffDialog newInstance() {
        TurnCamOffDialog fridgeProductDetailsDialog = new TurnCamOffDialog();
        fridgeProductDetailsDialog.setStyle(STYLE_NO_TITLE, R.style.AddExpiryDialogStyle);
        return fridgeProductDetailsDialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fc_turn_fridge_cam_off_dialog, container, false);
        bindAndSetUp(view);

        return view;
    }

    @OnClick(R.id.fc_turn_fridge_cam_off_confirm_button)
    void onConfirmClick() {
        listener.onTurnCamOff();
        dismiss();
    }

    protected void bindAndSetUp(View view) {
        ButterKnife.bind(this, view);
        TypefaceHelper.typeface(view);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a context that does not implement Listener fails at once, not at the first
        // button press.
        if (!(context instanceof Listener)) {
            throw new RuntimeException(context.toString() + " must implement TurnCamOffDialog");
        }
        listener = (Listener) context;
    }

    public interface Listener {
        void onTurnCamOff();

    }

}
