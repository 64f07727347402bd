/*
 * Builds a Material dialog that shows a warning during setup with a single agree button that
 * closes it. The caller constructs it with a context, calls build, and shows the result. No
 * listener is taken, so agreeing produces no callback anywhere.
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

public class EpilepsyWarningDialog implements DialogCreator {

    private final Context context;

    public EpilepsyWarningDialog(Context context) {
        this.context = context;
    }

    @Override
    public Dialog build() {
        final Builder builder = new Builder(context);
        builder.title(R.string.fridge_cam_setup_screen_5_warning_popup_title);

        builder.content(R.string.fridge_cam_setup_screen_5_warning_popup_main);

        builder.positiveText(R.string.fridge_cam_setup_screen_5_warning_popup_agree);
        builder.onPositive(new SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                // Dismissal is explicit here. This is the button's only effect, and it never
                // reports that the user agreed.
                dialog.dismiss();
            }
        });

        return builder.build();
    }
}
