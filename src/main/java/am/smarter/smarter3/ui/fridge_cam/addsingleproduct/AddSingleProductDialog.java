/*
 * Shows a confirmation dialog with a confirm button and an optional go-to-inventory button. Each
 * button passes its click to the hosting activity through AddSingleProductDialogInterface and then
 * closes the dialog. The inventory button is visible only when the caller's class name, stored in
 * the arguments, equals FridgeActivity's class name. The host activity must implement the
 * interface, or attaching the dialog throws.
 */
package am.smarter.smarter3.ui.fridge_cam.addsingleproduct;

import am.smarter.smarter3.R;
import am.smarter.smarter3.ui.fridge_cam.fridge.FridgeActivity;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norbsoft.typefacehelper.TypefaceHelper;

public class AddSingleProductDialog extends DialogFragment {

    /**
     * Set in onAttach from the host context. Both click handlers rely on it being non-null.
     */
    private AddSingleProductDialogInterface listener;
    /**
     * Caller's class name read from the arguments. It decides whether the inventory button is
     * shown.
     */
    private String fromActivity;

    @BindView(R.id.fc_add_single_product_inventory_button) Button inventoryButton;

    /**
     * The title-less style is set here, before the dialog is shown. The caller name is kept in the
     * arguments Bundle, so it is still there when the framework recreates the fragment.
     */
    public static AddSingleProductDialog newInstance(String fromActivity) {
        AddSingleProductDialog fragment = new AddSingleProductDialog();
        fragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AddExpiryDialogStyle);
        Bundle bundle = new Bundle();
        bundle.putString("fromActivity", fromActivity);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fc_add_single_product_dialog, container, false);
        // Must run before showGoToInventory, which reads this field.
        fromActivity = initFromActivityId(getArguments());
        // Binding has to come first, because showGoToInventory uses inventoryButton, which is null
        // until it is bound.
        bindAndSetUp(view);
        showGoToInventory();
        return view;
    }

    /**
     * Returns "" when there are no arguments or no key, so that case hides the button. If
     * newInstance got null, getString returns that null, which is why showGoToInventory also
     * checks for null.
     */
    private String initFromActivityId(Bundle args) {
        if(args != null) {
            if (args.containsKey("fromActivity")) {
                return args.getString("fromActivity");
            }
        }
        return "";
    }

    /**
     * For example, FridgeActivity.class.getName() shows the button, while "" or any other
     * activity's name hides it with GONE, so it takes no space.
     */
    private void showGoToInventory() {
        if (fromActivity != null) {
            if (fromActivity.equals(FridgeActivity.class.getName())) {
                inventoryButton.setVisibility(View.VISIBLE);
            } else {
                inventoryButton.setVisibility(View.GONE);
            }
        }else{
            inventoryButton.setVisibility(View.GONE);
        }
    }

    protected void bindAndSetUp(View view) {
        ButterKnife.bind(this, view);
        TypefaceHelper.typeface(view);
    }

    @OnClick(R.id.fc_add_single_product_button) void onConfirmClick() {
        // The listener is told before dismiss, so the host gets the event while this fragment is
        // still attached.
        listener.onConfirmClick();
        dismiss();
    }

    @OnClick(R.id.fc_add_single_product_inventory_button) void onInventoryClick() {
        listener.onViewInventoryClick();
        dismiss();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Casting without this check would fail later at the first click. Checking here fails at
        // once with a message naming the host.
        if (!(context instanceof AddSingleProductDialogInterface)) {
            throw new RuntimeException(context.toString()
                    + " must implement AddSingleProductDialog");
        }
        listener = (AddSingleProductDialogInterface) context;
    }

    public interface AddSingleProductDialogInterface {
        void onConfirmClick();
        void onViewInventoryClick();
    }
}
