/*
 * Gson model holding three boxed counts read from the JSON keys "all", "new" and "offer". A key
 * that is missing leaves its field null.
 */
package am.smarter.smarter3.model.fridge_cam.tesco;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Totals {

    @Expose
    @SerializedName("all")
    private Integer all;
    @Expose
    @SerializedName("new")
    private Integer _new;
    @Expose
    @SerializedName("offer")
    private Integer offer;

    /**
     * Returns a boxed Integer, so unboxing it when the key was absent throws NullPointerException.
     */
    public Integer getAll() {
        return all;
    }

    public void setAll(Integer all) {
        this.all = all;
    }

    public Integer getNew() {
        return _new;
    }

    public void setNew(Integer _new) {
        this._new = _new;
    }

    public Integer getOffer() {
        return offer;
    }

    public void setOffer(Integer offer) {
        this.offer = offer;
    }

}
