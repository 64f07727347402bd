/*
 * Connects the coffee home-mode fragment's fields to views in its inflated layout, and sends taps
 * on seven rows to the fragment's click handlers. The constructor looks up each view under source
 * by id and casts it to the field's type. For each clickable row it also installs a debouncing
 * listener that calls back into the fragment. Those row views are also kept in this object's own
 * fields. That lets unbind, which may run only once, null the fragment's view fields and then
 * detach each listener it added.
 */
package am.smarter.smarter3.ui.settings.home_mode;

import am.smarter.smarter3.R;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class HomeModeCoffeeFragment_ViewBinding implements Unbinder {
  /**
   * The fragment that receives the views. unbind sets this to null and uses that to reject a
   * second call.
   */
  private HomeModeCoffeeFragment target;

  /**
   * This and the six fields below hold the row views that carry a listener. They exist only so
   * unbind can remove those listeners later.
   */
  private View activeClickView;

  private View activeOnClickView;

  private View strengthClickView;

  private View cupsClickView;

  private View typeClickView;

  private View keepWarmClickView;

  private View preheatClickView;

  /**
   * Every lookup is required: a missing id, or a view of another class, makes ButterKnife throw
   * with the quoted field description. The layout and the fragment's field types must therefore
   * change together.
   */
  public HomeModeCoffeeFragment_ViewBinding(final HomeModeCoffeeFragment target, View source) {
    this.target = target;

    // Reused for each clickable row, so one untyped reference can be cast into the fragment field,
    // remembered for unbind, and given the listener.
    View view;
    target.switchSubtitle_textView = Utils.findRequiredViewAsType(source, R.id.switchSubtitle_textView, "field 'switchSubtitle_textView'", TextView.class);
    target.switchSubtitle = Utils.findRequiredViewAsType(source, R.id.switchSubtitle, "field 'switchSubtitle'", SwitchCompat.class);
    target.tvOldCoffeeLollipop = Utils.findRequiredViewAsType(source, R.id.tvOldCoffeeLollipop, "field 'tvOldCoffeeLollipop'", TextView.class);
    target.flForMapLollipop = Utils.findRequiredViewAsType(source, R.id.flForMapLollipop, "field 'flForMapLollipop'", FrameLayout.class);
    target.tvOldCoffeeKitKat = Utils.findRequiredViewAsType(source, R.id.tvOldCoffeeKitKat, "field 'tvOldCoffeeKitKat'", TextView.class);
    target.flForMapKitKat = Utils.findRequiredViewAsType(source, R.id.flForMapKitKat, "field 'flForMapKitKat'", FrameLayout.class);
    target.tvActive = Utils.findRequiredViewAsType(source, R.id.tvActive, "field 'tvActive'", TextView.class);
    target.tvActiveOn = Utils.findRequiredViewAsType(source, R.id.tvActiveOn, "field 'tvActiveOn'", TextView.class);
    target.switchAutoBrew_textView = Utils.findRequiredViewAsType(source, R.id.switchAutoBrew_textView, "field 'switchAutoBrew_textView'", TextView.class);
    target.switchAutoBrew = Utils.findRequiredViewAsType(source, R.id.switchAutoBrew, "field 'switchAutoBrew'", SwitchCompat.class);
    target.tvStrength = Utils.findRequiredViewAsType(source, R.id.tvStrength, "field 'tvStrength'", TextView.class);
    target.tvCups = Utils.findRequiredViewAsType(source, R.id.tvCups, "field 'tvCups'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tvType, "field 'tvType'", TextView.class);
    target.tvKeepWarm = Utils.findRequiredViewAsType(source, R.id.tvKeepWarm, "field 'tvKeepWarm'", TextView.class);
    target.tvPreheat = Utils.findRequiredViewAsType(source, R.id.tvPreheat, "field 'tvPreheat'", TextView.class);
    target.tvHomeModeNotice = Utils.findRequiredViewAsType(source, R.id.tvHomeModeNotice, "field 'tvHomeModeNotice'", TextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    // The field activeBetween is bound to the rlActive id, not an id of its own name. Searching
    // the layout for the field name will not find it.
    view = Utils.findRequiredView(source, R.id.rlActive, "field 'activeBetween' and method 'onActiveClick'");
    target.activeBetween = Utils.castView(view, R.id.rlActive, "field 'activeBetween'", RelativeLayout.class);
    activeClickView = view;
    // The anonymous listener captures target, so this view keeps the fragment reachable until
    // unbind clears the listener. doClick ignores the clicked view and calls the handler with no
    // arguments.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActiveClick();
      }
    });
    // activeBetweenTitle reads the activeBetweenText id, again a field name that differs from its
    // id.
    target.activeBetweenTitle = Utils.findRequiredViewAsType(source, R.id.activeBetweenText, "field 'activeBetweenTitle'", TextView.class);
    target.activeOnTitle = Utils.findRequiredViewAsType(source, R.id.activeOnTitle, "field 'activeOnTitle'", TextView.class);
    // Here the field and the id share the name rlActiveOn. The kettle binding instead stores the
    // same id in a field called activeOn.
    view = Utils.findRequiredView(source, R.id.rlActiveOn, "field 'rlActiveOn' and method 'onActiveOnClick'");
    target.rlActiveOn = Utils.castView(view, R.id.rlActiveOn, "field 'rlActiveOn'", RelativeLayout.class);
    activeOnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActiveOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.rlStrength, "field 'rlStrength' and method 'onStrengthClick'");
    target.rlStrength = Utils.castView(view, R.id.rlStrength, "field 'rlStrength'", RelativeLayout.class);
    strengthClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStrengthClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.rlCups, "field 'rlCups' and method 'onCupsClick'");
    target.rlCups = Utils.castView(view, R.id.rlCups, "field 'rlCups'", RelativeLayout.class);
    cupsClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCupsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.rlType, "field 'rlType' and method 'onTypeClick'");
    target.rlType = Utils.castView(view, R.id.rlType, "field 'rlType'", RelativeLayout.class);
    typeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTypeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.rlKeepWarm, "field 'rlKeepWarm' and method 'onKeepWarmClick'");
    target.rlKeepWarm = Utils.castView(view, R.id.rlKeepWarm, "field 'rlKeepWarm'", RelativeLayout.class);
    keepWarmClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onKeepWarmClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.rlPreheat, "field 'rlPreheat' and method 'onPreheatClick'");
    target.rlPreheat = Utils.castView(view, R.id.rlPreheat, "field 'rlPreheat'", RelativeLayout.class);
    preheatClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPreheatClick();
      }
    });
    // lastSeparator is kept as a plain View, so no cast or type check is done on it.
    target.lastSeparator = Utils.findRequiredView(source, R.id.lastSeparator, "field 'lastSeparator'");
  }

  @Override
  public void unbind() {
    // Copying target to a local before clearing the field means a second call finds null and
    // throws. The owner must call unbind exactly once per binding.
    HomeModeCoffeeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the view fields lets the discarded view tree be collected while the fragment object
    // lives on. Fragment code that reads these fields afterwards gets null.
    target.switchSubtitle_textView = null;
    target.switchSubtitle = null;
    target.tvOldCoffeeLollipop = null;
    target.flForMapLollipop = null;
    target.tvOldCoffeeKitKat = null;
    target.flForMapKitKat = null;
    target.tvActive = null;
    target.tvActiveOn = null;
    target.switchAutoBrew_textView = null;
    target.switchAutoBrew = null;
    target.tvStrength = null;
    target.tvCups = null;
    target.tvType = null;
    target.tvKeepWarm = null;
    target.tvPreheat = null;
    target.tvHomeModeNotice = null;
    target.scrollView = null;
    target.activeBetween = null;
    target.activeBetweenTitle = null;
    target.activeOnTitle = null;
    target.rlActiveOn = null;
    target.rlStrength = null;
    target.rlCups = null;
    target.rlType = null;
    target.rlKeepWarm = null;
    target.rlPreheat = null;
    target.lastSeparator = null;

    // Listeners are removed after the fields are cleared. Each removal drops the view's path to
    // the fragment through the captured target, and the stored reference is then released.
    activeClickView.setOnClickListener(null);
    activeClickView = null;
    activeOnClickView.setOnClickListener(null);
    activeOnClickView = null;
    strengthClickView.setOnClickListener(null);
    strengthClickView = null;
    cupsClickView.setOnClickListener(null);
    cupsClickView = null;
    typeClickView.setOnClickListener(null);
    typeClickView = null;
    keepWarmClickView.setOnClickListener(null);
    keepWarmClickView = null;
    preheatClickView.setOnClickListener(null);
    preheatClickView = null;
  }
}
