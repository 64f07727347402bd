/*
 * Shows a borderless dialog fragment with the progress_loading_dialog layout and the app typeface.
 * It has no click handlers, so whoever shows it has to dismiss it.
 */
package am.smarter.smarter3.ui.fridge_cam.dialogs;

import am.smarter.smarter3.R;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;

import com.norbsoft.typefacehelper.TypefaceHelper;

public class LoadingProgressDialog extends DialogFragment {


    /**
     * Sets the same no-title style as the other fragments in this package before the dialog is
     * created.
     */
    public static LoadingProgressDialog newInstance() {
        LoadingProgressDialog dialog = new LoadingProgressDialog();
        dialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AddExpiryDialogStyle);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.progress_loading_dialog, container, false);
        bindAndSetUp(view);
        return view;
    }

    protected void bindAndSetUp(View view) {
        ButterKnife.bind(this, view);
        TypefaceHelper.typeface(view);
    }


}
