/*
 * Looks up the fragment's views by id, stores them in its fields and wires debounced clicks on the
 * Next button and the permissions button to submit and onPermissionsButtonClick. unbind clears
 * those fields and detaches both listeners, and it can run only once per binding.
 */
package am.smarter.smarter3.ui.fridge_cam.fragments.setup;

import am.smarter.smarter3.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CamSetupWifiFragment_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind; that is how a second unbind is detected.
   */
  private CamSetupWifiFragment target;

  /**
   * Kept only so unbind can detach the click listener.
   */
  private View nextButtonView;

  private View permissionsButtonView;

  @UiThread
  public CamSetupWifiFragment_ViewBinding(final CamSetupWifiFragment target, View source) {
    this.target = target;

    View view;
    target.horizontalLinearLayout = Utils.findRequiredViewAsType(source, R.id.fc_fragment_setup_wifi_linearLayout, "field 'horizontalLinearLayout'", LinearLayout.class);
    target.passwordFrameLayout = Utils.findRequiredViewAsType(source, R.id.fc_fragment_setup_wifi_password_frameLayout, "field 'passwordFrameLayout'", FrameLayout.class);
    // One view serves as both the bNext field and the submit click target.
    view = Utils.findRequiredView(source, R.id.fc_fragment_setup_wifi_next_button, "field 'bNext' and method 'submit'");
    target.bNext = Utils.castView(view, R.id.fc_fragment_setup_wifi_next_button, "field 'bNext'", Button.class);
    nextButtonView = view;
    // The debouncing listener ignores rapid repeat taps, so one burst of taps runs submit only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.submit();
      }
    });
    target.etWifiSSID = Utils.findRequiredViewAsType(source, R.id.fc_fragment_setup_wifi_ssid_editText, "field 'etWifiSSID'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.fc_fragment_setup_wifi_password_editText, "field 'etPassword'", EditText.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.fc_fragment_setup_wifi_networks_list, "field 'recyclerView'", RecyclerView.class);
    target.networksListProgressBar = Utils.findRequiredViewAsType(source, R.id.fc_fragment_setup_wifi_networks_loading_spinner, "field 'networksListProgressBar'", ProgressBar.class);
    target.noNetworksEmptyView = Utils.findRequiredView(source, R.id.fc_fragment_setup_wifi_networks_emptyview_no_networks, "field 'noNetworksEmptyView'");
    target.noPermissionEmptyView = Utils.findRequiredView(source, R.id.fc_fragment_setup_wifi_networks_emptyview_no_permission, "field 'noPermissionEmptyView'");
    // The permissions button is bound only for its click, not to a field.
    view = Utils.findRequiredView(source, R.id.fc_fragment_setup_wifi_networks_emptyview_permissions_button, "method 'onPermissionsButtonClick'");
    permissionsButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onPermissionsButtonClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CamSetupWifiFragment target = this.target;
    // A second unbind throws instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.horizontalLinearLayout = null;
    target.passwordFrameLayout = null;
    target.bNext = null;
    target.etWifiSSID = null;
    target.etPassword = null;
    target.recyclerView = null;
    target.networksListProgressBar = null;
    target.noNetworksEmptyView = null;
    target.noPermissionEmptyView = null;

    // Listeners are detached so the views stop calling into the fragment after unbinding.
    nextButtonView.setOnClickListener(null);
    nextButtonView = null;
    permissionsButtonView.setOnClickListener(null);
    permissionsButtonView = null;
  }
}
