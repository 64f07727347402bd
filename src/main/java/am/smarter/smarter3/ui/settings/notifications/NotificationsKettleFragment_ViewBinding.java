/*
 * Connects a NotificationsKettleFragment to its inflated layout. The constructor looks up four
 * SwitchCompat toggles and four container and loading views by id and stores them in the
 * fragment's fields. It also forwards each toggle's checked state to a matching fragment method.
 * The target and the four toggle views are kept here so that unbind can later null the fragment's
 * fields and detach the listeners; unbind may run only once.
 */
package am.smarter.smarter3.ui.settings.notifications;

import am.smarter.smarter3.R;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class NotificationsKettleFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; unbind sets it to null, which is how a repeated unbind is detected.
   */
  private NotificationsKettleFragment target;

  /**
   * Each of these four holds the toggle view whose listener is set in the constructor, so unbind
   * can remove that listener after it has already nulled the fragment's own fields.
   */
  private View boilFinishedClickView;

  private View keepWarmStartedClickView;

  private View keepWarmClickView;

  private View coolingFinishedClickView;

  @UiThread
  public NotificationsKettleFragment_ViewBinding(final NotificationsKettleFragment target,
      View source) {
    this.target = target;

    View view;
    // The lookup throws if the id is absent from source, and the description string names the
    // field and method in that message. The cast to SwitchCompat then makes a wrong widget type
    // fail here rather than later.
    view = Utils.findRequiredView(source, R.id.fragment_notifications_kettle_switch_boil_finished, "field 'switchBoilFinished' and method 'onBoilFinishedClicked'");
    target.switchBoilFinished = Utils.castView(view, R.id.fragment_notifications_kettle_switch_boil_finished, "field 'switchBoilFinished'", SwitchCompat.class);
    boilFinishedClickView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // This fires on every checked change, including setChecked calls from code as well as user
        // taps, so the fragment method also runs when the fragment sets a switch's state itself.
        target.onBoilFinishedClicked(isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_notifications_kettle_switch_keep_warm_started, "field 'switchKeepWarmStarted' and method 'onKeepWarmStartedClick'");
    target.switchKeepWarmStarted = Utils.castView(view, R.id.fragment_notifications_kettle_switch_keep_warm_started, "field 'switchKeepWarmStarted'", SwitchCompat.class);
    keepWarmStartedClickView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onKeepWarmStartedClick(isChecked);
      }
    });
    // The keep-warm toggle is routed to onKeepWarmFinishedClick, and its field switchKeepWarm is
    // separate from switchKeepWarmStarted above.
    view = Utils.findRequiredView(source, R.id.fragment_notifications_kettle_switch_keep_warm, "field 'switchKeepWarm' and method 'onKeepWarmFinishedClick'");
    target.switchKeepWarm = Utils.castView(view, R.id.fragment_notifications_kettle_switch_keep_warm, "field 'switchKeepWarm'", SwitchCompat.class);
    keepWarmClickView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onKeepWarmFinishedClick(isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_notifications_kettle_cooling_finished, "field 'switchCoolingFinished' and method 'onCoolingFinishedClick'");
    target.switchCoolingFinished = Utils.castView(view, R.id.fragment_notifications_kettle_cooling_finished, "field 'switchCoolingFinished'", SwitchCompat.class);
    coolingFinishedClickView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onCoolingFinishedClick(isChecked);
      }
    });
    // No listener is attached to the remaining four views, so each is looked up and cast in one
    // step.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.fragment_notifications_kettle_scrollView, "field 'scrollView'", ScrollView.class);
    target.rlForProgressBar = Utils.findRequiredViewAsType(source, R.id.fragment_notifications_kettle_loading_view_container, "field 'rlForProgressBar'", RelativeLayout.class);
    target.llForSwitches = Utils.findRequiredViewAsType(source, R.id.fragment_notifications_kettle_switches_container, "field 'llForSwitches'", ConstraintLayout.class);
    target.avLoadingView = Utils.findRequiredViewAsType(source, R.id.fragment_notifications_kettle_loading_view, "field 'avLoadingView'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificationsKettleFragment target = this.target;
    // A second unbind finds target already cleared and stops here with an IllegalStateException.
    if (target == null)  throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled first. Then each toggle's listener is removed through the saved view and
    // that reference is dropped, so no toggle calls into the fragment after unbind.
    target.switchBoilFinished = null;
    target.switchKeepWarmStarted = null;
    target.switchKeepWarm = null;
    target.switchCoolingFinished = null;
    target.scrollView = null;
    target.rlForProgressBar = null;
    target.llForSwitches = null;
    target.avLoadingView = null;

    ((CompoundButton) boilFinishedClickView).setOnCheckedChangeListener(null);
    boilFinishedClickView = null;
    ((CompoundButton) keepWarmStartedClickView).setOnCheckedChangeListener(null);
    keepWarmStartedClickView = null;
    ((CompoundButton) keepWarmClickView).setOnCheckedChangeListener(null);
    keepWarmClickView = null;
    ((CompoundButton) coolingFinishedClickView).setOnCheckedChangeListener(null);
    coolingFinishedClickView = null;
  }
}
