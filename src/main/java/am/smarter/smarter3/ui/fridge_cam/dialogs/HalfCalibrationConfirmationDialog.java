/*
 * Builds, without showing, a MaterialDialog that asks the user to confirm the fridge door is
 * closed during half calibration. It has one positive button, which calls the listener. The caller
 * constructs it with a context and a listener, calls build, and must show the returned Dialog
 * itself.
 */
package am.smarter.smarter3.ui.fridge_cam.dialogs;

import am.smarter.smarter3.R;

import android.app.Dialog;
import android.content.Context;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

public class HalfCalibrationConfirmationDialog implements DialogCreator {
    private final Context context;
    private final Listener listener;

    /**
     * Both arguments are stored as given. The listener is used only later, when the positive
     * button is pressed.
     */
    public HalfCalibrationConfirmationDialog(final Context context, Listener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public Dialog build() {
        final MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.title(R.string.fridge_cam_setup_half_calibration_door_closed_confirmation_title);
        builder.content(R.string.fridge_cam_setup_half_calibration_door_closed_confirmation_message);
        builder.positiveText(R.string.fridge_cam_setup_half_calibration_door_closed_confirmation_button);
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(final MaterialDialog dialog, final DialogAction which) {
                // There is no null check, so the listener given to the constructor must be
                // non-null by the time the button is pressed.
                listener.onDoorClosedConfirmed();
            }
        });
        // build() creates the dialog without displaying it, unlike show().
        return builder.build();
    }

    public interface Listener {

        void onDoorClosedConfirmed();
    }


}
