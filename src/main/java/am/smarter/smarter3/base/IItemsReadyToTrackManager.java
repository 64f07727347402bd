/*
 * Contract for a local shopping bag of products waiting to be tracked. Callers can read the bag,
 * add a product, or remove one either by list position or by an equal product. Reads and removals
 * answer through the two listener interfaces.
 */
package am.smarter.smarter3.base;

import am.smarter.smarter3.model.fridge_cam.ProductInfo;

import java.util.List;

public interface IItemsReadyToTrackManager {

    void getItemsInShoppingBag(final ShoppingBagListener listener);

    void deleteShoppingBagItem(int position, final ShoppingBagItemRemovedListener listener);

    void deleteShoppingBagItem(final ProductInfo productInfo, final ShoppingBagItemRemovedListener listener);

    void addToShoppingBag(final ProductInfo newItem);

    interface ShoppingBagListener {
        void onShoppingBagLoaded(final List<ProductInfo> productInfos);
    }

    interface ShoppingBagItemRemovedListener {
        void onItemRemoved();
    }
}
