/*
 * Walks the user through a queue of product tags one dialog at a time, offering to remove each
 * product, re-annotate it, move it to the shopping list or skip it. startReannotateMode marks the
 * mode active, notifies the callback and shows the first dialog. Each dialog outcome except
 * re-annotation advances to the next tag, and an empty queue ends the mode. Removal and
 * shopping-list writes run in background AsyncTasks, and the queue advances without waiting for
 * them.
 */
package am.smarter.smarter3.vision;

import am.smarter.smarter3.R;
import am.smarter.smarter3.base.Dependencies;
import am.smarter.smarter3.model.fridge_cam.ProductInfo;
import am.smarter.smarter3.model.fridge_cam.ProductTag;
import am.smarter.smarter3.ui.fridge_cam.dialogs.ProductNotFoundDialog;
import am.smarter.smarter3.util.FJava;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Queue;

public class VisionReannotateMode {

    public interface Callback {
        void onReannotateModeStarted();
        void onReannotateModeStopped();
        void reannotateProduct(ProductInfo productInfo);
    }

    private Context context;
    private Callback callback;
    /**
     * Tags still waiting for a dialog; nextReannotation takes them from the head, so they are
     * shown in the order they were queued.
     */
    private Queue<ProductTag> toReannotate = new LinkedList<>();

    private boolean active;
    private final String fridgeId;
    private final String cameraId;

    public VisionReannotateMode(Context context, final String fridgeId, final String cameraId, Callback callback){
        this.context = context;
        this.fridgeId = fridgeId;
        this.cameraId = cameraId;
        this.callback = callback;
    }

    public boolean isActive() {
        return this.active;
    }

    /**
     * With an empty list the mode starts and stops at once, firing both the started and the
     * stopped callbacks.
     */
    public void startReannotateMode(ArrayList<ProductTag> productsToReannotate){
        active = true;
        callback.onReannotateModeStarted();

        FJava.populateQueue(toReannotate, productsToReannotate);
        nextReannotation();
    }

    private void showReannotateDialog(String url, final ProductInfo productInfo){
        new ProductNotFoundDialog(context, url, new ProductNotFoundDialog.Listener() {
            @Override
            public void onRemoveItemClick() {
                removeProduct(productInfo);
                Toast.makeText(context, R.string.toast_product_removed, Toast.LENGTH_SHORT).show();
                nextReannotation();
            }

            @Override
            public void onAnnotateItemClick() {
                // Does not advance the queue; the host must call onAnnotationComplete once
                // annotation finishes so that the next tag is shown.
                callback.reannotateProduct(productInfo);
            }

            @Override
            public void onAddToShoppingListClick() {
                addToShoppingList(productInfo);
                removeProduct(productInfo);

                nextReannotation();
            }

            @Override
            public void onCancelled() {
                nextReannotation();
            }
        }).build().show();
    }

    /**
     * Shows the image and product of the next tag, or stops the mode when none remain.
     */
    public void nextReannotation(){
        if (!toReannotate.isEmpty()){
            ProductTag productTag = toReannotate.remove();
            showReannotateDialog(productTag.productRef.getImageURL(), productTag.productRef);
        } else {
            stopReannotateMode();
        }
    }

    public void onAnnotationComplete(){
        nextReannotation();
    }

    public void stopReannotateMode(){
        active = false;
        callback.onReannotateModeStopped();
    }

    /**
     * The deletion runs off the main thread, and its outcome is not reported back to the dialog
     * flow.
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
