/*
 * Binds FridgeBrightDialog's two buttons to its click handlers. The constructor looks up each view
 * by id and keeps a reference so unbind() can detach its listener later. Each handler is wrapped
 * in a DebouncingOnClickListener, which filters rapid repeated taps.
 */
package am.smarter.smarter3.ui.fridge_cam.fridge;

import am.smarter.smarter3.R;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class FridgeBrightDialog_ViewBinding implements Unbinder {
  private FridgeBrightDialog target;

  private View view2131296872;

  private View view2131296869;

  @UiThread
  public FridgeBrightDialog_ViewBinding(FridgeBrightDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the inflated layout; the description
    // string goes into that error message.
    view = Utils.findRequiredView(source, R.id.fc_fridge_bright_dialog_perfect_button, "method 'onClickPerfect'");
    view2131296872 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickPerfect();
      }
    });
    view = Utils.findRequiredView(source, R.id.fc_fridge_bright_dialog_button, "method 'onClickGoToSetting'");
    view2131296869 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickGoToSetting();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // unbind() may run only once. target is set to null on the first call, so a second call fails
    // this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131296872.setOnClickListener(null);
    view2131296872 = null;
    view2131296869.setOnClickListener(null);
    view2131296869 = null;
  }
}
