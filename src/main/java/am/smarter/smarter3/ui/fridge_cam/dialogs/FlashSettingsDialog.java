/*
 * Builds a Material single-choice list for turning the fridge camera flash on or off, with the
 * current state preselected. getForSelectedState maps a state string to a list position and passes
 * it to the constructor. build turns the tapped position into a setFlashOn or setFlashOff call on
 * the listener. The static map and the two position constants hold the only link between state
 * strings and list rows.
 */
package am.smarter.smarter3.ui.fridge_cam.dialogs;

import am.smarter.smarter3.R;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.MaterialDialog.Builder;
import com.afollestad.materialdialogs.MaterialDialog.ListCallbackSingleChoice;

import java.util.HashMap;
import java.util.Map;

public class FlashSettingsDialog implements DialogCreator {


    public interface Listener {
        void setFlashOn();

        void setFlashOff();
    }

    /**
     * These indexes double as list positions in build, so they must follow the order of the
     * choices in the array resource.
     */
    private static Map<String, Integer> flashOptionPositions = new HashMap<>();
    private static final int POSITION_ON = 0;
    private static final int POSITION_OFF = 1;
    private Context context;

    static {
        flashOptionPositions.put("on", POSITION_ON);
        flashOptionPositions.put("off", POSITION_OFF);
    }

    public static FlashSettingsDialog getForSelectedState(Context context, String selectedState, Listener listener) {

        // The fallback of -1 matches no row. For example, null or "auto" leaves nothing
        // preselected, while "ON" is lowercased to "on" and selects row 0.
        int selectedStateSelectionItemPos = -1;
        if (selectedState != null && flashOptionPositions.containsKey(selectedState.toLowerCase())) {
            selectedStateSelectionItemPos = flashOptionPositions.get(selectedState.toLowerCase());
        }
        return new FlashSettingsDialog(context, selectedStateSelectionItemPos, listener);
    }


    private final Listener listener;
    private final int selectedItemPos;

    /**
     * Taking the position directly bypasses the string lookup, so a caller here must pass a valid
     * row index or -1.
     */
    public FlashSettingsDialog(Context context, int selectedItem, Listener listener) {
        this.context = context;
        this.selectedItemPos = selectedItem;
        this.listener = listener;
    }

    @Override
    public Dialog build() {
        return new Builder(context)
                .title(R.string.fridge_cam_settings_flash_dialog_title)
                .items(R.array.fridge_cam_settings_flash_choices)
                .itemsCallbackSingleChoice(selectedItemPos, new ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View itemView, int which,
                                               CharSequence text) {
                        // which is the tapped row. Row 0 turns the flash on, row 1 turns it off,
                        // and any other row changes nothing.
                        switch (which) {
                            case POSITION_ON:
                                listener.setFlashOn();
                                break;
                            case POSITION_OFF:
                                listener.setFlashOff();
                                break;
                            default:
                                // Returning true accepts the choice in every case, including rows
                                // that match no option.
                                return true;
                        }
                        return true;
                    }
                }).build();
    }
}
