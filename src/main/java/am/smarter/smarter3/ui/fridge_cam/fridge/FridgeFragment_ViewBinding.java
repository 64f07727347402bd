/*
 * Binds the views of a FridgeFragment layout to the fragment's fields and later clears them. The
 * constructor finds each view by id inside source, checks it against the field's type and assigns
 * it to the fragment. It also gives the add-new-item button a debounced click listener that calls
 * onTrackAnItemClick. The binding keeps the target and that one button so unbind can null every
 * bound field and detach the listener. Unbind may run only once, because a second call throws.
 */
package am.smarter.smarter3.ui.fridge_cam.fridge;

import am.smarter.smarter3.R;
import am.smarter.smarter3.ui.fridge_cam.fragments.cloudvision.ProductTrackingImageView;
import am.smarter.smarter3.views.DeviceOnlineStatusIndicator;
import am.smarter.smarter3.views.fridge_cam.DeviceStatusPopupView;
import am.smarter.smarter3.views.fridge_cam.DeviceStatusTextSwitcher;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import com.google.android.material.appbar.AppBarLayout;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class FridgeFragment_ViewBinding implements Unbinder {
  private FridgeFragment target;

  /**
   * Holds the add-new-item button so unbind can remove its click listener; the other views carry
   * no listeners, so no reference to them is kept.
   */
  private View view7f0903c0;

  @UiThread
  public FridgeFragment_ViewBinding(final FridgeFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if source has no view with this id or the view is not a
    // TextView; the quoted description is used in that failure's message.
    target.openTextView = Utils.findRequiredViewAsType(source, R.id.fc_fragment_fridge_preview_open_textView, "field 'openTextView'", TextView.class);
    View view;
    // The button is looked up once as a plain View and cast only for the field, so the same
    // instance fills addNewItem and receives the listener.
    view = Utils.findRequiredView(source, R.id.fc_fragment_fridge_preview_button_add_new_item, "field 'addNewItem' and method 'onTrackAnItemClick'");
    target.addNewItem = Utils.castView(view, R.id.fc_fragment_fridge_preview_button_add_new_item, "field 'addNewItem'", Button.class);
    view7f0903c0 = view;
    // DebouncingOnClickListener filters rapid repeated clicks before doClick runs, so a double tap
    // reaches onTrackAnItemClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTrackAnItemClick();
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.fc_fragment_fridge_preview_toolbar, "field 'toolbar'", Toolbar.class);
    target.fridgeImagePreview = Utils.findRequiredViewAsType(source, R.id.fc_fragment_fridge_product_tags_surface, "field 'fridgeImagePreview'", ProductTrackingImageView.class);
    target.debugValuesContainer = Utils.findRequiredViewAsType(source, R.id.fc_fragment_fridge_preview_debug_container, "field 'debugValuesContainer'", LinearLayout.class);
    target.photoStatus = Utils.findRequiredViewAsType(source, R.id.fc_fragment_fridge_preview_photo_status, "field 'photoStatus'", DeviceStatusTextSwitcher.class);
    target.rssiStatus = Utils.findRequiredViewAsType(source, R.id.fc_fragment_fridge_preview_rssi, "field 'rssiStatus'", DeviceStatusTextSwitcher.class);
    target.statusPopupView = Utils.findRequiredViewAsType(source, R.id.fc_fragment_fridge_preview_status_popup, "field 'statusPopupView'", DeviceStatusPopupView.class);
    target.photoStatusPopupView = Utils.findRequiredViewAsType(source, R.id.fc_fragment_fridge_preview_photo_status_popup, "field 'photoStatusPopupView'", DeviceStatusPopupView.class);
    target.lastImageTime = Utils.findRequiredViewAsType(source, R.id.fc_fragment_fridge_preview_last_image, "field 'lastImageTime'", DeviceStatusTextSwitcher.class);
    target.onlineStatusIndicator = Utils.findRequiredViewAsType(source, R.id.fc_fragment_fridge_preview_online_state_indicator, "field 'onlineStatusIndicator'", DeviceOnlineStatusIndicator.class);
    target.fridgePreviewActionButton = Utils.findRequiredViewAsType(source, R.id.fc_fragment_fridge_preview_multipart_button, "field 'fridgePreviewActionButton'", Button.class);
    target.hideShowItemPositions = Utils.findRequiredViewAsType(source, R.id.fc_fragment_fridge_preview_hide_show_item_positions, "field 'hideShowItemPositions'", ToggleButton.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.fc_fragment_fridge_preview_app_bar, "field 'appBarLayout'", AppBarLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FridgeFragment target = this.target;
    // A null target marks a binding that was already unbound, so a second call fails fast instead
    // of touching the fragment again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes the check above catch any later call.
    this.target = null;

    // After this, the fragment no longer holds any view from the bound layout.
    target.openTextView = null;
    target.addNewItem = null;
    target.toolbar = null;
    target.fridgeImagePreview = null;
    target.debugValuesContainer = null;
    target.photoStatus = null;
    target.rssiStatus = null;
    target.statusPopupView = null;
    target.photoStatusPopupView = null;
    target.lastImageTime = null;
    target.onlineStatusIndicator = null;
    target.fridgePreviewActionButton = null;
    target.hideShowItemPositions = null;
    target.appBarLayout = null;

    // Removing the listener drops the anonymous class's reference to the fragment held by the
    // button.
    view7f0903c0.setOnClickListener(null);
    view7f0903c0 = null;
  }
}
