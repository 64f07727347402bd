/*
 * Listens to the inventoryList node for one fridge and camera. On every change it reports the
 * entries that deserialize to a ProductInfo with a non-empty guid and a known position. The
 * filtered list is rebuilt from the whole snapshot each time, so the listener receives the full
 * current inventory, not the differences. Start and stop do nothing unless both fridgeId and
 * cameraId are non-empty.
 */
package am.smarter.smarter3.ui.fridge_cam.fridge;

import am.smarter.smarter3.base.CloudManager;
import am.smarter.smarter3.model.fridge_cam.ProductInfo;

import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

public class FridgeProductUpdatedObserver {
    private static final String TAG = FridgeProductUpdatedObserver.class.getSimpleName();

    private final String fridgeId;

    private final String cameraId;

    private final OnInventoryUpdatedListener listener;

    private ValueEventListener inventoryChangedListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            ArrayList<ProductInfo> products = new ArrayList<>();

            Log.v(TAG, dataSnapshot.toString());

            for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                ProductInfo product = postSnapshot.getValue(ProductInfo.class);
                // Entries that fail any of these checks are dropped without notice. An empty or
                // missing node still produces a callback, with an empty list.
                if (product != null && !TextUtils.isEmpty(product.getGuid()) && product.hasKnownPosition()) {
                    products.add(product);
                }
            }

            listener.onInventoryUpdated(products);
        }

        // Cancellation produces no callback, so the listener keeps the last list it received.
        @Override
        public void onCancelled(DatabaseError databaseError) {

        }
    };

    public FridgeProductUpdatedObserver(String fridgeId, String cameraId, OnInventoryUpdatedListener listener) {
        this.fridgeId = fridgeId;
        this.cameraId = cameraId;
        this.listener = listener;
    }

    //
    // region Start/Stop Listening
    //

    public void startListening() {
        if (TextUtils.isEmpty(fridgeId)) {
            return;
        }

        if (TextUtils.isEmpty(cameraId)) {
            return;
        }

        CloudManager.addInventoryListener(fridgeId, cameraId, inventoryChangedListener, "inventoryList");
    }

    public void stopListening() {
        if (TextUtils.isEmpty(fridgeId)) {
            return;
        }

        if (TextUtils.isEmpty(cameraId)) {
            return;
        }

        CloudManager.removeInventoryListener(fridgeId, cameraId, inventoryChangedListener, "inventoryList");
    }

    //
    // endregion
    //

    public interface OnInventoryUpdatedListener {
        void onInventoryUpdated(ArrayList<ProductInfo> productIterable);
    }

}
