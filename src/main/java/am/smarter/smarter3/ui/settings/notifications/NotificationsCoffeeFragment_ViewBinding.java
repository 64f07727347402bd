/*
 * Looks up the seven views that NotificationsCoffeeFragment uses and assigns them to its fields.
 * It also routes each of the three switches' check changes to the matching fragment handler. The
 * binding keeps its own reference to each switch, so unbind can detach the listeners after the
 * fragment's fields are cleared. unbind works once; a second call throws.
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

public class NotificationsCoffeeFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by the first unbind, which is how a repeated unbind is
   * detected.
   */
  private NotificationsCoffeeFragment target;

  /**
   * These references are held apart from the fragment fields so that unbind can still reach the
   * switches to remove their listeners after nulling those fields.
   */
  private View brewReadyView;
  private View keepWarmView;
  private View keepWarmFinishedView;

  @UiThread
  public NotificationsCoffeeFragment_ViewBinding(final NotificationsCoffeeFragment target, View source) {
    this.target = target;

    View view;
    // Found as a plain View first, because the same view serves both the field assignment and the
    // listener registration below.
    view = Utils.findRequiredView(source, R.id.fragment_notifications_coffee_switch_brew_finished, "field 'switchBrewReady' and method 'onBrewReadyClick'");
    // castView checks that the view really is a SwitchCompat before it goes into the field.
    target.switchBrewReady = Utils.castView(view, R.id.fragment_notifications_coffee_switch_brew_finished, "field 'switchBrewReady'", SwitchCompat.class);
    // Kept so unbind can later clear this switch's listener.
    brewReadyView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean checked) {
        // Only the new checked state is passed on; the fragment handler itself decides whether to
        // ignore it.
        target.onBrewReadyClick(checked);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_notifications_coffee_switch_keep_warm, "field 'switchBrewedKeepWarm' and method 'onKeepWarmClick'");
    target.switchBrewedKeepWarm = Utils.castView(view, R.id.fragment_notifications_coffee_switch_keep_warm, "field 'switchBrewedKeepWarm'", SwitchCompat.class);
    keepWarmView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean checked) {
        // Forwards every change, including ones made in code; the fragment filters those with its
        // own flag.
        target.onKeepWarmClick(checked);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_notifications_coffee_switch_keep_warm_finished, "field 'switchKeepWarmFinished' and method 'onKeepWarmFinishedClick'");
    target.switchKeepWarmFinished = Utils.castView(view, R.id.fragment_notifications_coffee_switch_keep_warm_finished, "field 'switchKeepWarmFinished'", SwitchCompat.class);
    keepWarmFinishedView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean checked) {
        // Same forwarding as the other two switches, into the handler for keep-warm-finished.
        target.onKeepWarmFinishedClick(checked);
      }
    });
    // The remaining four views need no listener, so they are looked up and type-checked in one
    // step.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.fragment_notifications_coffee_scrollview, "field 'scrollView'", ScrollView.class);
    target.rlForProgressBar = Utils.findRequiredViewAsType(source, R.id.fragment_notifications_coffee_loading_view_container, "field 'rlForProgressBar'", RelativeLayout.class);
    target.llForSwitches = Utils.findRequiredViewAsType(source, R.id.fragment_notifications_coffee_switches_container, "field 'llForSwitches'", ConstraintLayout.class);
    target.avLoadingView = Utils.findRequiredViewAsType(source, R.id.fragment_notifications_coffee_loading_view, "field 'avLoadingView'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificationsCoffeeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before anything else, so a repeated call fails at the check above.
    this.target = null;

    // The fragment's view fields are cleared first; the listeners are removed afterwards through
    // the references this binding kept.
    target.switchBrewReady = null;
    target.switchBrewedKeepWarm = null;
    target.switchKeepWarmFinished = null;
    target.scrollView = null;
    target.rlForProgressBar = null;
    target.llForSwitches = null;
    target.avLoadingView = null;

    ((CompoundButton) brewReadyView).setOnCheckedChangeListener(null);
    // Dropped only after the line above detaches its listener, so the switch can no longer call
    // into the fragment.
    brewReadyView = null;
    ((CompoundButton) keepWarmView).setOnCheckedChangeListener(null);
    // Same order for the keep-warm switch: detach the listener, then release the reference.
    keepWarmView = null;
    ((CompoundButton) keepWarmFinishedView).setOnCheckedChangeListener(null);
    // The last switch is handled the same way, leaving the binding holding no views.
    keepWarmFinishedView = null;
  }
}
