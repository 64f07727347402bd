/*
 * Backs the screen for adding an item to a shopping list. A text query is turned into a list of
 * SearchProductItem, either through the Rx remote data source in fetch or through the older HTTP
 * handler in oldFetch, and that list is shown on the view. When the user picks a result or scans a
 * barcode, the presenter builds a ProductInfo and adds it to the shopping list of this fridge and
 * camera. It then writes two event values to the cloud, and finally either closes the activity or
 * shows a popup, depending on a preference stored per camera. Rx subscriptions are collected in
 * one CompositeSubscription, which unSubscribe cancels as a group.
 */
package am.smarter.smarter3.ui.fridge_cam.addnewshoppingitem;

import am.smarter.smarter3.R;
import am.smarter.smarter3.base.CloudManager;
import am.smarter.smarter3.base.Dependencies;
import am.smarter.smarter3.data.RemoteDataSource;
import am.smarter.smarter3.model.fridge_cam.ProductInfo;
import am.smarter.smarter3.model.fridge_cam.SharedPreferences;
import am.smarter.smarter3.model.fridge_cam.tesco.Result;
import am.smarter.smarter3.model.fridge_cam.tesco.TescoProduct;
import am.smarter.smarter3.ui.fridge_cam.addproductscan.AddProductScanFragment;
import am.smarter.smarter3.ui.fridge_cam.fragments.Inventory.SearchProductItem;
import am.smarter.smarter3.util.ReplenishHelper;
import am.smarter.smarter3.util.schedulers.BaseSchedulerProvider;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.appcompat.app.AppCompatActivity;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class AddNewShoppingItemPresenter implements AddNewShoppingItemContract.Presenter {
    private AddNewShoppingItemContract.View view;
    private String fridgeId;
    private String cameraId;
    private AppCompatActivity activity;

    /**
     * Result handler for oldFetch. It decodes the body with the platform default charset and
     * extracts the products. Each product becomes a SearchProductItem whose id also serves as its
     * barcode.
     */
    AsyncHttpResponseHandler queryResultHandler = new AsyncHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            ArrayList<TescoProduct> items = ReplenishHelper.extractKeyInformationFromQuery(new String(responseBody));
            List<SearchProductItem> searchItems = new ArrayList<>();
            for (TescoProduct tescoProduct : items) {
                SearchProductItem searchItem = new SearchProductItem(tescoProduct.getId(), tescoProduct.getName(),
                        tescoProduct.getImage(), String.valueOf(tescoProduct.getId()));
                searchItems.add(searchItem);
            }
            // With zero matches only the loading indicator is removed. showSuccessful is not
            // called, so the view gets no new list for that query.
            if (searchItems.size() == 0) {
                view.removeLoading();
            } else {
                view.showSuccessful(searchItems);
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            view.showError();
        }
    };

    /**
     * Holds every subscription started by fetch, so that unSubscribe can cancel all pending
     * searches at once.
     */
    @NonNull
    private CompositeSubscription subscriptions;

    /**
     * Handle of the most recent oldFetch request, kept so the next call can cancel it; it is null
     * until the first call.
     */
    private RequestHandle lastQuery;

    @NonNull
    private BaseSchedulerProvider schedulerProvider;

    @NonNull
    private RemoteDataSource remoteDataSource;

    /**
     * The fridge and camera ids set here key both the shopping-list write and the popup
     * preference. The presenter registers itself on the view so the view can call back into it.
     */
    public AddNewShoppingItemPresenter(AddNewShoppingItemContract.View view, AppCompatActivity activity,
                                       String fridgeId, String cameraId,
                                       @NonNull BaseSchedulerProvider schedulerProvider,
                                       @NonNull RemoteDataSource remoteDataSource) {
        this.view = view;
        this.activity = activity;
        this.fridgeId = fridgeId;
        this.cameraId = cameraId;
        this.schedulerProvider = schedulerProvider;
        this.remoteDataSource = remoteDataSource;
        this.view.setPresenter(this);
        subscriptions = new CompositeSubscription();
    }

    @Override
    public void fetch(String query) {
        // Only the length is checked, so a query made of spaces still goes to the service, while
        // an empty query clears the list instead of making a request.
        if (query.length() != 0) {
            // Asks for the first page, offset "0" and limit "10". The work runs on the computation
            // scheduler and the results are observed on the ui scheduler, so every view call
            // happens on the UI thread.
            Subscription subscription = remoteDataSource.getProduct(query, "0", "10")
                    .subscribeOn(schedulerProvider.computation())
                    .observeOn(schedulerProvider.ui())
                    .subscribe(tesco -> {
                        List<SearchProductItem> searchList = new ArrayList<>();
                        for (Result product : tesco.getUk().getGhs().getProducts().getResults()) {
                            // The numeric product id is turned into a string and used as both the
                            // item id and its barcode; for example, id 123 gives id "123" and
                            // barcode "123".
                            searchList.add(new SearchProductItem(String.valueOf(product.getId()), product.getName(), product.getImage(), String.valueOf(product.getId())));
                        }
                        view.showSuccessful(searchList);
                    }, e -> {
                        // If showing the error throws, that throwable is replaced by an
                        // IllegalThreadStateException thrown from the error callback.
                        try {
                            view.showError();
                        } catch (Throwable throwable) {
                            throw new IllegalThreadStateException();
                        }
                    }, () -> {

                    });
            // Subscriptions pile up in the composite until unSubscribe clears them.
            subscriptions.add(subscription);
        } else {
            view.removeLoading();
            view.removeList();
        }
    }

    @Override
    public void onProductSearchItemClick(SearchProductItem searchProductItem) {
        //create product info
        ProductInfo item = new ProductInfo(fridgeId, searchProductItem.getBarcode(), searchProductItem.getImageUrl(), searchProductItem.getDisplayName());
        // The item is added first, then the cloud events are written, and only then does the popup
        // check run. That check may finish the activity, so the two writes happen before the
        // screen closes.
        Dependencies.INSTANCE.getInventoryManager().addToShoppingList(fridgeId, cameraId, item);
        updateItemAddedForAlexa();
        checkToShowGoToShoppingListPopup();
    }

    @Override
    public SearchProductItem createProduct(String id, String displayName, String imageUrl, String barcode) {
        return new SearchProductItem(id, displayName, imageUrl, barcode);
    }

    @Override
    public void finishActivity() {
        activity.finish();
    }

    @Override
    public void checkToShowGoToShoppingListPopup() {
        // The preference key includes the camera id, so a "don't show" choice made for one camera
        // does not affect another. If the flag is set, the activity closes; otherwise the popup is
        // shown.
        if (SharedPreferences.isDontShowGoToShoppingListPopup(activity, "dontShowGoToShoppingPopup-" + cameraId)) {
            finishActivity();
        } else {
            view.showAddedToShoppingList();
        }
    }

    @Override
    public void setDontShowGoToShoppingList(boolean dontShowGoToShoppingList) {
        // Writes the same key that checkToShowGoToShoppingListPopup reads, so changing the string
        // in only one place breaks the setting.
        SharedPreferences.setDontShowGoToShoppingListPopup(activity, "dontShowGoToShoppingPopup-"+cameraId, dontShowGoToShoppingList);
    }

    @Override
    public void scanBarcode() {
        // The scanner is placed under the tag "tag_scan_product", which closeBarcodeScanner uses
        // to find it again. commit only schedules the transaction, so the fragment is attached
        // later.
        activity.getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fc_add_new_shopping_fragment_barcode_scan_fragment_container, new AddProductScanFragment(), "tag_scan_product")
                .commit();
        // Search and barcode controls stay hidden while the scanner is up and return in
        // closeBarcodeScanner.
        view.showEditSearchAndBarcode(false);

    }

    @Override
    public void closeBarcodeScanner() {
        Fragment scanFragment =
                activity.getSupportFragmentManager().findFragmentByTag("tag_scan_product");
        // When no scanner fragment is present, nothing changes and the controls are not re-shown.
        if (scanFragment != null) {
            activity.getSupportFragmentManager().beginTransaction().remove(
                    scanFragment).commit();
            view.showEditSearchAndBarcode(true);
        }
    }

    @Override
    public void scannedProductFound(String barcode, String productImageUrl, String displayName) {
        closeBarcodeScanner();
        // The scanned barcode is used as both id and barcode, and from there the item follows the
        // same add path as a search pick.
        SearchProductItem product = createProduct(barcode, displayName, productImageUrl, barcode);
        onProductSearchItemClick(product);

    }

    @Override
    public void scannedProductNotFound() {
        view.scannedProductNotFound();

    }

    @Override
    public void unSubscribe() {
        // clear unsubscribes everything but leaves the composite usable, so later fetch calls
        // still register.
        subscriptions.clear();
    }

    @Override
    public void oldFetch(String query) {
        String getURL = "https://dev.tescolabs.com/grocery/products/?query=" + query + "&offset=0&limit=" + "10";
        // A new query cancels the one still in flight, so an older answer cannot overwrite it.
        if (lastQuery != null) lastQuery.cancel(true);
        // The response arrives in queryResultHandler; the handle is kept for cancellation.
        lastQuery = ReplenishHelper.get(getURL, queryResultHandler);
    }

    @Override
    public void updateItemAddedForAlexa() {
        // Records the current time in milliseconds under "item_added" for this camera, then the
        // fridge id under "fridge_id".
        CloudManager.setValueInEvent(Calendar.getInstance().getTimeInMillis(), cameraId, "item_added");
        addFridgeIdForAlexa();

    }

    @Override
    public void addFridgeIdForAlexa() {
        CloudManager.setValueInEvent(fridgeId, cameraId, "fridge_id");
    }


}
