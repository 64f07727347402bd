/*
 * Looks up the three views of one alarm row inside the given source view and stores them into the
 * holder's fields, then clears those fields again on unbind. Each lookup throws if the id is
 * missing or the view is not of the expected type.
 */
package am.smarter.smarter3.ui.settings.wake_up;

import am.smarter.smarter3.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class AlarmsAdapter$AlarmViewHolder_ViewBinding implements Unbinder {
  private AlarmsAdapter.AlarmViewHolder target;

  @UiThread
  public AlarmsAdapter$AlarmViewHolder_ViewBinding(AlarmsAdapter.AlarmViewHolder target, View source) {
    this.target = target;

    target.tvHour = Utils.findRequiredViewAsType(source, R.id.tvHour, "field 'tvHour'", TextView.class);
    target.tvDays = Utils.findRequiredViewAsType(source, R.id.tvDays, "field 'tvDays'", TextView.class);
    target.switchAlarm = Utils.findRequiredViewAsType(source, R.id.switchAlarm, "field 'switchAlarm'", SwitchCompat.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlarmsAdapter.AlarmViewHolder target = this.target;
    // A second unbind call finds the target already null and throws, so each binding may be
    // unbound at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHour = null;
    target.tvDays = null;
    target.switchAlarm = null;
  }
}
