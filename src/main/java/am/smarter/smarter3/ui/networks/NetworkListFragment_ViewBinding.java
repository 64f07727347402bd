/*
 * Connects NetworkListFragment's annotated view fields and its add-home click handler to the
 * inflated layout, and undoes that on unbind. The constructor resolves each required view by id
 * and fails if one is absent. unbind clears the three fields and the button listener so the views
 * can be released.
 */
package am.smarter.smarter3.ui.networks;

import am.smarter.smarter3.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class NetworkListFragment_ViewBinding implements Unbinder {
  private NetworkListFragment target;

  /**
   * Kept so unbind can remove the click listener set on it.
   */
  private View viewBtnAddNewHome;

  @UiThread
  public NetworkListFragment_ViewBinding(final NetworkListFragment target, View source) {
    this.target = target;

    View view;
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.btnAddNewHome, "field 'btnAddNewHome' and method 'onAddNewHomeClicked'");
    target.btnAddNewHome = Utils.castView(view, R.id.btnAddNewHome, "field 'btnAddNewHome'", Button.class);
    viewBtnAddNewHome = view;
    // The debouncing listener drops a click that comes right after another, so rapid taps open the
    // add-network screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddNewHomeClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NetworkListFragment target = this.target;
    // A second unbind throws because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.progressBar = null;
    target.btnAddNewHome = null;

    viewBtnAddNewHome.setOnClickListener(null);
    viewBtnAddNewHome = null;
  }
}
