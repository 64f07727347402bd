/*
 * Hosts the add-to-shopping-list screen. It reads the fridge and camera ids from its launch
 * intent, binds the toolbar, gets its data source and schedulers injected, and then puts the
 * search fragment into its content frame. The presenter is built last, from the fragment, this
 * activity, both ids and the injected objects. Every callback the activity receives from the
 * barcode scan fragment or the confirmation dialog is forwarded straight to that presenter, and up
 * navigation finishes the activity.
 */
package am.smarter.smarter3.ui.fridge_cam.addnewshoppingitem;

import am.smarter.smarter3.R;
import am.smarter.smarter3.base.BaseApplication;
import am.smarter.smarter3.data.RemoteDataSource;
import am.smarter.smarter3.ui.fridge_cam.addproductscan.AddProductScanFragment;
import am.smarter.smarter3.util.Utils;
import am.smarter.smarter3.util.schedulers.BaseSchedulerProvider;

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

public class AddNewShoppingItemActivity extends AppCompatActivity implements
        AddProductScanFragment.Listener,
        AddNewShoppingItemDialog.AddNewShoppingItemDialogInterface {

    /**
     * Intent extra keys; both must be present for either id to be read.
     */
    private static final String EXTRA_FRIDGE_ID = "extra_fridge_id";
    private static final String EXTRA_CAMERA_ID = "extra_camera_id";

    @BindView(R.id.fc_add_new_shopping_item_activity_toolbar)
    Toolbar toolbar;

    @Inject
    RemoteDataSource remoteDataSource;
    @Inject
    BaseSchedulerProvider schedulerProvider;

    /**
     * Stay null unless the intent carries both extras, and are passed as they are to the
     * presenter.
     */
    private String fridgeId;
    private String cameraId;

    AddNewShoppingItemFragment addNewShoppingItemFragment;
    private AddNewShoppingItemPresenter addNewShoppingItemPresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fc_add_new_shopping_item_activity);

        // If either extra is missing, neither id is read, so the presenter gets two nulls rather
        // than one id.
        if (getIntent() != null && getIntent().hasExtra(EXTRA_FRIDGE_ID) &&  getIntent().hasExtra(EXTRA_CAMERA_ID)) {
            fridgeId = getIntent().getStringExtra(EXTRA_FRIDGE_ID);
            cameraId = getIntent().getStringExtra(EXTRA_CAMERA_ID);
        }

        // Must run after setContentView, because binding looks the toolbar up in the inflated
        // layout, and before setUpToolbarWithHomeAsUp, which uses it.
        ButterKnife.bind(this);
        TypefaceHelper.typeface(this);

        setUpToolbarWithHomeAsUp();
        // Injection must come before initFragment, which passes remoteDataSource and
        // schedulerProvider to the presenter; until then both fields are null.
        initializeDagger();

        initFragment();
    }

    private void initializeDagger() {
        BaseApplication application = (BaseApplication) getApplication();
        application.getAppComponent().inject(this);
    }

    private void initFragment() {
        // After a configuration change the fragment manager restores the earlier fragment, so it
        // is reused here instead of a second one being added to the same frame.
        addNewShoppingItemFragment = (AddNewShoppingItemFragment) getSupportFragmentManager()
                .findFragmentById(R.id.fc_add_new_shopping_item_activity_contentFrame);

        if (addNewShoppingItemFragment == null) {
            addNewShoppingItemFragment = AddNewShoppingItemFragment.newInstance();
            Utils.addFragmentToActivity(getSupportFragmentManager(), addNewShoppingItemFragment, R.id.fc_add_new_shopping_item_activity_contentFrame);
        }
        // A new presenter is made on every onCreate, whether the fragment was reused or freshly
        // added.
        addNewShoppingItemPresenter = new AddNewShoppingItemPresenter(addNewShoppingItemFragment, this, fridgeId, cameraId, schedulerProvider, remoteDataSource);
    }

    private void setUpToolbarWithHomeAsUp() {
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            // The title is hidden, so the toolbar shows only the up arrow.
            actionBar.setDisplayShowTitleEnabled(false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow reports android.R.id.home; finishing closes this screen.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The dialog and scan-fragment callbacks all go through addNewShoppingItemPresenter, so they
     * rely on initFragment having run in onCreate.
     */
    @Override
    public void onConfirmClick() {
        addNewShoppingItemPresenter.finishActivity();
    }

    @Override
    public void onClickDoNotShow(boolean doNotShow) {
        addNewShoppingItemPresenter.setDontShowGoToShoppingList(doNotShow);
    }

    @Override
    public void onScannedProductFound(String id, String name, String imageUrl) {
        addNewShoppingItemPresenter.scannedProductFound(id, name, imageUrl);
    }

    @Override
    public void onScannedProductNotFound() {
        addNewShoppingItemPresenter.scannedProductNotFound();
    }

    @Override
    public void onCloseBarcodeScannerClick() {
        addNewShoppingItemPresenter.closeBarcodeScanner();
    }
}
