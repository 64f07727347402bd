/*
 * Opens the detail screen for one fridge inventory product. The static factory packs fridge,
 * camera and product ids into an Intent, and onCreate reads them back, binds views, sets up the
 * toolbar, then attaches or reuses the detail fragment and builds the presenter with those ids.
 * After that the presenter drives the fragment. The activity only forwards dialog callbacks to the
 * presenter: expiry date chosen or skipped, shopping-list confirmation, and the do-not-show
 * toggle.
 */
package am.smarter.smarter3.ui.fridge_cam.inventorydetails;

import am.smarter.smarter3.R;
import am.smarter.smarter3.ui.fridge_cam.addnewshoppingitem.AddNewShoppingItemDialog;
import am.smarter.smarter3.ui.fridge_cam.addsingleproduct.AddSingleProductExpiryDialogFragment;
import am.smarter.smarter3.util.Utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.view.MenuItem;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * Hosts the {@link InventoryDetailsFragment} and wires it to an {@link InventoryDetailsPresenter}.
 */
public class InventoryDetailsActivity extends AppCompatActivity implements
        AddSingleProductExpiryDialogFragment.Listener, AddNewShoppingItemDialog.AddNewShoppingItemDialogInterface {

    @BindView(R.id.fc_inventory_details_activity_toolbar)
    Toolbar toolbar;

    @BindView(R.id.fc_inventory_details_activity_nestedScrollView)
    NestedScrollView nestedScrollView;


    /**
     * Extra keys shared by getIntentForProductDetails and onCreate; renaming one without the other
     * leaves the matching field null.
     */
    private static final String INTENT_EXTRA_PRODUCT_ITEM_ID =
            "extra_product_item_id";
    private static final String INTENT_EXTRA_FRIDGE_ID = "extra_fridge_id";
    private static final String INTENT_EXTRA_CAMERA_ID = "extra_camera_id";


    /**
     * Each stays null when the launching Intent lacks its extra, and is handed unchanged to the
     * presenter.
     */
    private String fridgeId;
    private String cameraId;
    private String guid;

    private InventoryDetailsContract.Presenter presenter;

    /**
     * productItemId is stored under the product-item key and read back into guid in onCreate.
     */
    public static Intent getIntentForProductDetails(Context context, String fridgeId, String cameraId, String
            productItemId) {
        Intent intent = new Intent(context, InventoryDetailsActivity.class);
        intent.putExtra(INTENT_EXTRA_PRODUCT_ITEM_ID, productItemId);
        intent.putExtra(INTENT_EXTRA_FRIDGE_ID, fridgeId);
        intent.putExtra(INTENT_EXTRA_CAMERA_ID, cameraId);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fc_inventory_details_activity);
        Bundle bundle = getIntent().getExtras();
        // Each extra is copied only when present, so an absent key leaves its field null.
        if (bundle.containsKey(INTENT_EXTRA_FRIDGE_ID)) {
            fridgeId = bundle.getString(INTENT_EXTRA_FRIDGE_ID);
        }
        if (bundle.containsKey(INTENT_EXTRA_CAMERA_ID)) {
            cameraId = bundle.getString(INTENT_EXTRA_CAMERA_ID);
        }

        if (bundle.containsKey(INTENT_EXTRA_PRODUCT_ITEM_ID)) {
            guid = bundle.getString(INTENT_EXTRA_PRODUCT_ITEM_ID);
        }

        // Binding must come before setupActionBar, which passes the bound toolbar to
        // setSupportActionBar.
        ButterKnife.bind(this);
        setupActionBar();
        initFragment();
    }

    private void setupActionBar() {
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.fc_inventory_title);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow closes this screen, and the event is still passed on to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Reuses a fragment already in the container, so recreating the activity does not add a second
     * copy; a new presenter is built either way.
     */
    private void initFragment() {
        InventoryDetailsFragment fragment =
                (InventoryDetailsFragment) getSupportFragmentManager()
                        .findFragmentById(R.id.fc_inventory_details_activity_nestedScrollView
                        );
        if (fragment == null) {
            fragment = InventoryDetailsFragment.newInstance();
            Utils.addFragmentToActivity(getSupportFragmentManager(),
                    fragment,
                    R.id.fc_inventory_details_activity_nestedScrollView
            );
        }
        // The presenter's constructor calls setPresenter on the fragment; the fragment's
        // onCreateView calls presenter.loadItem, so this link must exist before the fragment view
        // is created.
        presenter = new InventoryDetailsPresenter(fragment, this, fridgeId, cameraId, guid);
    }


    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        // Intentionally empty
    }

    // region AddSingleProductExpiryDialogFragment.Listener implementation
    @Override
    public void onContinueClicked(int day, int month, int year) {
        // The presenter saves the chosen date to inventory and then closes the screen.
        presenter.onContinueClicked(day, month, year);
    }

    @Override
    public void onSkipClicked() {
        // The presenter only calls deleteExpiryDate on the loaded product; nothing is saved and
        // the screen stays open.
        presenter.onSkipClicked();
    }
    // endregion


    //region AddNewShoppingItemDialog.AddNewShoppingItemDialogInterface implementation
    @Override
    public void onConfirmClick() {
        // Confirming the shopping-list notice closes this screen.
        presenter.finishActivity();
    }
    //endregion

    @Override
    public void onClickDoNotShow(boolean isClicked) {
        // Stored per camera and read later by checkToShowGoToShoppingListPopup to skip the notice.
        presenter.setDontShowGoToShoppingList(isClicked);
    }


}
