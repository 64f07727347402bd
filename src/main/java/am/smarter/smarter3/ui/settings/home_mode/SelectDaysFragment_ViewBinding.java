/*
 * Connects SelectDaysFragment's layout to the fragment. The constructor finds the seven day
 * CheckedTextViews in source, stores them in the target's fields and gives each a debouncing click
 * listener that forwards the clicked view to onItemClick. It then binds the ScrollView as a plain
 * field. Unlike the dialog binding there is no confirm button, because the fragment reports its
 * result on detach. unbind nulls target first, so a second call throws, then clears the eight
 * fields and removes the seven listeners.
 */
package am.smarter.smarter3.ui.settings.home_mode;

import am.smarter.smarter3.R;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SelectDaysFragment_ViewBinding implements Unbinder {
  private SelectDaysFragment target;

  /**
   * One local reference per clickable day view, so that unbind can still reach each view to detach
   * its listener after the target's fields are cleared.
   */
  private View tvSundayView;

  private View tvMondayView;

  private View tvTuesdayView;

  private View tvWednesdayView;

  private View tvThursdayView;

  private View tvFridayView;

  private View tvSaturdayView;

  public SelectDaysFragment_ViewBinding(final SelectDaysFragment target, View source) {
    this.target = target;

    View view;
    // A missing id or a view that is not a CheckedTextView makes the lookup throw, naming the
    // field and method from the quoted text.
    view = Utils.findRequiredView(source, R.id.tvSunday, "field 'tvSunday' and method 'onItemClick'");
    target.tvSunday = Utils.castView(view, R.id.tvSunday, "field 'tvSunday'", CheckedTextView.class);
    tvSundayView = view;
    // Each listener captures the final target parameter, so it keeps the fragment reachable until
    // unbind removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvMonday, "field 'tvMonday' and method 'onItemClick'");
    target.tvMonday = Utils.castView(view, R.id.tvMonday, "field 'tvMonday'", CheckedTextView.class);
    tvMondayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvTuesday, "field 'tvTuesday' and method 'onItemClick'");
    target.tvTuesday = Utils.castView(view, R.id.tvTuesday, "field 'tvTuesday'", CheckedTextView.class);
    tvTuesdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvWednesday, "field 'tvWednesday' and method 'onItemClick'");
    target.tvWednesday = Utils.castView(view, R.id.tvWednesday, "field 'tvWednesday'", CheckedTextView.class);
    tvWednesdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvThursday, "field 'tvThursday' and method 'onItemClick'");
    target.tvThursday = Utils.castView(view, R.id.tvThursday, "field 'tvThursday'", CheckedTextView.class);
    tvThursdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvFriday, "field 'tvFriday' and method 'onItemClick'");
    target.tvFriday = Utils.castView(view, R.id.tvFriday, "field 'tvFriday'", CheckedTextView.class);
    tvFridayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSaturday, "field 'tvSaturday' and method 'onItemClick'");
    target.tvSaturday = Utils.castView(view, R.id.tvSaturday, "field 'tvSaturday'", CheckedTextView.class);
    tvSaturdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick(p0);
      }
    });
    // The ScrollView has no click handler, so it is found and cast in one step and no local
    // reference is kept for it.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
  }

  @Override
  public void unbind() {
    SelectDaysFragment target = this.target;
    // Nulling this.target before anything else means a second unbind fails here instead of on
    // already-cleared view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSunday = null;
    target.tvMonday = null;
    target.tvTuesday = null;
    target.tvWednesday = null;
    target.tvThursday = null;
    target.tvFriday = null;
    target.tvSaturday = null;
    // scrollView is cleared on the target only, because it has no listener to remove.
    target.scrollView = null;

    tvSundayView.setOnClickListener(null);
    tvSundayView = null;
    tvMondayView.setOnClickListener(null);
    tvMondayView = null;
    tvTuesdayView.setOnClickListener(null);
    tvTuesdayView = null;
    tvWednesdayView.setOnClickListener(null);
    tvWednesdayView = null;
    tvThursdayView.setOnClickListener(null);
    tvThursdayView = null;
    tvFridayView.setOnClickListener(null);
    tvFridayView = null;
    tvSaturdayView.setOnClickListener(null);
    tvSaturdayView = null;
  }
}
