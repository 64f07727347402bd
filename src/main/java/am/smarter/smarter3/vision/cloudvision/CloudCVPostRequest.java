/*
 * Gson-serialised request body holding a fridge image URL and, for each product id, the list of
 * cropping strings. RequestBuilder collects croppings by product id, and build turns each map
 * entry into one ItemAnnotations entry.
 */
package am.smarter.smarter3.vision.cloudvision;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CloudCVPostRequest {

    @SerializedName("fridgeImageDownloadUrl")
    private String fridgeImageDownloadUrl = null;

    @SerializedName("inventoryItems")
    private List<ItemAnnotations> inventoryItems = new ArrayList<>();

    public CloudCVPostRequest(String fridgeImageDownloadUrl, List<ItemAnnotations> inventoryItems) {
        this.fridgeImageDownloadUrl = fridgeImageDownloadUrl;
        this.inventoryItems = inventoryItems;
    }

    /**
     * One product id with all croppings gathered for it; the field names map to the JSON keys
     * given in the annotations.
     */
    static class ItemAnnotations {
        @SerializedName("productId")
        private String productId = null;

        @SerializedName("croppings")
        private List<String> croppings = new ArrayList<>();

        public ItemAnnotations(String productId, List<String> croppings) {
            this.productId = productId;
            this.croppings = croppings;
        }
    }

    public static class RequestBuilder {
        private String fridgeImageUrl;
        private Map<String, List<String>> productCroppings = new HashMap<>();

        public RequestBuilder() {}

        public RequestBuilder withFridgeUrl(String downloadUrl) {
            this.fridgeImageUrl = downloadUrl;
            return this;
        }

        /**
         * Repeated ids append to the existing list, so withProduct("a","c1") followed by
         * withProduct("a","c2") yields one item a with [c1, c2].
         */
        public RequestBuilder withProduct(String productId, String cropping) {
            if (productCroppings.containsKey(productId)) {
                productCroppings.get(productId).add(cropping);
            } else {
                List<String> croppings = new ArrayList<>();
                croppings.add(cropping);
                productCroppings.put(productId, croppings);
            }
            return this;
        }

        public CloudCVPostRequest build() {
            List<ItemAnnotations> annotations = new ArrayList<>();
            // Items come out in HashMap key order, not in the order the products were added.
            for (String productId : productCroppings.keySet()) {
                annotations.add(new ItemAnnotations(productId,
                        productCroppings.get(productId)));
            }
            // The lists from the builder's map are handed over by reference, so later withProduct
            // calls on the same builder also change a request that was already built.
            return new CloudCVPostRequest(this.fridgeImageUrl, annotations);
        }
    }

}
