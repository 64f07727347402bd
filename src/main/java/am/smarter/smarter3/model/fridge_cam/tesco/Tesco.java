/*
 * Gson model that maps the JSON key "uk" to a Uk object and offers a getter and a setter for it.
 */
package am.smarter.smarter3.model.fridge_cam.tesco;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Tesco {

    @SerializedName("uk")
    @Expose
    private Uk uk;

    public Tesco(Uk uk) {
        this.uk = uk;
    }

    public Uk getUk() {
        return uk;
    }

    public void setUk(Uk uk) {
        this.uk = uk;
    }

}
