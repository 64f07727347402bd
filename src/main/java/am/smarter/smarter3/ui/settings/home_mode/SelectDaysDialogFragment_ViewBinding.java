/*
 * Connects the select-days dialog layout to SelectDaysDialogFragment. The constructor looks up
 * seven day CheckedTextViews and the bConfirm button in source, stores the day views in the
 * target's fields, and attaches a debouncing click listener to each of the eight views. Every day
 * view forwards the clicked view to onItemClick, which toggles it, and the button calls
 * onConfirmButtonClick. unbind clears the target's day fields, removes all eight listeners and
 * drops the local references. It sets target to null first, so it can be called just once.
 */
package am.smarter.smarter3.ui.settings.home_mode;

import am.smarter.smarter3.R;

import android.view.View;
import android.widget.CheckedTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SelectDaysDialogFragment_ViewBinding implements Unbinder {
  private SelectDaysDialogFragment target;

  /**
   * Local copies of each clicked view, kept so that unbind can remove their listeners even after
   * the target's fields are nulled.
   */
  private View tvSundayView;

  private View tvMondayView;

  private View tvTuesdayView;

  private View tvWednesdayView;

  private View tvThursdayView;

  private View tvFridayView;

  private View tvSaturdayView;

  /**
   * The confirm button has no counterpart field on the target, so this is the only reference kept
   * to it.
   */
  private View confirmButtonView;

  public SelectDaysDialogFragment_ViewBinding(final SelectDaysDialogFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from source, and castView throws when the
    // view is not a CheckedTextView. The quoted description appears in that error message.
    view = Utils.findRequiredView(source, R.id.tvSunday, "field 'tvSunday' and method 'onItemClick'");
    target.tvSunday = Utils.castView(view, R.id.tvSunday, "field 'tvSunday'", CheckedTextView.class);
    tvSundayView = view;
    // Every day view shares onItemClick, so the fragment tells the days apart by the view passed
    // in, not by which listener fired.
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
    // The button is only located and never cast, because the fragment needs just its click.
    view = Utils.findRequiredView(source, R.id.bConfirm, "method 'onConfirmButtonClick'");
    confirmButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirmButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    SelectDaysDialogFragment target = this.target;
    // Clearing target before anything else makes a repeat call fail here rather than on the
    // already-nulled view references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSunday = null;
    target.tvMonday = null;
    target.tvTuesday = null;
    target.tvWednesday = null;
    target.tvThursday = null;
    target.tvFriday = null;
    target.tvSaturday = null;

    // Listeners are removed so that the views no longer hold the anonymous classes, which capture
    // the fragment.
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
    confirmButtonView.setOnClickListener(null);
    confirmButtonView = null;
  }
}
