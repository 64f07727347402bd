/*
 * Resolves a single unfound product through the same dialog used for re-annotation, but without a
 * product image. Each choice is reported to the callback: removal and moving to the shopping list
 * report onResolved after starting background writes, re-annotation hands the product back, and
 * cancelling reports onCancelled.
 */
package am.smarter.smarter3.vision;

import am.smarter.smarter3.R;
import am.smarter.smarter3.base.Dependencies;
import am.smarter.smarter3.model.fridge_cam.ProductInfo;
import am.smarter.smarter3.ui.fridge_cam.dialogs.ProductNotFoundDialog;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

public class VisionResolutionMode {

    public interface Callback {
        void onResolutionModeStarted();
        void onResolutionModeStopped();

        void onCancelled();
        void onResolved(ProductInfo productInfo);

        void reannotateProduct(ProductInfo productInfo);
    }

    /**
     * Set by startResolution and cleared only by stopResolutionMode, which no dialog choice calls;
     * the host decides when the mode ends.
     */
    private boolean active = false;

    private Context context;
    private Callback callback;
    private final String fridgeId;
    private final String cameraId;


    public VisionResolutionMode(Context context, final String fridgeId, final String cameraId, Callback callback){
        this.context = context;
        this.fridgeId = fridgeId;
        this.cameraId = cameraId;
        this.callback = callback;
    }

    public boolean isActive() {
        return this.active;
    }

    public void startResolution(ProductInfo productInfo){
        active = true;
        callback.onResolutionModeStarted();

        // A null image URL is passed, so the dialog gets no picture for this product.
        showResolutionDialog(null, productInfo);
    }

    private void showResolutionDialog(String imageUrl, final ProductInfo productInfo){
        new ProductNotFoundDialog(context, imageUrl, new ProductNotFoundDialog.Listener() {

            @Override
            public void onRemoveItemClick() {
                removeProduct(productInfo);
                Toast.makeText(context, R.string.toast_product_removed, Toast.LENGTH_SHORT).show();
                // Reported right after the background deletion is started, not after it finishes.
                callback.onResolved(productInfo);
            }

            @Override
            public void onAnnotateItemClick() {
                // Leaves the mode active; the host continues the flow after annotating.
                callback.reannotateProduct(productInfo);
            }

            @Override
            public void onAddToShoppingListClick() {
                addToShoppingList(productInfo);
                // Both writes run in separate AsyncTasks, so the order in which they complete is
                // not fixed.
                removeProduct(productInfo);

                callback.onResolved(productInfo);
            }

            @Override
            public void onCancelled() {
                callback.onCancelled();
            }
        }).build().show();
    }

    public void stopResolutionMode(){
        active = false;
        callback.onResolutionModeStopped();
    }

    /**
     * Deletes through ResourceHelper on a background thread; errors are not reported to the
     * callback.
     */
    private void removeProduct(final ProductInfo product){
        new AsyncTask<Void, Void, Void>(){
            @Override
            protected Void doInBackground(Void... params) {
                ResourceHelper.deleteProduct(context, cameraId, product);
                return null;
            }
        }.execute();
    }

    private void addToShoppingList(final ProductInfo product){
        new AsyncTask<Void, Void, Void>(){
            @Override
            protected Void doInBackground(Void... params) {
                Dependencies.INSTANCE.getInventoryManager().addToShoppingList(fridgeId, cameraId, product);
                return null;
            }
        }.execute();
    }

}
