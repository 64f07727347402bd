/*
 * Shows how many inventory items can go into a shopping list, and lets the user create the list,
 * close the dialog, or tick a box to stop this prompt. The count travels in the fragment arguments
 * set by newInstance. onCreateView reads it back after binding the views and formats it into the
 * text. Button and checkbox actions go to the hosting activity, which onAttach requires to
 * implement GenerateShoppingListener. A static flag stops a second copy from being shown while one
 * is up.
 */
package am.smarter.smarter3.ui.fridge_cam.inventory;

import am.smarter.smarter3.R;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.norbsoft.typefacehelper.TypefaceHelper;

public class InventoryGenerateShoppingDialog extends DialogFragment {

    @BindView(R.id.fc_inventory_generate_shopping_list_checkBox)
    CheckBox dontCheckBox;

    @BindView(R.id.fc_inventory_generate_shopping_list_number_textView)
    TextView numberTextView;

    /**
     * Static, so it applies to all instances. It is true from a successful show until onDismiss
     * runs.
     */
    private static boolean shown;

    int number;

    /**
     * Stores the count under the same key that getIdsFromArgs reads. The style is applied here,
     * before the dialog is created.
     */
    public static InventoryGenerateShoppingDialog newInstance(int number) {
        // Create new Fragment instance
        InventoryGenerateShoppingDialog frag = new InventoryGenerateShoppingDialog();
        Bundle args = new Bundle();
        args.putInt("number_items_to_shopping", number);
        frag.setArguments(args);
        frag.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AddExpiryDialogStyle);
        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fc_inventory_generate_shopping_list, container, false);
        bindAndSetUp(view);
        // Views are bound before setNumber writes into numberTextView. number stays 0 when the
        // argument is missing.
        getIdsFromArgs(getArguments());
        setNumber();
        return view;
    }


    public void setNumber() {
        // For example, newInstance(3) leaves number at 3, which fills the placeholder in the
        // string resource.
        numberTextView.setText(getString(R.string.fc_inventory_list_item_generate_items, number));
    }

    public void getIdsFromArgs(Bundle bundle) {
        if (bundle != null && bundle.containsKey("number_items_to_shopping")) {
            number = bundle.getInt("number_items_to_shopping");
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // A repeated show while one dialog is up is dropped silently, whatever manager or tag is
        // passed.
        if (shown) {
            return;
        }
        super.show(manager, tag);
        shown = true;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Clearing the flag here lets the next show call go through.
        shown = false;
        super.onDismiss(dialog);
    }

    protected void bindAndSetUp(View view) {
        ButterKnife.bind(this, view);
        TypefaceHelper.typeface(view);
    }

    @OnClick(R.id.fc_inventory_generate_shopping_list_close_button)
    public void closeDialog() {
        dismiss();
    }

    @OnClick(R.id.fc_inventory_generate_shopping_list_create_button)
    public void createShoppingList() {
        // The dialog is dismissed first, then the host is asked to build the list.
        dismiss();
        listener.generateShoppingList();
    }

    @OnCheckedChanged(R.id.fc_inventory_generate_shopping_list_checkBox)
    public void checkBox(CompoundButton button, boolean checked) {
        // Setting the box to the state it already has triggers no new change callback, because
        // CompoundButton notifies only on a real change.
        dontCheckBox.setChecked(checked);
        listener.dontShowGeneratePopup(checked);
    }

    interface GenerateShoppingListener {
        void generateShoppingList();

        void dontShowGeneratePopup(boolean dontShow);
    }

    GenerateShoppingListener listener;

    Context context;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // The listener comes only from the attaching context, so a host without the interface
        // makes attaching throw.
        if (context instanceof GenerateShoppingListener) {
            listener = (GenerateShoppingListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement InteractionListener");
        }
    }
}
