package am.smarter.smarter3.util;

import am.smarter.smarter3.R;
import am.smarter.smarter3.base.Controller;
import am.smarter.smarter3.model.fridge_cam.tesco.TescoProduct;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Grocery product search over HTTP. The answer has the shape modelled in model/fridge_cam/tesco:
 * {"uk":{"ghs":{"products":{"results":[{"id","tpnb","name","image","UnitOfSale",...}]}}}}.
 * <p>
 * The API's base URL is the setting grocery_api_url.
 */
public class ReplenishHelper {

    private static final String TAG = ReplenishHelper.class.getSimpleName();

    /**
     * The public API base that callers write in full; requests under it go to grocery_api_url
     * instead, so the setting decides where searches are sent.
     */
    static final String DEFAULT_GROCERY_API_URL = "https://dev.tescolabs.com/grocery/";
    static final String DEFAULT_API_HOST = "https://dev.tescolabs.com/";
    private static final String GROCERY_PATH = "grocery/";

    private static final AsyncHttpClient client = new AsyncHttpClient();

    /**
     * GETs url and reports to responseHandler on the calling thread's looper. A path without a
     * scheme is taken relative to grocery_api_url. The handle cancels the request.
     */
    public static RequestHandle get(String url, AsyncHttpResponseHandler responseHandler) {
        String resolved = resolveUrl(url, getBaseUrl());
        return client.get(resolved, responseHandler);
    }

    /**
     * The products of a search answer in answer order. A body that is not such an answer gives an
     * empty list.
     */
    public static ArrayList<TescoProduct> extractKeyInformationFromQuery(String json) {
        ArrayList<TescoProduct> products = new ArrayList<>();
        if (TextUtils.isEmpty(json)) {
            return products;
        }
        try {
            JSONObject root = new JSONObject(json);
            JSONArray results = root.getJSONObject("uk")
                    .getJSONObject("ghs")
                    .getJSONObject("products")
                    .optJSONArray("results");
            if (results == null) {
                return products;
            }
            for (int i = 0; i < results.length(); i++) {
                JSONObject result = results.optJSONObject(i);
                if (result == null) {
                    continue;
                }
                TescoProduct product = new TescoProduct();
                product.id = result.has("id") && !result.isNull("id") ? result.optString("id") : null;
                product.tpnb = result.optLong("tpnb", 0L);
                product.name = result.has("name") && !result.isNull("name") ? result.optString("name") : null;
                product.image = result.has("image") && !result.isNull("image") ? result.optString("image") : null;
                product.UnitOfSale = result.optInt("UnitOfSale", 0);
                products.add(product);
            }
        } catch (JSONException e) {
            Log.w(TAG, "extractKeyInformationFromQuery: not a product search answer: " + e.getMessage());
            products.clear();
        }
        return products;
    }

    /**
     * grocery_api_url (system property, else string resource), ending in '/'.
     */
    static String getBaseUrl() {
        String base = System.getProperty("grocery_api_url", getSetting(R.string.grocery_api_url, DEFAULT_GROCERY_API_URL));
        if (TextUtils.isEmpty(base)) {
            base = DEFAULT_GROCERY_API_URL;
        }
        return base.endsWith("/") ? base : base + "/";
    }

    /**
     * A relative path is appended to base; an absolute URL under the public API base is moved
     * under base, and one elsewhere on the API's host (e.g. its product/ lookup) under base's
     * parent; any other absolute URL is left as it is.
     */
    static String resolveUrl(String url, String base) {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            if (url.startsWith(DEFAULT_GROCERY_API_URL)) {
                return base + url.substring(DEFAULT_GROCERY_API_URL.length());
            }
            if (url.startsWith(DEFAULT_API_HOST)) {
                String root = base.endsWith(GROCERY_PATH) ? base.substring(0, base.length() - GROCERY_PATH.length()) : base;
                return root + url.substring(DEFAULT_API_HOST.length());
            }
            return url;
        }
        return base + (url.startsWith("/") ? url.substring(1) : url);
    }

    /**
     * Reads a string resource through the application context, or gives fallback before the
     * Controller has one.
     */
    private static String getSetting(int resId, String fallback) {
        Context context = Controller.INSTANCE.mApplicationContext;
        if (context == null) {
            return fallback;
        }
        try {
            return context.getString(resId);
        } catch (RuntimeException e) {
            return fallback;
        }
    }
}
