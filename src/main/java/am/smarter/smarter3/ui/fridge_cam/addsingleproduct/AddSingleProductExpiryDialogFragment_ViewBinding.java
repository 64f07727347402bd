/*
 * Attaches the expiry dialog's title and date picker fields and its continue and skip click
 * handlers to the views of its inflated layout. It is created when ButterKnife.bind runs in the
 * dialog's bindAndSetUp. unbind sets the fields back to null and removes both listeners. Clicks
 * pass through DebouncingOnClickListener, so a quick second tap does not call the handler again
 * before the first has been handled.
 */
package am.smarter.smarter3.ui.fridge_cam.addsingleproduct;

import am.smarter.smarter3.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AddSingleProductExpiryDialogFragment_ViewBinding implements Unbinder {
    private AddSingleProductExpiryDialogFragment target;

    /**
     * Continue button view, kept only so unbind can remove its listener.
     */
    private View view2131361904;

    /**
     * Skip button view, kept for the same reason.
     */
    private View view2131362787;

    @UiThread
    public AddSingleProductExpiryDialogFragment_ViewBinding(
            final AddSingleProductExpiryDialogFragment target, View source) {
        this.target = target;

        View view;
        // Both lookups fail with the quoted description if the id is missing or the view is of
        // another type. After this, productTitle and datePicker are non-null for the fragment's
        // setup methods.
        target.productTitle = Utils.findRequiredViewAsType(source, R.id.add_expiry_from_single_item_title, "field 'productTitle'", TextView.class);
        target.datePicker = Utils.findRequiredViewAsType(source, R.id.add_expiry_from_single_date_picker, "field 'datePicker'", DatePicker.class);
        // This button is looked up only to attach a click handler. It has no matching field in the
        // fragment.
        view = Utils.findRequiredView(source, R.id.add_expiry_from_single_next_button, "method 'onContinueClick'");
        view2131361904 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onContinueClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.skip_expiry_from_single_next_button, "method 'onSkipClicked'");
        view2131362787 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSkipClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AddSingleProductExpiryDialogFragment target = this.target;
        // A second unbind throws, because target has already been set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.productTitle = null;
        target.datePicker = null;

        // The listener is removed before the field is dropped, so the view no longer holds a
        // handler that points at the fragment.
        view2131361904.setOnClickListener(null);
        view2131361904 = null;
        view2131362787.setOnClickListener(null);
        view2131362787 = null;
    }
}
