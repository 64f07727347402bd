/*
 * Wraps a Retrofit client for a product search endpoint and turns each search into an rx
 * Observable. Construction picks and normalizes the base URL once and builds the service.
 * getProduct then creates a fresh call for each subscription, and maps failure statuses and empty
 * bodies to errors. getSetting supplies the URL to the no-argument constructor.
 */
package am.smarter.smarter3.data;

import am.smarter.smarter3.R;
import am.smarter.smarter3.base.Controller;
import am.smarter.smarter3.model.fridge_cam.tesco.Tesco;

import android.content.Context;

import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Searches the grocery products API: GET {base}products/?query=..&offset=..&limit=.. answered
 * with a {@link Tesco} document.
 *
 * The base URL is, in this order: the system property {@value #PROPERTY_BASE_URL}, the string
 * resource grocery_api_url (the setting ReplenishHelper reads too), or {@value #DEFAULT_BASE_URL}.
 */
public class RemoteDataSource {

    /**
     * The same name serves as the system property key and, through R.string.grocery_api_url, as
     * the resource name.
     */
    public static final String PROPERTY_BASE_URL = "grocery_api_url";
    /**
     * This is also used when the constructor receives a null or blank URL.
     */
    public static final String DEFAULT_BASE_URL = "https://dev.tescolabs.com/grocery/";

    /**
     * All three parameters are sent as query strings as given. Per Retrofit, a null value leaves
     * its parameter out of the request.
     */
    interface GroceryService {
        @GET("products/")
        retrofit2.Call<Tesco> getProducts(@Query("query") String query,
                                          @Query("offset") String offset,
                                          @Query("limit") String limit);
    }

    private final GroceryService service;

    public RemoteDataSource() {
        // The setting is resolved each time an instance is built, so a property set later affects
        // only later instances.
        this(getSetting(PROPERTY_BASE_URL, R.string.grocery_api_url, DEFAULT_BASE_URL));
    }

    public RemoteDataSource(String baseUrl) {
        if (baseUrl == null || baseUrl.trim().isEmpty()) {
            baseUrl = DEFAULT_BASE_URL;
        }
        baseUrl = baseUrl.trim();
        if (!baseUrl.endsWith("/")) {
            baseUrl = baseUrl + "/";
        }
        // The connect and read timeouts are 30 s each. A slower server surfaces as an IOException
        // from getProduct.
        service = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(new OkHttpClient.Builder()
                        .connectTimeout(30, TimeUnit.SECONDS)
                        .readTimeout(30, TimeUnit.SECONDS)
                        .build())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(GroceryService.class);
    }

    /**
     * The system property if set, else the string resource through the application context, else
     * the fallback.
     */
    private static String getSetting(String property, int resId, String fallback) {
        String value = System.getProperty(property);
        if (value != null && !value.trim().isEmpty()) {
            return value.trim();
        }
        // Before the application context is set this is null, and the resource step is skipped.
        Context context = Controller.INSTANCE.mApplicationContext;
        if (context != null) {
            try {
                // An unknown resource id throws Resources.NotFoundException, a RuntimeException,
                // which sends the lookup on to the fallback.
                value = context.getString(resId);
                if (value != null && !value.trim().isEmpty()) {
                    return value.trim();
                }
            } catch (RuntimeException e) {
                // No such resource: the fallback applies.
            }
        }
        return fallback;
    }

    /**
     * The request runs when the Observable is subscribed to, on the subscriber's scheduler. It
     * emits the parsed reply once, or an error: the IOException of a failed connection, an
     * HttpException for a non-2xx status, or an IOException for an empty body.
     */
    public Observable<Tesco> getProduct(final String query, final String offset, final String limit) {
        return Observable.fromCallable(new Callable<Tesco>() {
            @Override
            public Tesco call() throws Exception {
                // execute blocks, so it runs on whichever thread subscribes. A new Call is made on
                // each subscription, so subscribing twice sends two requests.
                Response<Tesco> response = service.getProducts(query, offset, limit).execute();
                // isSuccessful covers status codes 200 to 299.
                if (!response.isSuccessful()) {
                    throw new HttpException(response);
                }
                Tesco body = response.body();
                if (body == null) {
                    throw new IOException("Empty reply from the grocery API");
                }
                return body;
            }
        });
    }
}
