/*
 * Presenter for adding one product to a fridge's inventory. It searches products by keyword,
 * through either the reactive remote source or the older HTTP callback path, and it swaps a
 * barcode-scanner fragment in and out. The add flow first sets currentProduct from a scan,
 * createProduct or a custom name. It then sets an expiry or no-expiry on it and calls
 * addInventoryList, which stores it and writes two cloud device values before telling the view.
 * The activity and the fridge and camera IDs are fixed at construction and shared by every step.
 */
package am.smarter.smarter3.ui.fridge_cam.addsingleproduct;

import am.smarter.smarter3.R;
import am.smarter.smarter3.base.CloudManager;
import am.smarter.smarter3.base.Dependencies;
import am.smarter.smarter3.base.IInventoryManager;
import am.smarter.smarter3.data.RemoteDataSource;
import am.smarter.smarter3.model.fridge_cam.ProductInfo;
import am.smarter.smarter3.model.fridge_cam.tesco.Result;
import am.smarter.smarter3.model.fridge_cam.tesco.TescoProduct;
import am.smarter.smarter3.ui.fridge_cam.addproductscan.AddProductScanFragment;
import am.smarter.smarter3.ui.fridge_cam.fragments.Inventory.SearchProductItem;
import am.smarter.smarter3.ui.fridge_cam.inventory.InventoryActivity;
import am.smarter.smarter3.util.ReplenishHelper;
import am.smarter.smarter3.util.schedulers.BaseSchedulerProvider;

import android.content.Intent;
import android.graphics.PointF;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.appcompat.app.AppCompatActivity;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class AddSingleProductPresenter implements AddSingleProductContract.Presenter {
    private AddSingleProductContract.View view;
    private AppCompatActivity activity;
    /**
     * Product being added. It is replaced by createProduct and the custom-item methods, and read
     * by onContinueClicked, onSkipClicked and addInventoryList, so those work on whichever product
     * was set last.
     */
    private ProductInfo currentProduct;
    private String fridgeID;
    private String cameraID;
    @NonNull
    BaseSchedulerProvider schedulerProvider;

    @NonNull
    RemoteDataSource remoteDataSource;
    /**
     * Holds search subscriptions so unSubscribe can cancel them all at once.
     */
    @NonNull
    private CompositeSubscription subscriptions;

    AddProductScanFragment addProductScanFragment;

    public AddSingleProductPresenter(AddSingleProductContract.View view, AppCompatActivity activity, ProductInfo currentProduct, String fridgeID, String cameraID, BaseSchedulerProvider schedulerProvider, RemoteDataSource remoteDataSource) {
        this.view = view;
        this.activity = activity;
        this.currentProduct = currentProduct;
        this.fridgeID = fridgeID;
        this.cameraID = cameraID;
        this.schedulerProvider = schedulerProvider;
        this.remoteDataSource = remoteDataSource;
        this.view.setPresenter(this);
        subscriptions = new CompositeSubscription();
    }

    @Override
    public void fetch(String keyword) {
        // An empty keyword sends no request and only clears the loading indicator.
        if (keyword.length() != 0){
            // Asks for the first page of up to ten results (offset 0, limit 10). The work runs on
            // the computation scheduler, and results arrive on the UI scheduler so the view can be
            // updated directly.
            Subscription subscription = remoteDataSource.getProduct(keyword, "0", "10")
                    .subscribeOn(schedulerProvider.computation())
                    .observeOn(schedulerProvider.ui())
                    .subscribe((tesco) -> {
                        // Update list with all products
                        List<SearchProductItem> productsSearched = new ArrayList<>();
                        // Walks the nested response down to its result list. Each result's ID
                        // fills both the first and last fields, e.g. ID 42 gives "42" twice.
                        List<am.smarter.smarter3.model.fridge_cam.tesco.Result> results = tesco.getUk().getGhs().getProducts().getResults();
                        for (Result r : results) {
                            productsSearched.add(new SearchProductItem(String.valueOf(r.getId()), r.getName(), r.getImage(),String.valueOf(r.getId())));
                        }

                        // With no matches the view offers to add the keyword as a custom item
                        // instead of showing an empty list.
                        if(productsSearched.size() == 0){
                            view.showAddAsMyItem();
                        }else {
                            view.showSuccessful(productsSearched);
                        }
                    }, e -> {
                        // Request errors go to the view's error state. If that call itself throws,
                        // an IllegalThreadStateException is thrown in its place.
                        try{
                            view.showError();
                        }catch (Throwable t){
                            throw new IllegalThreadStateException();
                        }
                    }, () -> {
                    });
            // Kept so unSubscribe can cancel a search that is still running.
            subscriptions.add(subscription);
        }else {
            view.removeLoading();
        }

    }

    /**
     * Shows the expiry dialog for info under the dialog's tag. The add is finished later by
     * onContinueClicked or onSkipClicked, which use currentProduct rather than info.
     */
    @Override
    public void showExpiryPopup(ProductInfo info){
        FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(AddSingleProductExpiryDialogFragment.TAG);
        if (fragment != null) {
            fragmentTransaction.remove(fragment);
        }
        fragmentTransaction.addToBackStack(null);
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        AddSingleProductExpiryDialogFragment.newInstance(info).show(fragmentManager, AddSingleProductExpiryDialogFragment.TAG);
    }

    /**
     * Same pattern as showExpiryPopup, for the custom-item dialog, passing the typed name.
     */
    @Override
    public void asMyItem(String name){
        FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("AddSingleProductAddAsMyItemDialogFragment");
        if (fragment != null) {
            fragmentTransaction.remove(fragment);
        }
        fragmentTransaction.addToBackStack(null);
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        AddSingleProductAddAsMyItemDialogFragment.newInstance(name).show(fragmentManager, "AddSingleProductAddAsMyItemDialogFragment");

    }

    @Override
    public void scanBarcode() {

        // Replaces the scan container's content with a new scanner tagged "tag_scan_product", the
        // tag closeBarcodeScanner looks up, then passes false to showEditSearchAndBarcode.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.fc_activity_add_product_barcode_scan_fragment_container, new AddProductScanFragment(), "tag_scan_product").commit();
        view.showEditSearchAndBarcode(false);
    }

    @Override
    public void closeBarcodeScanner() {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("tag_scan_product");
        // With no scanner attached nothing happens, and the search controls keep their current
        // state.
        if (fragment != null) {
            activity.getSupportFragmentManager().beginTransaction().remove(fragment).commit();
            view.showEditSearchAndBarcode(true);
        }
    }

    @Override
    public void addInventoryList(){
        IInventoryManager inventoryManager = Dependencies.INSTANCE.getInventoryManager();
        // Every product added through this presenter is given position (-2, -2) before it is
        // stored.
        PointF positon = new PointF(-2f, -2f);
        currentProduct.setPosition(positon);
        inventoryManager.addToInventory(fridgeID, cameraID, currentProduct);
        // Runs after the add call returns; it writes the cloud change markers, then tells the view
        // the item was added.
        updateItemChangedForAlexa();
    }

    @Override
    public void createProduct(String barcode, String image, String name)  {
        // Builds the product for the current fridge and asks for its expiry. Nothing is stored
        // until onContinueClicked or onSkipClicked runs.
        currentProduct = new ProductInfo(fridgeID, barcode, image, name);
        showExpiryPopup(currentProduct);
    }

    @Override
    public void onContinueClicked(int year, int month, int day) {
        currentProduct.setExpiryDate(year, month, day);
        addInventoryList();
    }

    @Override
    public void onSkipClicked() {
        currentProduct.setNoExpiry();
        addInventoryList();
    }

    @Override
    public void setExpiryDateFromCustomItem(String name, int year, int month, int day) {
        // Custom items get a barcode from randomBarcode and a fixed cart image, then are stored at
        // once with the given date.
        currentProduct = new ProductInfo(fridgeID, String.valueOf(randomBarcode()), "https://cdn1.iconfinder.com/data/icons/shopping-e-commerce/24/Shopping-Cart-512.png", name);
        currentProduct.setExpiryDate(year, month, day);
        addInventoryList();
    }

    @Override
    public void setNotExpiryDateFromCustomItem(String name) {
        // Same as the dated custom item, but marked as having no expiry.
        currentProduct = new ProductInfo(fridgeID, String.valueOf(randomBarcode()), "https://cdn1.iconfinder.com/data/icons/shopping-e-commerce/24/Shopping-Cart-512.png", name);
        currentProduct.setNoExpiry();
        addInventoryList();
    }

    @Override
    public int randomBarcode() {
        // nextInt(999999) returns 0 to 999998, so x ranges from 100000 to 1099998. Existing
        // barcodes are not checked.
        int x = new Random().nextInt(999999) +100000;
        return x;
    }

    @Override
    public void finishActivity() {
        activity.finish();
    }

    @Override
    public void scannedProductFound(String barcode, String image, String name){
        // The scanner is removed first so the search controls return before the expiry dialog
        // opens.
        closeBarcodeScanner();
        createProduct(barcode, image, name);
    }

    @Override
    public void scannedProductNotFound(){
        view.scannedProductNotFound();
    }

    @Override
    public void unSubscribe() {
        // clear unsubscribes every pending search but leaves the composite usable, so fetch still
        // works afterwards.
        subscriptions.clear();
    }

    @Override
    public void goToInventory() {
        Intent intent = InventoryActivity.getInventoryIntent(activity);
        activity.startActivity(intent);
    }

    private RequestHandle lastQuery;

    /**
     * Callback for oldFetch. It handles results like fetch, but parses the raw body through
     * ReplenishHelper and uses each product's ID as given for the first field.
     */
    AsyncHttpResponseHandler queryResultHandler = new AsyncHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            // new String decodes the body with the platform default charset.
            ArrayList<TescoProduct> productsSearched = ReplenishHelper.extractKeyInformationFromQuery(new String(responseBody));
            List<SearchProductItem> mProductsSearched = new ArrayList<>();
            for (TescoProduct p : productsSearched) {
                mProductsSearched.add(new SearchProductItem(p.getId(), p.getName(), p.getImage(), String.valueOf(p.getId())));
            }
            if(mProductsSearched.size() == 0){
                view.showAddAsMyItem();
            }else {
                view.showSuccessful(mProductsSearched);
            }

        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            view.showError();
        }
    };

    @Override
    public void oldFetch(String mQuery) {
        // A new query cancels the one still in flight, so an older answer cannot overwrite it.
        if (lastQuery != null) lastQuery.cancel(true);
        // Requests offset 0, limit 10 and keeps the handle so the next call can cancel it.
        lastQuery = ReplenishHelper.get("https://dev.tescolabs.com/grocery/products/?query=" + mQuery + "&offset=0&limit=" + String.valueOf("10"), queryResultHandler);
    }


    @Override
    public void updateItemChangedForAlexa() {
        // Writes the current time in milliseconds to "item_changed" under "rtevents", so the value
        // changes with each add, then writes the fridge ID to "fridge_id".
        long unixTime = Calendar.getInstance().getTimeInMillis();
        CloudManager.setDeviceValueWhioutListener(unixTime, "rtevents", "item_changed");
        addFridgeIdForAlexa();
        view.showAddedToInventory();
    }

    @Override
    public void addFridgeIdForAlexa() {
        // Written without a completion listener, so a failed write is not reported here.
        CloudManager.setDeviceValueWhioutListener(fridgeID, "rtevents", "fridge_id");
    }

}
