/*
 * Keeps the shopping bag of products ready to be tracked as a single JSON array in a private
 * SharedPreferences file. Every operation reads the whole array with Gson and changes the list in
 * memory. Writing operations then store the whole array back with apply, which updates the
 * in-memory preferences at once and writes to disk in the background. As a result, a read that
 * follows sees the change.
 */
package am.smarter.smarter3.base;

import am.smarter.smarter3.model.fridge_cam.ProductInfo;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;

public class ItemsReadyToTrackManager implements IItemsReadyToTrackManager {

    /**
     * For callers that remove an item but do not need to hear when the removal is done.
     */
    public static final ShoppingBagItemRemovedListener NOOP_LISTENER = new ShoppingBagItemRemovedListener() {
        @Override
        public void onItemRemoved() {

        }
    };
    
    private static final String FILE_NAME = "shoppingBag";
    private static final String KEY_SHOPPING_BAG_JSON = "key_shopping_bag_json";

    private final SharedPreferences preferences;

    /**
     * Opens the private "shoppingBag" preferences file for the given context.
     */
    public static IItemsReadyToTrackManager from(final Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return new ItemsReadyToTrackManager(sharedPreferences);
    }

    public ItemsReadyToTrackManager(final SharedPreferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public void getItemsInShoppingBag(final ShoppingBagListener listener) {
        listener.onShoppingBagLoaded(getProductInfos());
    }

    @Override
    public void deleteShoppingBagItem(int position, final ShoppingBagItemRemovedListener listener) {
        final ArrayList<ProductInfo> arrayList = getProductInfos();
        // A position outside the list throws IndexOutOfBoundsException before anything is written,
        // and the listener is not called.
        arrayList.remove(position);
        final String json = new Gson().toJson(arrayList);
        preferences.edit().putString(KEY_SHOPPING_BAG_JSON, json).apply();
        listener.onItemRemoved();
    }

    @Override
    public void deleteShoppingBagItem(final ProductInfo productInfo, final ShoppingBagItemRemovedListener listener) {
        final ArrayList<ProductInfo> arrayList = getProductInfos();
        // Matching relies on ProductInfo.equals. When no element matches, the unchanged list is
        // written back and the listener still fires.
        arrayList.remove(productInfo);
        final String json = new Gson().toJson(arrayList);
        preferences.edit().putString(KEY_SHOPPING_BAG_JSON, json).apply();
        listener.onItemRemoved();
    }

    @Override
    public void addToShoppingBag(final ProductInfo newItem) {
        final ArrayList<ProductInfo> arrayList = getProductInfos();
        // Duplicates are allowed; the item is appended to the end of the stored array.
        arrayList.add(newItem);
        final String json = new Gson().toJson(arrayList);
        preferences.edit().putString(KEY_SHOPPING_BAG_JSON, json).apply();
    }

    private ArrayList<ProductInfo> getProductInfos() {
        final String json = preferences.getString(KEY_SHOPPING_BAG_JSON, "");
        final ArrayList<ProductInfo> arrayList;
        final ProductInfo[] productInfos = new Gson().fromJson(json, ProductInfo[].class);
        // A null parse result, meaning nothing usable is stored, becomes a new empty list.
        if (productInfos == null) {
            arrayList = new ArrayList<>();
        } else {
            // The array is copied into a new ArrayList, because the fixed-size list from
            // Arrays.asList would reject the add and remove calls that the callers make.
            arrayList = new ArrayList<>(Arrays.asList(productInfos));
        }
        return arrayList;
    }
}
