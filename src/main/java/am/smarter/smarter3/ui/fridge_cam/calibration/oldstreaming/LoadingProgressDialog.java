/*
 * Dialog fragment that shows a loading-progress layout with no title and the shared typeface; it
 * has no bound views or click handlers.
 */
package am.smarter.smarter3.ui.fridge_cam.calibration.oldstreaming;

import am.smarter.smarter3.R;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;

import com.norbsoft.typefacehelper.TypefaceHelper;

public class LoadingProgressDialog extends DialogFragment {

    public static am.smarter.smarter3.ui.fridge_cam.dialogs.LoadingProgressDialog newInstance(){

        am.smarter.smarter3.ui.fridge_cam.dialogs.LoadingProgressDialog dialog = new am.smarter.smarter3.ui.fridge_cam.dialogs.LoadingProgressDialog();
        dialog.setStyle(STYLE_NO_TITLE, R.style.AddExpiryDialogStyle);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.progress_loading_dialogg, container, false);
        bindAndSetUp(view);
        return view;
    }

    /**
     * Binds the annotated members, then applies the typeface to every view in the inflated tree.
     */
    protected void bindAndSetUp(View view) {

        ButterKnife.bind(this, view);
        TypefaceHelper.typeface(view);

    }

}
