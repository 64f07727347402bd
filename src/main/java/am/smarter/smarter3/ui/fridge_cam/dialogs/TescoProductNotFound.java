/*
 * Shows a borderless dialog fragment with the barcode-not-found layout and the app typeface, and
 * closes it when bOK is tapped. newInstance sets the style, and onCreateView inflates the layout
 * and binds it. TescoProductNotFound_ViewBinding sends the bOK tap to onOkClick.
 */
package am.smarter.smarter3.ui.fridge_cam.dialogs;

import am.smarter.smarter3.R;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norbsoft.typefacehelper.TypefaceHelper;

public class TescoProductNotFound extends DialogFragment {


        public static TescoProductNotFound newInstance() {
            TescoProductNotFound dialog = new TescoProductNotFound();
            dialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AddExpiryDialogStyle);
            return dialog;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fc_barcode_not_found_dialog, container, false);
            bindAndSetUp(view);
            return view;
        }

        protected void bindAndSetUp(View view) {
            ButterKnife.bind(this, view);
            TypefaceHelper.typeface(view);
        }

        @OnClick(R.id.bOK)
        void onOkClick() {
            this.dismiss();
        }


}
