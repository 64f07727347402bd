/*
 * Builds a Material yes/no dialog that asks whether the fridge door is closed before calibration.
 * Only the positive button calls the listener's onDoorClosedConfirmed. The caller supplies context
 * and listener, calls build, and shows the returned Dialog. The context and listener are final, so
 * each instance stays tied to one caller.
 */
package am.smarter.smarter3.ui.fridge_cam.dialogs;

import am.smarter.smarter3.R;

import android.app.Dialog;
import android.content.Context;
import androidx.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.MaterialDialog.Builder;
import com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback;

public class DoorClosedConfirmationDialog implements DialogCreator {
    public interface Listener {
        void onDoorClosedConfirmed();
    }

    private final Context context;
    private final Listener listener;

    public DoorClosedConfirmationDialog(Context context, Listener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public Dialog build() {
        final Builder builder = new Builder(context);
        builder.title(R.string.fridge_cam_setup_pre_calibration_door_closed_confirmation_title);
        builder.content(R.string.fridge_cam_setup_pre_calibration_door_closed_confirmation_message);
        builder.positiveText(R.string.fridge_cam_setup_pre_calibration_door_closed_confirmation_button);
        // The negative label is a literal, not a string resource, so it is never translated. No
        // callback is registered for it, so declining only leaves the dialog and tells the
        // listener nothing.
        builder.negativeText("No");
        builder.onPositive(new SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                listener.onDoorClosedConfirmed();
            }
        });
        return builder.build();
    }
}
