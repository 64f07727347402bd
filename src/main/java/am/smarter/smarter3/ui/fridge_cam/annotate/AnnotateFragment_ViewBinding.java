/*
 * Binds the annotate fragment's views and click handlers. The constructor looks up each required
 * view in source by ID, stores it on the target fragment's fields, and routes confirm and
 * try-again button clicks to target.confirm() and target.tryAgain(). unbind() undoes all of this
 * and may run only once per binding.
 */
package am.smarter.smarter3.ui.fridge_cam.annotate;

import am.smarter.smarter3.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AnnotateFragment_ViewBinding implements Unbinder {
    private AnnotateFragment target;

    /**
     * The raw button views are kept so that unbind can detach their listeners.
     */
    private View confirmButtonView;
    private View tryAgainButtonView;

    @UiThread
    public AnnotateFragment_ViewBinding(final AnnotateFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the ID is missing from source or the view has a
        // different type. The quoted text names the field in that error.
        target.constraintLayout = Utils.findRequiredViewAsType(source, R.id.fc_annotate_constraintLayout, "field 'constraintLayout'", ConstraintLayout.class);
        target.fridgeImagePreview = Utils.findRequiredViewAsType(source, R.id.fc_annotate_imageView, "field 'fridgeImagePreview'", ImageView.class);
        target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.fc_annotate_relativeLayout, "field 'relativeLayout'", RelativeLayout.class);
        target.textView = Utils.findRequiredViewAsType(source, R.id.fc_annotate_textView, "field 'textView'", TextView.class);
        view = Utils.findRequiredView(source, R.id.fc_annotate_confirm_button, "field 'confirmButton' and method 'confirm'");
        target.confirmButton = Utils.castView(view, R.id.fc_annotate_confirm_button, "field 'confirmButton'", Button.class);
        confirmButtonView = view;
        // DebouncingOnClickListener ignores repeated clicks in quick succession, so a fast double
        // tap calls confirm only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.confirm();
            }
        });
        view = Utils.findRequiredView(source, R.id.fc_annotate_try_again_button, "field 'tryAgainButton' and method 'tryAgain'");
        target.tryAgainButton = Utils.castView(view, R.id.fc_annotate_try_again_button, "field 'tryAgainButton'", Button.class);
        tryAgainButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.tryAgain();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AnnotateFragment target = this.target;
        // A second unbind throws, because the first one sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.constraintLayout = null;
        target.fridgeImagePreview = null;
        target.relativeLayout = null;
        target.textView = null;
        target.confirmButton = null;
        target.tryAgainButton = null;

        // Clearing the listeners drops the anonymous listeners' references to the fragment.
        confirmButtonView.setOnClickListener(null);
        confirmButtonView = null;
        tryAgainButtonView.setOnClickListener(null);
        tryAgainButtonView = null;
    }
}
