/*
 * Connects AnnotateStartTrackingActivity to its layout. It assigns the toolbar by id and attaches
 * a debounced click listener to the start text view that calls
 * goToCreateImageCroppedProductsActivity. Unbind clears the toolbar and detaches that listener.
 */
package am.smarter.smarter3.ui.fridge_cam.annotate;

import am.smarter.smarter3.R;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AnnotateStartTrackingActivity_ViewBinding implements Unbinder {
  private AnnotateStartTrackingActivity target;

  private View view7f09020a;

  public AnnotateStartTrackingActivity_ViewBinding(AnnotateStartTrackingActivity target) {
    // Searches from the window's decor view, so the content view must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  public AnnotateStartTrackingActivity_ViewBinding(final AnnotateStartTrackingActivity target,
      View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.fc_cropped_start_tracking_toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.fc_cropped_start_tracking_textView, "method 'goToCreateImageCroppedProductsActivity'");
    view7f09020a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToCreateImageCroppedProductsActivity();
      }
    });
  }

  @Override
  public void unbind() {
    AnnotateStartTrackingActivity target = this.target;
    // A second unbind throws rather than repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;

    // The listener is removed before the view reference is dropped, so the text view no longer
    // calls into the activity.
    view7f09020a.setOnClickListener(null);
    view7f09020a = null;
  }
}
