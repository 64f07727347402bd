/*
 * Hosts the shopping item details screen. It reads the fridge id, camera id and item guid from the
 * launch extras, attaches the details fragment if none is present, and builds a
 * ShoppingDetailsPresenter that links the fragment and itself. It listens to the expiry dialog and
 * the added-to-inventory dialog and forwards their answers to that presenter. The toolbar's home
 * button closes the screen.
 */
package am.smarter.smarter3.ui.fridge_cam.shoppingdetails;

import am.smarter.smarter3.R;
import am.smarter.smarter3.ui.fridge_cam.addsingleproduct.AddSingleProductDialog;
import am.smarter.smarter3.ui.fridge_cam.addsingleproduct.AddSingleProductExpiryDialogFragment;
import am.smarter.smarter3.util.Utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.view.MenuItem;

import butterknife.BindView;
import butterknife.ButterKnife;

public class ShoppingDetailsActivity extends AppCompatActivity implements AddSingleProductDialog.AddSingleProductDialogInterface, AddSingleProductExpiryDialogFragment.Listener {

    @BindView(R.id.fc_shopping_details_activity_toolbar)
    Toolbar toolbar;

    private static final String EXTRA_GUID = "extra_guid";
    private static final String EXTRA_FRIDGE_ID = "extra_fridge_id";
    private static final String EXTRA_CAMERA_ID = "extra_camera_id";

    String shoppingListItemGuid;

    private ShoppingDetailsPresenter presenter;

    private String fridgeId;
    private String cameraId;


    /**
     * Builds the launch intent; its three keys are the ones onCreate reads back.
     */
    public static Intent getIntentForProduct(Context context, String fridgeId, String cameraId, String guid) {
        Intent intent = new Intent(context, ShoppingDetailsActivity.class);
        intent.putExtra(EXTRA_GUID, guid);
        intent.putExtra(EXTRA_FRIDGE_ID, fridgeId);
        intent.putExtra(EXTRA_CAMERA_ID, cameraId);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fc_shopping_details_activity);

        ButterKnife.bind(this);

        configureToolbar();

        // The ids are read only when both keys are present; otherwise fridgeId and cameraId stay
        // null. The guid falls back to "" when its key maps to null.
        Bundle bundle = getIntent().getExtras();

        if (bundle.containsKey(EXTRA_FRIDGE_ID) && bundle.containsKey(EXTRA_CAMERA_ID)) {
            fridgeId = bundle.getString(EXTRA_FRIDGE_ID);
            cameraId = bundle.getString(EXTRA_CAMERA_ID);
        }

        if (bundle.containsKey(EXTRA_GUID)) {
            shoppingListItemGuid = bundle.getString(EXTRA_GUID, "");
        }

        // Must run after the extras are read, because the presenter is built from them and starts
        // loading the item in its constructor.
        initFragment();
    }

    private void initFragment() {
        // The container is checked first, so a recreated activity reuses the fragment the fragment
        // manager restored instead of adding a second one.
        ShoppingDetailsFragment fragment = (ShoppingDetailsFragment) getSupportFragmentManager().findFragmentById(R.id.fc_shopping_details_activity_nestedScrollView);

        if (fragment == null) {
            fragment = ShoppingDetailsFragment.newInstance();
            Utils.addFragmentToActivity(getSupportFragmentManager(), fragment, R.id.fc_shopping_details_activity_nestedScrollView);
        }

        // A new presenter is built on every onCreate, and it attaches itself to the fragment
        // through setPresenter.
        presenter = new ShoppingDetailsPresenter(fridgeId, cameraId, shoppingListItemGuid, this, fragment);
    }

    private void configureToolbar() {
        setSupportActionBar(toolbar);

        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The Up arrow simply finishes this activity.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Expiry dialog answers go to the presenter, which needs the product stored by its
     * addToInventoryClick.
     */
    @Override
    public void onContinueClicked(int year, int month, int day) {
        presenter.onContinueClicked(year, month, day);
    }

    @Override
    public void onSkipClicked() {
        presenter.onSkipClicked();
    }

    @Override
    public void onViewInventoryClick() {

    }

    /**
     * Confirming the added-to-inventory dialog closes this screen.
     */
    @Override
    public void onConfirmClick() {
        presenter.finishActivity();
    }
}
