/*
 * A popup shown without a title bar that inflates the capture-view layout, applies the custom
 * fonts and closes itself when its single button is tapped. newInstance sets the style before the
 * fragment is shown. onCreateView then attaches the button through the matching view binding
 * class.
 */
package am.smarter.smarter3.ui.fridge_cam.dialogs;

import am.smarter.smarter3.R;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norbsoft.typefacehelper.TypefaceHelper;

public class CaptureViewDialog extends DialogFragment {

    public static CaptureViewDialog newInstance() {
        CaptureViewDialog dialog = new CaptureViewDialog();
        dialog.setStyle(STYLE_NO_TITLE, R.style.AddExpiryDialogStyle);

        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fc_capture_view_popup, container, false);
        bindAndSetUp(view);

        return view;
    }

    /**
     * Binding attaches the click handler declared below. TypefaceHelper then walks the whole
     * inflated view tree to set fonts.
     */
    protected void bindAndSetUp(View view) {
        ButterKnife.bind(this, view);
        TypefaceHelper.typeface(view);
    }

    @OnClick(R.id.fc_fragment_popUp_button_set_capture_view)
    void onConfirmClick() {
        // Only closes the dialog; nothing is reported back to the host.
        dismiss();
    }
}
