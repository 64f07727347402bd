/*
 * Runs two chained asynchronous HTTP look-ups through ReplenishHelper and reports the outcome to
 * AddProductScanFragment. lookUpBarcode queries the product API and firstProduct parses its
 * answer. A product found there goes to searchProduct, whose results decide the id, image and name
 * shown. Every callback checks cancelled first, so nothing reaches the view after cancel. A
 * failure ends in showProductNotFound, or in reportWithoutSearch once a product is known.
 */
package am.smarter.smarter3.ui.fridge_cam.addproductscan;

import am.smarter.smarter3.model.fridge_cam.tesco.TescoProduct;
import am.smarter.smarter3.replenishment.TescoProductResponse;
import am.smarter.smarter3.util.ReplenishHelper;

import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.List;

import cz.msebera.android.httpclient.Header;

/**
 * Turns a scanned barcode into a grocery product: the product API names the product for the
 * barcode (GTIN), then a grocery search for that name gives the product id and image, preferring
 * the result with the same TPNB. A barcode the product API does not know is reported as not found.
 */
public class AddProductScanPresenter {

    static final String PRODUCT_BY_GTIN_URL = "https://dev.tescolabs.com/product/?gtin=";
    static final String GROCERY_SEARCH_URL = "https://dev.tescolabs.com/grocery/products/?query=";
    /**
     * Asks for the first page of at most ten search results.
     */
    private static final String SEARCH_PAGE = "&offset=0&limit=10";

    private final AddProductScanFragment view;
    /**
     * Set once the screen is gone, so answers still in flight are dropped.
     */
    private boolean cancelled;

    public AddProductScanPresenter(AddProductScanFragment view) {
        this.view = view;
        // Registers itself with the view, so constructing a presenter is enough to connect the
        // two.
        view.setPresenter(this);
    }

    void cancel() {
        cancelled = true;
    }

    void lookUpBarcode(final String barcode) {
        // The barcode is URL-encoded, so characters such as & or spaces cannot break the query
        // string.
        ReplenishHelper.get(PRODUCT_BY_GTIN_URL + Uri.encode(barcode), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (cancelled) {
                    return;
                }
                TescoProductResponse.Product product = firstProduct(responseBody);
                // An empty body, unparseable JSON and an answer with no described product all
                // count as not found.
                if (product == null) {
                    view.showProductNotFound();
                } else {
                    searchProduct(product);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (!cancelled) {
                    view.showProductNotFound();
                }
            }
        });
    }

    /**
     * When the search gives nothing, the product is still reported, by its TPNB and description
     * and without an image.
     */
    private void searchProduct(final TescoProductResponse.Product product) {
        ReplenishHelper.get(GROCERY_SEARCH_URL + Uri.encode(product.description) + SEARCH_PAGE, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (cancelled) {
                    return;
                }
                List<TescoProduct> results = ReplenishHelper.extractKeyInformationFromQuery(
                        responseBody == null ? "" : new String(responseBody));
                TescoProduct match = null;
                for (TescoProduct result : results) {
                    // Example: a result with tpnb 5012345 becomes the text "5012345" and is taken
                    // if the product API gave the same TPNB. The first such result wins.
                    if (String.valueOf(result.tpnb).equals(product.tpnb)) {
                        match = result;
                        break;
                    }
                }
                // Without a TPNB match, the top search result is used.
                if (match == null && !results.isEmpty()) {
                    match = results.get(0);
                }
                // A match without an id is treated the same as no match.
                if (match == null || TextUtils.isEmpty(match.id)) {
                    reportWithoutSearch(product);
                } else {
                    // A missing image becomes an empty string, and a missing name falls back to
                    // the product API's description.
                    view.showProductFound(match.id, match.image == null ? "" : match.image,
                            TextUtils.isEmpty(match.name) ? product.description : match.name);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (!cancelled) {
                    reportWithoutSearch(product);
                }
            }
        });
    }

    private void reportWithoutSearch(TescoProductResponse.Product product) {
        // The TPNB is passed where the search result's id would go, with an empty image URL.
        view.showProductFound(product.tpnb, "", product.description);
    }

    /**
     * The first product of a product API answer that has a description, or null.
     */
    static TescoProductResponse.Product firstProduct(byte[] responseBody) {
        if (responseBody == null) {
            return null;
        }
        TescoProductResponse response;
        try {
            // Malformed JSON is caught and read as no product.
            response = new Gson().fromJson(new String(responseBody), TescoProductResponse.class);
        } catch (JsonParseException e) {
            return null;
        }
        if (response == null || response.products == null) {
            return null;
        }
        for (TescoProductResponse.Product product : response.products) {
            // Null entries and products without a description are skipped, because the description
            // is the text searchProduct queries.
            if (product != null && !TextUtils.isEmpty(product.description)) {
                return product;
            }
        }
        return null;
    }
}
