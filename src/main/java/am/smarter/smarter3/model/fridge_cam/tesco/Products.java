/*
 * Gson maps one page of a search reply onto these three fields. filters and totals stay null when
 * absent, while results is kept non-null for callers.
 */
package am.smarter.smarter3.model.fridge_cam.tesco;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a product search: the counts, the filters applied and the matching products.
 */
public class Products {

    @SerializedName("filters")
    @Expose
    private Filters filters;
    @SerializedName("totals")
    @Expose
    private Totals totals;
    @SerializedName("results")
    @Expose
    private List<Result> results = new ArrayList<>();

    public Filters getFilters() {
        return filters;
    }

    public Totals getTotals() {
        return totals;
    }

    /**
     * Never null: a reply without "results" gives an empty list.
     */
    public List<Result> getResults() {
        // The fallback list is new on each call and is not stored, so items added to it are lost.
        return results == null ? new ArrayList<Result>() : results;
    }

}
