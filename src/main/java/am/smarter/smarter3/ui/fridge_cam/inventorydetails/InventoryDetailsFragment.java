/*
 * Renders one inventory item and turns button taps into presenter calls. onCreateView binds views
 * and asks the presenter to load the item, which answers later through updateUI. onResume requests
 * the annotation count each time the screen returns to the front, which is answered through
 * showAnnotationsNumber. The presenter field is set by the presenter's constructor and must be in
 * place before the view is created, since onCreateView uses it immediately.
 */
package am.smarter.smarter3.ui.fridge_cam.inventorydetails;

import am.smarter.smarter3.R;
import am.smarter.smarter3.model.fridge_cam.ProductInfo;
import am.smarter.smarter3.ui.fridge_cam.addnewshoppingitem.AddNewShoppingItemDialog;
import am.smarter.smarter3.ui.fridge_cam.dialogs.RemoveInventoryItemDialog;
import am.smarter.smarter3.ui.fridge_cam.expiry.ExpirationStatus;

import android.os.Bundle;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norbsoft.typefacehelper.TypefaceHelper;

/**
 * View for {@link InventoryDetailsPresenter}.
 */
public class InventoryDetailsFragment extends Fragment implements InventoryDetailsContract.View {

    @BindView(R.id.fc_inventory_details_fragment_item_title)
    TextView itemTitle;

    @BindView(R.id.fc_inventory_details_fragment_subtitle)
    TextView itemSubtitle;

    /**
     * emptyView and contentView are shown one at a time; updateUI switches between them.
     */
    @BindView(R.id.fc_inventory_details_fragment_card_empty)
    FrameLayout emptyView;

    @BindView(R.id.fc_inventory_details_fragment_card_content)
    ConstraintLayout contentView;

    @BindView(R.id.fc_inventory_details_fragment_annotations)
    TextView annotations;

    /**
     * Set only through setPresenter.
     */
    private InventoryDetailsContract.Presenter presenter;


    @OnClick(R.id.fc_inventory_details_fragment_reannotate_button)
    public void onReannotateItemActionClicked() {
        presenter.goToAnnotate();
    }

    public static InventoryDetailsFragment newInstance() {
        return new InventoryDetailsFragment();
    }

    @OnClick(R.id.fc_inventory_details_fragment_remove_button)
    public void onRemoveProductClicked() {
        // Offers two paths. Plain removal closes the screen at once, while moving the item to the
        // shopping list lets the presenter either show a notice or close.
        new RemoveInventoryItemDialog(getActivity(), new RemoveInventoryItemDialog.Listener() {
            @Override
            public void onRemoveItemClick() {
                // removeInventoryItem deletes the product and records a change event before the
                // screen closes.
                presenter.removeInventoryItem();
                presenter.finishActivity();
            }

            @Override
            public void onAddToShoppingListClick() {
                presenter.addToShoppingList();
            }
        }).build().show();
    }


    @OnClick(R.id.fc_inventory_details_fragment_move_to_shopping_list_button)
    public void onAddToShoppingListClicked() {
        // Same path as the dialog's shopping-list choice: the presenter deletes the item, adds it
        // to the shopping list, then shows the notice or closes.
        presenter.addToShoppingList();
    }

    @OnClick(R.id.fc_inventory_details_fragment_editExpiryBtn)
    public void onEditExpiryClicked() {
        // The chosen date or skip comes back through the activity's listener methods to the
        // presenter.
        presenter.goToExpiryPopup();
    }



    // region ViewFragment related methods
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fc_inventory_details_fragment, container, false);
        // Binding must happen before loadItem, whose callback calls updateUI on the bound views.
        ButterKnife.bind(this, root);


        // product info
        TypefaceHelper.typeface(root);
        // The result arrives asynchronously through updateUI.
        presenter.loadItem();
        return root;
    }

    @Override
    public void onResume() {
        // The count is requested on every resume, so a count that changed while another screen was
        // in front is shown on return.
        super.onResume();
        // product info number
        presenter.numberAnnotation();
    }
    // endregion

    // region InventoryDetailsContract.View implementation
    // product info update
    @Override
    public void updateUI(ProductInfo productInfo) {
        // A null product shows the empty card and hides the details. Otherwise the title and the
        // expiry line are filled in.
        if (productInfo == null) {
            emptyView.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            contentView.setVisibility(View.VISIBLE);
            itemTitle.setText(productInfo.getName());
            // ExpirationStatus derives both the subtitle text and its colour from the product.
            ExpirationStatus expirationStatus = ExpirationStatus.forProduct(productInfo);
            itemSubtitle.setText(expirationStatus.getDateString(getActivity()));
            itemSubtitle.setTextColor(expirationStatus.getDisplayTextColour(getActivity()));

        }
    }


    // removed item added to shopping list information text
    @Override
    public void showMovedToShoppingList() {
        // The notice dialog uses its class name as tag, and the same tag is used to look up an
        // earlier copy.
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        Fragment prev = getActivity().getSupportFragmentManager()
                .findFragmentByTag(AddNewShoppingItemDialog.class.getName());
        if (prev != null) {
            fragmentTransaction.remove(prev);
        }
        fragmentTransaction.addToBackStack(null);
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        AddNewShoppingItemDialog dialog = AddNewShoppingItemDialog.newInstance();
        if (!dialog.isVisible())
            dialog.show(fragmentManager, AddNewShoppingItemDialog.class.getName());
    }
    // endregion


    // region InventoryDetailsContract.View implementation
    // product info number update
    @Override
    public void showAnnotationsNumber(int number) {

        // For example, with number 3 the text is the "you have" string, a space, 3, a space, then
        // the annotations string.
        String annotationsYouHave = getString(R.string.fc_inventory_detail_annotations_you_have);
        String annotation = getString(R.string.fc_inventory_detail_annotations);
        annotations.setText(annotationsYouHave + " " + number + " " + annotation);

    }

    @Override
    public void setPresenter(InventoryDetailsContract.Presenter presenter) {
        // Called from the presenter's constructor.
        this.presenter = presenter;
    }
    // endregion

}
