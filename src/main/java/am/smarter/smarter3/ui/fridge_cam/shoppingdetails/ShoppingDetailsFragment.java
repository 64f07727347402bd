/*
 * Displays one shopping list item: its title, or an empty card when no item is available, with the
 * remove button shown only alongside content. Button clicks go to the presenter set through
 * setPresenter, which must be set before any click. The presenter in turn calls fill, updateUI and
 * showAddedToInventory. The views are bound in onCreateView, so those calls work only once the
 * view exists.
 */
package am.smarter.smarter3.ui.fridge_cam.shoppingdetails;

import am.smarter.smarter3.R;
import am.smarter.smarter3.ui.fridge_cam.addsingleproduct.AddSingleProductDialog;
import am.smarter.smarter3.ui.fridge_cam.shopping.ShoppingItem;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norbsoft.typefacehelper.TypefaceHelper;

public class ShoppingDetailsFragment extends Fragment implements ShoppingDetailsContract.View {

    ShoppingDetailsContract.Presenter presenter;

    @BindView(R.id.activity_fridge_shopping_list_item_details_card_empty)
    android.view.View emptyView;

    @BindView(R.id.activity_fridge_shopping_list_item_details_card_content)
    android.view.View contentView;

    @BindView(R.id.activity_fridge_shopping_list_item_details_item_title)
    TextView itemTitleView;

    @BindView(R.id.activity_fridge_shopping_list_item_details_remove_item)
    Button removeItemButton;

    public ShoppingDetailsFragment() {
        // Required empty public constructor
    }

    public static ShoppingDetailsFragment newInstance() {
        return new ShoppingDetailsFragment();
    }

    @Override
    public android.view.View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        android.view.View v = inflater.inflate(R.layout.fc_shopping_details_fragment, container, false);
        ButterKnife.bind(this, v);
        // Applies the typeface helper to the whole inflated view tree.
        TypefaceHelper.typeface(v);

        return v;
    }

    @Override
    public void showEmptyScreen() {
        emptyView.setVisibility(android.view.View.VISIBLE);
        contentView.setVisibility(android.view.View.GONE);
        // Hiding the remove button means no delete can start while no item is loaded.
        removeItemButton.setVisibility(android.view.View.GONE);
    }

    @Override
    public void updateUI(boolean empty) {
        // updateUI(true) is the same as showEmptyScreen; false reverses all three visibilities.
        if (empty) showEmptyScreen();
        else {
            emptyView.setVisibility(android.view.View.GONE);
            contentView.setVisibility(android.view.View.VISIBLE);
            removeItemButton.setVisibility(android.view.View.VISIBLE);
        }
    }

    @Override
    public void showAddedToInventory() {
        // Needs getActivity() to be non-null, so the fragment must be attached when the presenter
        // calls this.
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        Fragment prev = getActivity().getSupportFragmentManager()
                .findFragmentByTag(AddSingleProductDialog.class.getName());
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);

        // Create and show the dialog.
        FragmentManager fm = getActivity().getSupportFragmentManager();
        // The dialog gets this activity's class name and is shown under its own class name as tag,
        // the same tag looked up above.
        AddSingleProductDialog dialog = AddSingleProductDialog
                .newInstance(ShoppingDetailsActivity.class.getName());
        if (!dialog.isVisible())
            dialog.show(fm, AddSingleProductDialog.class.getName());
    }

    @Override
    public void fill(ShoppingItem item) {
        // Shows only the display name; other fields of the item are not displayed here.
        itemTitleView.setText(item.getDisplayName());
    }

    @Override
    public void setPresenter(ShoppingDetailsContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @OnClick(R.id.activity_fridge_shopping_list_item_details_remove_item)
    void onRemoveItemClick() {
        // The presenter deletes the entry and closes the screen after the deletion is confirmed.
        presenter.deletedAndFinish();
    }

    @OnClick(R.id.activity_fridge_shopping_list_item_details_button_move_to_inventory)
    void onAddToInventoryClick() {
        // Starts the move-to-inventory flow by having the presenter open the expiry dialog.
        presenter.addToInventoryClick();
    }
}
