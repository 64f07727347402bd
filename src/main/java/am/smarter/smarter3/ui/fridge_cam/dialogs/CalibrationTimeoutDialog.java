/*
 * Builds a Material dialog that reports a calibration timeout and offers a restart; pressing the
 * positive button calls the listener's feedTimeout. The caller constructs it with a context and
 * listener, calls build, and shows the returned Dialog itself. Only a positive button is
 * configured, so the user either restarts or leaves the dialog by the usual dismissal.
 */
package am.smarter.smarter3.ui.fridge_cam.dialogs;

import am.smarter.smarter3.R;
import am.smarter.smarter3.ui.fridge_cam.calibration.oldstreaming.CalibrationStreamLoader;

import android.app.Dialog;
import android.content.Context;
import androidx.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.MaterialDialog.Builder;
import com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback;

public class CalibrationTimeoutDialog implements DialogCreator {
    public interface Listener {
        void feedTimeout();
    }

    private CalibrationStreamLoader streamLoader;
    private Context context;
    private Listener listener;

    public CalibrationTimeoutDialog(Context context, Listener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public Dialog build() {
        Builder builder = new Builder(context);
        builder.title(R.string.calib_timeout_restart_title);

        builder.content(R.string.calib_timeout_restart_msg);

        builder.positiveText(R.string.calib_timeout_restart_agree);
        builder.onPositive(new SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                // The listener is not null-checked, so a null listener given to the constructor
                // fails only when the button is pressed.
                listener.feedTimeout();
            }
        });

        return builder.build();
    }
}
