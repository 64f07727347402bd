/*
 * Gson model that maps the JSON key "ghs" to a Ghs object and offers a getter and a setter for it.
 */
package am.smarter.smarter3.model.fridge_cam.tesco;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Uk {

    @SerializedName("ghs")
    @Expose
    private Ghs ghs;

    public Uk(Ghs ghs) {
        this.ghs = ghs;
    }

    public Ghs getGhs() {
        return ghs;
    }

    public void setGhs(Ghs ghs) {
        this.ghs = ghs;
    }

}
