/*
 * Confirmation dialog with a don't-show checkbox and a confirm button. Its host must implement
 * AddNewShoppingItemDialogInterface, which onAttach checks. Every checkbox change and the confirm
 * tap are passed on to that host, and confirming also dismisses the dialog.
 */
package am.smarter.smarter3.ui.fridge_cam.addnewshoppingitem;

import am.smarter.smarter3.R;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norbsoft.typefacehelper.TypefaceHelper;

public class AddNewShoppingItemDialog extends DialogFragment {

    @BindView(R.id.fc_add_new_shopping_item_dialog_checkBox)
    CheckBox dontShowCheckBox;

    private AddNewShoppingItemDialogInterface listener;

    /**
     * The style is set before the dialog is shown, so it appears without a title bar and with
     * AddExpiryDialogStyle.
     */
    public static AddNewShoppingItemDialog newInstance() {
        AddNewShoppingItemDialog dialog = new AddNewShoppingItemDialog();
        dialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AddExpiryDialogStyle);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fc_add_new_shopping_item_dialog, container, false);
        bindAndSetUp(v);
        return v;
    }

    /**
     * Binding must come before the listener setup, because dontShowCheckBox is assigned only by
     * ButterKnife.bind.
     */
    protected void bindAndSetUp(View v) {
        ButterKnife.bind(this, v);
        TypefaceHelper.typeface(v);

        dontShowCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Fires on every toggle, including unchecking, so the host always receives the
                // current state.
                listener.onClickDoNotShow(isChecked);
            }
        });
    }

    @OnClick(R.id.fc_add_new_shopping_item_dialog_button)
    void onConfirmClick() {
        // The host is told first, then the dialog closes.
        listener.onConfirmClick();
        dismiss();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // onAttach runs before onCreateView, so listener is set before the checkbox or button can
        // fire. A host lacking the interface fails here instead of at the first click.
        if (context instanceof AddNewShoppingItemDialogInterface) {
            listener = (AddNewShoppingItemDialogInterface) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement AddNewShoppingItemDialog");
        }
    }

    public interface AddNewShoppingItemDialogInterface {
        void onClickDoNotShow(boolean doNotShow);

        void onConfirmClick();
    }
}
