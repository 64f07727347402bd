/*
 * Shows one fridge camera's inventory as a list and turns every user action into a presenter call,
 * while the presenter decides what to show and calls back into the show and update methods here.
 * onCreateView inflates the layout, binds the annotated views and builds an adapter with an empty
 * list, which later receives rows through updateData. The presenter must have been set through
 * setPresenter before onResume, because onResume, onPause and every click handler dereference it.
 * Row callbacks from the adapter, the two bound buttons and the buttons inside each dialog all
 * route back to the presenter.
 */
package am.smarter.smarter3.ui.fridge_cam.inventory;

import am.smarter.smarter3.R;
import am.smarter.smarter3.ui.fridge_cam.addnewshoppingitem.AddNewShoppingItemDialog;
import am.smarter.smarter3.ui.fridge_cam.fridge.FridgeNoCalibrationDialog;
import am.smarter.smarter3.views.fridge_cam.DividerVerticalItemDecoration;

import android.app.AlertDialog;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norbsoft.typefacehelper.TypefaceHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment is both the contract's view and the adapter's row listener, so passing this to the
 * adapter in setupRecyclerView routes each row action to the callbacks below.
 */
public class InventoryFragment extends Fragment implements InventoryContract.View, InventoryAdapter.InventoryItemsListener {
    /**
     * These bound views are filled by ButterKnife.bind in onCreateView and are not usable before
     * it runs.
     */
    @BindView(R.id.fc_inventory_fragment_recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.fc_inventory_fragment_empty_view_textView)
    TextView emptyTextView;
    @BindView(R.id.fc_inventory_fragment_empty_view_imageView)
    ImageView emptyImageView;
    /**
     * This button is visible only while the presenter's last count found at least one item that is
     * missing or expired, through showGenerateButton.
     */
    @BindView(R.id.fc_inventory_fragment_generate_shopping_list_button)
    Button generateButton;

    /**
     * The presenter's constructor assigns this by calling setPresenter, and nothing here checks it
     * for null.
     */
    private InventoryContract.Presenter presenter;

    /**
     * The adapter is created once per view in setupRecyclerView, and its current list is what both
     * generate actions hand to the presenter.
     */
    private InventoryAdapter adapter;

    public static InventoryFragment newInstance() {
        return new InventoryFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fc_inventory_fragment, container, false);
        // Binding must come before setupRecyclerView and setupEmptyView, because both of them use
        // the bound fields.
        ButterKnife.bind(this, view);
        TypefaceHelper.typeface(view);

        setupRecyclerView();
        setupEmptyView();

        return view;
    }

    /**
     * The screen starts with the list visible and the empty state hidden, and updateData switches
     * between the two once a result arrives.
     */
    private void setupEmptyView() {
        emptyImageView.setVisibility(View.GONE);
        emptyTextView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    private void setupRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());

        recyclerView.setLayoutManager(linearLayoutManager);
        DividerVerticalItemDecoration verticalItemDecoration = new DividerVerticalItemDecoration(getActivity());
        recyclerView.addItemDecoration(verticalItemDecoration);
        // The adapter starts with no rows, and rows appear only after the presenter's load calls
        // updateData.
        adapter = new InventoryAdapter(new ArrayList<>(), this, (AppCompatActivity) getActivity());
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();

        // This loads the items and starts the presenter's change observer; onPause stops that
        // observer, so the two calls stay paired.
        presenter.onResume();
    }

    @Override
    public void updateData(List<InventoryItem> newData) {
        // The presenter's load listener can fire after the fragment has been detached, and in that
        // case the update is dropped.
        if (!isAdded()) return;
        // An empty list replaces the list with the empty-state image and text. For example, a
        // loading error makes the presenter pass an empty list, so the empty state shows.
        if (newData.isEmpty()) {
            emptyImageView.setVisibility(View.VISIBLE);
            emptyTextView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyImageView.setVisibility(View.GONE);
            emptyTextView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }

        adapter.updateData(newData, false);
    }

    @Override
    public void onInventoryItemClick(InventoryItem inventoryItem) {
        presenter.goToInventoryDetails(inventoryItem);
    }

    /**
     * The item is not used here; clicking a found item only opens the informational dialog.
     */
    @Override
    public void foundItemClick(InventoryItem inventoryItem) {
        showFound();
    }

    @Override
    public void needToTrackClick(InventoryItem inventoryItem) {
        presenter.goToAnnotation(inventoryItem);
    }

    /**
     * For a not-found row, the presenter either shows showNoFoundAlert or goes straight to
     * annotation, depending on the stored don't-show flag for this camera.
     */
    @Override
    public void waitingItemForFarming(InventoryItem inventoryItem) {
        presenter.noFoundItemClick(inventoryItem);
    }

    /**
     * The presenter adds the item to the shopping list and then deletes it from the inventory, and
     * the reload that follows refreshes this list.
     */
    @Override
    public void moveToShoppingList(InventoryItem inventoryItem) {
        presenter.addToShoppingList(inventoryItem);
    }

    @Override
    public void deleteInventoryItem(InventoryItem inventoryItem) {
        presenter.deletedItem(inventoryItem);
    }

    /**
     * This builds the same dialog as the no-argument showFiveItemAlert, and the item is not used.
     * Continue opens the add-item screen, close only dismisses the dialog, and the checkbox stores
     * the don't-show choice on every toggle.
     */
    @Override

    public void showFiveItemAlert(InventoryItem inventoryItem) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle);
        View v = getLayoutInflater().inflate(R.layout.fc_fridge_five_items, null);
        builder.setView(v);
        final AlertDialog dialog = builder.create();
        dialog.show();
        // setCancelable(false) is called after show, so a back press or a touch outside cannot
        // close the dialog, and only its two buttons can.
        dialog.setCancelable(false);
        Button button = (Button) v.findViewById(R.id.fc_fridge_five_items_continue_button);
        final CheckBox checkBox = (CheckBox) v.findViewById(R.id.fc_fridge_five_items_checkBox);
        ImageButton closeButton = (ImageButton) v.findViewById(R.id.fc_fridge_five_items_close_button);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.goToAddExistingItem();
                dialog.dismiss();
            }
        });

        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                checkBox.setChecked(isChecked);
                // Each toggle is saved right away, so unticking the box before closing clears the
                // preference again.
                presenter.setDontShowFiveItemPopupPresenter(isChecked);
            }
        });
    }

    @Override
    public void showToastAddedInShoppingList() {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        // Any earlier dialog with the same class-name tag is looked up so it can be removed before
        // a new one is shown.
        Fragment prev = getActivity().getSupportFragmentManager().findFragmentByTag(AddNewShoppingItemDialog.class.getName());
        if (prev != null) {
            transaction.remove(prev);
        }
        transaction.addToBackStack(null);

        // Create and show the dialog.
        FragmentManager fm = getActivity().getSupportFragmentManager();

        // The new dialog is shown under its class name, which is the tag looked up above.
        AddNewShoppingItemDialog addNewShoppingItemDialog = AddNewShoppingItemDialog.newInstance();
        if (!addNewShoppingItemDialog.isVisible()) {
            addNewShoppingItemDialog.show(fm, AddNewShoppingItemDialog.class.getName());
        }
    }

    @Override
    public void showGenerateButton(boolean isShow) {
        if(isShow) {
            generateButton.setVisibility(View.VISIBLE);
        } else {
            generateButton.setVisibility(View.GONE);
        }
    }

    /**
     * The presenter decides the path from its item count. With 9 items the add screen opens
     * directly; with 10 or more it calls trackingAdviceAlertDialog instead.
     */
    @OnClick(R.id.fc_inventory_fragment_add_new_item_button)
    public void addingNewItem() {
        presenter.addingNewItem();
    }

    /**
     * The presenter calls this when the list already holds 10 or more items. It asks the presenter
     * again, and the presenter then either opens the add screen or shows the five-item alert,
     * based on the stored flag.
     */
    @Override
    public void trackingAdviceAlertDialog() {
        presenter.checkToShowFiveItemPopupToAddItem();
    }

    @Override
    public void setPresenter(InventoryContract.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * This passes the rows the adapter currently holds. The presenter either generates the list at
     * once, if the user opted out of confirming, or asks for confirmation through
     * showGenerateShoppingListAlert.
     */
    @OnClick(R.id.fc_inventory_fragment_generate_shopping_list_button)
    public void onClickGenerateShoppingList() {
       presenter.checkToShowGeneratePopup(adapter.getCurrentList());
    }

    /**
     * quantity is the presenter's count of missing or expired items from its last load, and it is
     * handed to the confirmation dialog.
     */
    @Override
    public void showGenerateShoppingListAlert(int quantity) {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        Fragment prev = getActivity().getSupportFragmentManager().findFragmentByTag(InventoryGenerateShoppingDialog.class.getName());
        if (prev != null) {
            transaction.remove(prev);
        }
        transaction.addToBackStack(null);

        // Create and show the dialog.
        FragmentManager fm = getActivity().getSupportFragmentManager();

        InventoryGenerateShoppingDialog alert = InventoryGenerateShoppingDialog.newInstance(quantity);
        if (alert != null) {
            if (!alert.isVisible()) {
                alert.show(fm, FridgeNoCalibrationDialog.class.getName());
            }
        }
    }

    /**
     * The presenter shows this before adding an item when the list holds 10 or more items and the
     * user has not opted out. Continue still opens the add screen.
     */
    @Override
    public void showFiveItemAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle);
        View v = getLayoutInflater().inflate(R.layout.fc_fridge_five_items, null);
        builder.setView(v);
        final AlertDialog dialog = builder.create();
        dialog.show();
        dialog.setCancelable(false);
        Button button = (Button) v.findViewById(R.id.fc_fridge_five_items_continue_button);
        final CheckBox checkBox = (CheckBox) v.findViewById(R.id.fc_fridge_five_items_checkBox);
        ImageButton closeButton = (ImageButton) v.findViewById(R.id.fc_fridge_five_items_close_button);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.goToAddExistingItem();
                dialog.dismiss();
            }
        });

        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                checkBox.setChecked(isChecked);
                presenter.setDontShowFiveItemPopupPresenter(isChecked);
            }
        });
    }

    /**
     * This dialog is offered for an item that was not found in the fridge. Re-label opens
     * annotation for the existing item, add-to-shopping moves the item to the shopping list, and
     * the checkbox stores the don't-show choice so that later not-found clicks go straight to
     * goToAnnotation.
     */
    @Override
    public void showNoFoundAlert(InventoryItem inventoryItem) {
        Button reLabelButton;
        Button addShoppingButton;
        ImageButton closeButton;
        CheckBox itemsFiveCheckBox;
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle);
        View alertView = getLayoutInflater().inflate(R.layout.fc_inventory_no_found_dialog, null);
        builder.setView(alertView);
        final AlertDialog dialog = builder.create();
        dialog.show();
        // As with the five-item alert, the dialog is made non-cancelable after it is shown, so
        // only its buttons close it.
        dialog.setCancelable(false);

        reLabelButton = (Button) alertView.findViewById(R.id.fc_no_found_alert_re_label_button);
        addShoppingButton = (Button) alertView.findViewById(R.id.fc_no_found_alert_add_shopping_button);
        closeButton = (ImageButton) alertView.findViewById(R.id.fc_no_found_alert_close_button);
        itemsFiveCheckBox = (CheckBox) alertView.findViewById(R.id.fc_no_found_alert_items_checkBox);
        itemsFiveCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            itemsFiveCheckBox.setChecked(isChecked);
            presenter.setDontShowNoFoundPopupPresenter(isChecked);
        });

        closeButton.setOnClickListener(v -> dialog.dismiss());

        reLabelButton.setOnClickListener(v -> {
            // This opens annotation with the new flag set to false, whereas the tracking path can
            // pass true.
            presenter.goToAnnotationNoFound(inventoryItem);
            dialog.dismiss();
        });

        addShoppingButton.setOnClickListener(v -> {
            presenter.addToShoppingList(inventoryItem);
            dialog.dismiss();
        });
    }

    /**
     * This informational dialog has one button, which only dismisses it, and unlike the others it
     * keeps the default cancelable behaviour.
     */
    @Override
    public void showFound() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle);
        View v = getLayoutInflater().inflate(R.layout.fc_inventory_found_dialog, null);
        builder.setView(v);
        final AlertDialog dialog = builder.create();
        dialog.show();
        Button button = (Button) v.findViewById(R.id.fc_inventory_found_dialog_button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * This acts on the adapter's current rows: the presenter moves each item that is missing or
     * expired to the shopping list.
     */
    @Override
    public void generateShoppingList() {
        presenter.generateShoppingList(adapter.getCurrentList());
    }

    @Override
    public void onPause() {
        super.onPause();

        // This stops the observer that the presenter started in onResume.
        presenter.onPause();
    }

}
