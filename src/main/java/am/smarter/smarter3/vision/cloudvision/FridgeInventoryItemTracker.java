/*
 * Sends a fridge image URL plus product clippings to the recognition server and returns the parsed
 * per-product results. findAnnotatedProducts groups clippings by barcode into a JSON payload and
 * hands it to getItemPositions. That method posts the payload with the shared AsyncHttpClient and
 * reports through Listener either an error message with a status code or a list of CloudCVResponse
 * objects. Both callbacks arrive asynchronously from the HTTP client.
 */
package am.smarter.smarter3.vision.cloudvision;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class FridgeInventoryItemTracker {

    /**
     * The log tag is taken from CloudCVService, so this class's output appears under that name.
     */
    private static final String TAG = CloudCVService.class.getName();
    private final Context context;
    private final AsyncHttpClient client;

    public static FridgeInventoryItemTracker from(Context context) {
        AsyncHttpClient client = new AsyncHttpClient();
        // 80 * 1000 ms gives an 80-second timeout for the long-running server call.
        client.setTimeout( 80*1000 /*80s*/ ); // TODO: important to experiment with this and the java server timeout
        return new FridgeInventoryItemTracker(context, client );
    }

    public FridgeInventoryItemTracker(Context context, AsyncHttpClient client) {
        this.context = context;
        this.client = client;
    }

    public interface Listener {
        void onError(String msg, int code);
        void onSuccess(List<CloudCVResponse> result);
    }

    public void findAnnotatedProducts(String fridgeUrl, List<AnnotationClipping> productClippings, Listener listener) {

        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("resizeRatio", 0.5);
            jsonParams.put("fridgeImageDownloadUrl", fridgeUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        List<String> productIds = new ArrayList<>();
        List<String> productClippingGuids = new ArrayList<>();
        for (AnnotationClipping clipping : productClippings) {
            String productId = clipping.getBarcode();
            String croppingGuid = clipping.getClippingUrl();

            // Clippings sharing a barcode are merged: indexOf finds the earlier entry, and the new
            // guid is appended to its string after a "%@" separator, which the split below undoes.
            // For (A,g1),(B,g2),(A,g3) the lists end as [A,B] and ["g1%@g3","g2"], giving
            // croppings [g1,g3] for A and [g2] for B.
            int position = productIds.indexOf(productId);
            if (position < 0) {
                productIds.add(productId);
                productClippingGuids.add(croppingGuid);
            } else {
                String join = productClippingGuids.get(position) + "%@" + croppingGuid; // some kind of hack to keep concat clipping guids of same product id
                productClippingGuids.set(position, join);
            }


            // The inventoryItems array is rebuilt after every clipping and replaces the previous
            // one under the same key, so the final payload reflects all clippings; with an empty
            // clipping list the key is never written.
            JSONArray inventoryItems = new JSONArray();
            for (int i = 0; i < productIds.size(); i++) {
                String clippingsForProductId = productClippingGuids.get(i);
                String[] guids = clippingsForProductId.split("%@");
                JSONArray croppings = new JSONArray();
                for (int j = 0; j < guids.length; j++)
                    croppings.put(guids[j]);

                JSONObject content = new JSONObject();
                try {
                    content.put("croppings", croppings);
                    content.put("productId", productIds.get(i));
                    inventoryItems.put(content);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            try {
                jsonParams.put("inventoryItems", inventoryItems);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Every backslash is removed, which turns the \/ escapes that org.json writes into URLs
        // and guids back into plain slashes.
        String payload = jsonParams.toString().replace("\\", "");
        getItemPositions(payload, listener);
    }

    public void getItemPositions(String payload, final Listener listener) {
        StringEntity entity = new StringEntity(payload, "UTF-8");
        client.post(context, am.smarter.smarter3.vision.cloudvision.api.ApiService.serverUrl(), entity, "application/json", new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                listener.onError(responseString, statusCode);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.d(TAG, responseString);
                Gson gson = new GsonBuilder().create();
                CloudCVResponse[] response;
                try {
                    // Gson returns null for an empty body and throws on malformed JSON; both cases
                    // are reported through onError together with the 2xx status code.
                    response = gson.fromJson(responseString, CloudCVResponse[].class);
                } catch (JsonParseException e) {
                    listener.onError(responseString, statusCode);
                    return;
                }
                if (response == null) {
                    listener.onError(responseString, statusCode);
                    return;
                }
                listener.onSuccess(Arrays.asList(response));
            }
        });
    }

}
