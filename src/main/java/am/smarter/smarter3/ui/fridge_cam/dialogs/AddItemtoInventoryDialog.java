/*
 * Shows a borderless dialog fragment built from the poor-Wi-Fi calibration layout, applies the app
 * typeface, and closes itself when its confirm button is tapped. newInstance sets the style.
 * onCreateView inflates the layout and passes it to bindAndSetUp.
 * AddItemtoInventoryDialog_ViewBinding then routes the fc_wifi_confirm_btn tap to onConfirmClick.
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

public class AddItemtoInventoryDialog extends DialogFragment{


        /**
         * The style is set in the factory so it is already in place before the fragment creates
         * its dialog window.
         */
        public static AddItemtoInventoryDialog newInstance() {
            AddItemtoInventoryDialog dialog = new AddItemtoInventoryDialog();
            dialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AddExpiryDialogStyle);
            return dialog;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fc_calibration_poor_wifi_dialog, container, false);
            bindAndSetUp(view);
            return view;
        }

        /**
         * Protected so a subclass can extend setup. ButterKnife.bind attaches the click listener,
         * then TypefaceHelper restyles the text in the inflated tree.
         */
        protected void bindAndSetUp(View view) {
            ButterKnife.bind(this, view);
            TypefaceHelper.typeface(view);
        }

        /**
         * Reached through the binding class's debounced listener. It only dismisses, and nothing
         * is reported back to whoever showed the dialog.
         */
        @OnClick(2131296798)
        void onConfirmClick() {
            this.dismiss();
        }

}
