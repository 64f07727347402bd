/*
 * Wires the fragment's annotated fields and click handlers to its inflated views, and undoes that
 * wiring on unbind. The constructor looks up each view by id, casts it to the field's type and
 * stores it in the fragment, failing with the quoted field description when a required view is
 * missing. The photo view and the log-out view also get listeners that call the fragment's
 * handlers.
 */
package am.smarter.smarter3.ui.networks.quicksettings;

import am.smarter.smarter3.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class QuickSettingsFragment_ViewBinding implements Unbinder {
  private QuickSettingsFragment target;

  /**
   * Kept so unbind can detach the listener set on this view; the log-out view below is kept for
   * the same reason.
   */
  private View ivForPhotoView;

  private View logOutView;

  public QuickSettingsFragment_ViewBinding(final QuickSettingsFragment target, View source) {
    this.target = target;

    View view;
    target.userName = Utils.findRequiredViewAsType(source, R.id.activity_quick_settings_user_name, "field 'userName'", TextView.class);
    target.emailAddress = Utils.findRequiredViewAsType(source, R.id.activity_quick_settings_user_email, "field 'emailAddress'", TextView.class);
    target.progressBarUserPhoto = Utils.findRequiredViewAsType(source, R.id.activity_quick_settings_progressBarUserPhoto, "field 'progressBarUserPhoto'", ProgressBar.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.activity_quick_settings_toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.activity_quick_settings_ivForPhoto, "field 'ivForPhoto' and method 'onCameraClick'");
    target.ivForPhoto = Utils.castView(view, R.id.activity_quick_settings_ivForPhoto, "field 'ivForPhoto'", ImageView.class);
    ivForPhotoView = view;
    // The debouncing listener ignores a click that arrives right after one it has just handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCameraClick();
      }
    });
    target.version = Utils.findRequiredViewAsType(source, R.id.software_version, "field 'version'", TextView.class);
    // The log-out view has only a click handler, so it is stored here and not in any fragment
    // field.
    view = Utils.findRequiredView(source, R.id.tvLogOut, "method 'onLogOutClick'");
    logOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLogOutClick();
      }
    });
  }

  @Override
  public void unbind() {
    QuickSettingsFragment target = this.target;
    // A second unbind throws, since target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are nulled so the fragment keeps no references to its views after unbinding.
    target.userName = null;
    target.emailAddress = null;
    target.progressBarUserPhoto = null;
    target.toolbar = null;
    target.ivForPhoto = null;
    target.version = null;

    ivForPhotoView.setOnClickListener(null);
    ivForPhotoView = null;
    logOutView.setOnClickListener(null);
    logOutView = null;
  }
}
