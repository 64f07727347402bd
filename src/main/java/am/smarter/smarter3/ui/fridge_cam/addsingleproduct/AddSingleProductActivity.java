/*
 * Hosts the flow for adding a single product to a fridge. onCreate reads the fridge id, camera id,
 * caller tag and optional product from the intent, injects the data source and scheduler, and adds
 * the content fragment if it is missing. It then builds an AddSingleProductPresenter tied to that
 * fragment. Callbacks from the expiry dialog, the custom-item dialog, the confirm dialog and the
 * scanner fragment arrive through the listener interfaces and are passed straight to the
 * presenter.
 */
package am.smarter.smarter3.ui.fridge_cam.addsingleproduct;

import am.smarter.smarter3.R;
import am.smarter.smarter3.base.BaseApplication;
import am.smarter.smarter3.data.RemoteDataSource;
import am.smarter.smarter3.model.fridge_cam.ProductInfo;
import am.smarter.smarter3.ui.fridge_cam.addproductscan.AddProductScanFragment;
import am.smarter.smarter3.util.Utils;
import am.smarter.smarter3.util.schedulers.BaseSchedulerProvider;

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

import com.norbsoft.typefacehelper.TypefaceHelper;

import javax.inject.Inject;

import org.parceler.Parcels;

public class AddSingleProductActivity extends AppCompatActivity implements AddSingleProductExpiryDialogFragment.Listener, AddSingleProductAddAsMyItemDialogFragment.Listener, AddSingleProductDialog.AddSingleProductDialogInterface, AddProductScanFragment.Listener{
    /**
     * Set by ButterKnife.bind in onCreate; null before that call.
     */
    @BindView(R.id.fc_activity_add_single_product_toolbar)
    Toolbar toolbar;

    AddSingleProductPresenter presenter;
    private ProductInfo currentProduct;
    private String fridgeID;
    private String cameraID;
    private String fromActivity;

    /**
     * Both injected fields are null until initializeDagger runs, and they are passed into the
     * presenter.
     */
    @Inject
    RemoteDataSource remoteDataSource;
    @Inject
    BaseSchedulerProvider schedulerProvider;
    /**
     * The extra keys must match those read in onCreate. No "extra_product" is put here, so
     * activities started through this method get a null currentProduct.
     */
    public static Intent getIntentForFridge(Context context, String fridgeID, String cameraID, String fromActivity) {
        Intent intent = new Intent(context, AddSingleProductActivity.class);
        intent.putExtra("extra_fridge_id", fridgeID);
        intent.putExtra("extra_camera_id", cameraID);
        intent.putExtra("fromActivity", fromActivity);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fc_add_single_product_activity);

        // Must run before setUpToolbarWithHomeAsUp, because that method uses the bound toolbar.
        ButterKnife.bind(this);

        //TextView Typeface
        TypefaceHelper.typeface(this);
        // Setup toolbar
        setUpToolbarWithHomeAsUp();
        Intent intent = getIntent();
        fridgeID = getIntent().getStringExtra("extra_fridge_id");
        cameraID = getIntent().getStringExtra("extra_camera_id");
        fromActivity = getIntent().getStringExtra("fromActivity");
        // The product extra is optional and unwrapped with Parceler; when it is absent, null goes
        // to the presenter.
        if (intent.hasExtra("extra_product")) {
           currentProduct = (ProductInfo) Parcels.unwrap(getIntent().getParcelableExtra("extra_product"));
        }
        // Injection has to come before initFragment, because the presenter constructor reads
        // schedulerProvider and remoteDataSource.
        initializeDagger();
        initFragment();

    }
    private void initializeDagger() {
        ((BaseApplication) getApplication())
                .getAppComponent()
                .inject(this);
    }
    private void initFragment() {
        AddSingleProductFragment addSingleProductFragment =
                (AddSingleProductFragment) getSupportFragmentManager()
                        .findFragmentById(R.id.fc_add_single_product_activity_contentFrame);

        // After recreation the fragment manager already holds the fragment, so a new one is made
        // only when none exists. A fresh presenter is attached to whichever fragment is found.
        if (addSingleProductFragment == null) {
            addSingleProductFragment = AddSingleProductFragment.newInstance(fromActivity);
            Utils.addFragmentToActivity(
                    getSupportFragmentManager(), addSingleProductFragment, R.id.fc_add_single_product_activity_contentFrame);
        }
        presenter = new AddSingleProductPresenter(addSingleProductFragment, this, currentProduct,  fridgeID, cameraID, schedulerProvider, remoteDataSource);
    }

    private void setUpToolbarWithHomeAsUp() {
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow simply finishes this activity.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onContinueClicked(int year, int month, int day) {
       presenter.onContinueClicked(year, month, day);
    }

    @Override
    public void onSkipClicked() {
        presenter.onSkipClicked();
    }

    @Override
    public void onScannedProductFound(String productName, String productImageUrl, String displayName) {
        presenter.scannedProductFound(productName, productImageUrl, displayName);
    }

    @Override
    public void onScannedProductNotFound() {
        presenter.scannedProductNotFound();

    }

    @Override
    public void onCloseBarcodeScannerClick() {
        presenter.closeBarcodeScanner();

    }

    @Override
    public void onAcceptCustomItem(String name, int year, int month, int date) {
        presenter.setExpiryDateFromCustomItem(name, year, month, date);

    }

    @Override
    public void onAcceptCustomItem(String name) {
        presenter.setNotExpiryDateFromCustomItem(name);

    }

    @Override
    public void onConfirmClick() {
        presenter.finishActivity();

    }

    @Override
    public void onViewInventoryClick() {
        presenter.goToInventory();

    }
}
