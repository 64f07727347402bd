/*
 * Shows a dialog built from the fc_fridge_bright_dialog layout with two actions. One button only
 * dismisses the dialog; the other opens the fridge camera settings screen, using the Context
 * captured in onAttach. A static flag shared by all instances makes show() do nothing while an
 * earlier instance is still displayed, and onDismiss clears that flag so the next show() goes
 * through. ButterKnife wires the click handlers when the view is created.
 */
package am.smarter.smarter3.ui.fridge_cam.fridge;

import am.smarter.smarter3.R;
import am.smarter.smarter3.ui.fridge_cam.settings.settings.FridgeCameraSettingsActivity;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norbsoft.typefacehelper.TypefaceHelper;

public class FridgeBrightDialog extends DialogFragment {

    /**
     * Shared by every instance. It is true from a successful show() until onDismiss, so a second
     * show() in that window returns without adding another fragment.
     */
    private static boolean shown;

    Context context;

    //
    // region Factory
    //
    public static FridgeBrightDialog newInstance() {
        FridgeBrightDialog fragment = new FridgeBrightDialog();

        return fragment;
    }

    //
    // endregion
    //

    //
    // region Lifecycle
    //

    @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fc_fridge_bright_dialog, container, false);
        bindAndSetUp(view);
        return view;
    }

    protected void bindAndSetUp(View view) {
        ButterKnife.bind(this, view);
        TypefaceHelper.typeface(view);
    }

    //
    // endregion
    //

    //
    // region View Events
    //
    @OnClick(R.id.fc_fridge_bright_dialog_perfect_button)
    void onClickPerfect() {
        dismiss();
    }

    @OnClick(R.id.fc_fridge_bright_dialog_button)
    void onClickGoToSetting() {
        // The dialog stays open here; only the perfect button dismisses it.
        startActivity(FridgeCameraSettingsActivity.getCameraSettingsIntent(context));
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        if (shown) {
            return;
        }
        super.show(manager, tag);
        FridgeBrightDialog.shown = true;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        FridgeBrightDialog.shown = false;
        super.onDismiss(dialog);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    //
    // endregion
    //
}
