/*
 * A popup shown without a title bar that tells the user the fridge camera is offline and closes
 * when its OK button is tapped. newInstance sets the style before showing. onCreateView inflates
 * the layout, binds the button through the view binding class and applies fonts across the view
 * tree.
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

public class FridgeCameraIsOffLineDialog extends DialogFragment {

    public static FridgeCameraIsOffLineDialog newInstance() {
        FridgeCameraIsOffLineDialog dialog = new FridgeCameraIsOffLineDialog();
        dialog.setStyle(STYLE_NO_TITLE, R.style.AddExpiryDialogStyle);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fc_dialog_fridge_camera_off_line, container, false);
        bindAndSetUp(view);
        return view;
    }

    protected void bindAndSetUp(View view) {
        ButterKnife.bind(this, view);
        TypefaceHelper.typeface(view);
    }

    @OnClick(R.id.fc_dialog_fridge_camera_off_line_ok_button)
    void onClickCloseDoor() {
        dismiss();
    }

}
