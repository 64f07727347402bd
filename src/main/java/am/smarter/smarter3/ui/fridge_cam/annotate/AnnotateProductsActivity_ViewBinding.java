/*
 * Connects AnnotateProductsActivity to its layout. It looks up the toolbar, constraint layout and
 * video view by id and assigns them to the activity's fields. It also attaches debounced click
 * listeners that call goToCreateImageCroppedActivity and onConfirmationClick. The two clickable
 * views are kept so that unbind can detach their listeners and null every field.
 */
package am.smarter.smarter3.ui.fridge_cam.annotate;

import am.smarter.smarter3.R;

import android.view.View;
import android.widget.VideoView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AnnotateProductsActivity_ViewBinding implements Unbinder {
  private AnnotateProductsActivity target;

  /**
   * Keeps the cropped-products button so unbind can remove its click listener.
   */
  private View view7f090205;

  /**
   * Keeps the update-now button so unbind can remove its click listener.
   */
  private View view7f090200;

  public AnnotateProductsActivity_ViewBinding(AnnotateProductsActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  public AnnotateProductsActivity_ViewBinding(final AnnotateProductsActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.fc_cropped_products_toolbar, "field 'toolbar'", Toolbar.class);
    target.constraintLayout = Utils.findRequiredViewAsType(source, R.id.fc_cropped_constraintLayout, "field 'constraintLayout'", ConstraintLayout.class);
    target.videoView = Utils.findRequiredViewAsType(source, R.id.fc_start_tracking_videoview, "field 'videoView'", VideoView.class);
    view = Utils.findRequiredView(source, R.id.fc_cropped_products_button, "method 'goToCreateImageCroppedActivity'");
    view7f090205 = view;
    // A debounced listener collapses rapid repeated taps into a single call of the activity's
    // method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToCreateImageCroppedActivity();
      }
    });
    view = Utils.findRequiredView(source, R.id.fc_update_now, "method 'onConfirmationClick'");
    view7f090200 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirmationClick();
      }
    });
  }

  @Override
  public void unbind() {
    AnnotateProductsActivity target = this.target;
    // A second unbind throws instead of silently nulling already-cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.constraintLayout = null;
    target.videoView = null;

    // Listeners are detached before the views are dropped, so the buttons stop calling into the
    // activity.
    view7f090205.setOnClickListener(null);
    view7f090205 = null;
    view7f090200.setOnClickListener(null);
    view7f090200 = null;
  }
}
