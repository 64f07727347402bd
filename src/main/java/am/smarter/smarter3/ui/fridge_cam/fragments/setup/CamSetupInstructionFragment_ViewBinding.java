/*
 * Binds the setup screen's two texts, its Next button, and its Wi-Fi strength icon and label by id
 * from the fragment's view, and clears them on unbind. Each lookup is required, so a missing id or
 * a wrong view type fails during binding. The strength icon and label go into wifiStrengthImage
 * and wifiStrengthText, the fields that the signal callbacks write to.
 */
package am.smarter.smarter3.ui.fridge_cam.fragments.setup;

import am.smarter.smarter3.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class CamSetupInstructionFragment_ViewBinding implements Unbinder {
  private CamSetupInstructionFragment target;

  @UiThread
  public CamSetupInstructionFragment_ViewBinding(CamSetupInstructionFragment target, View source) {
    this.target = target;

    target.tvMain = Utils.findRequiredViewAsType(source, R.id.tvMain, "field 'tvMain'", TextView.class);
    target.tvSub = Utils.findRequiredViewAsType(source, R.id.tvSub, "field 'tvSub'", TextView.class);
    target.bNext = Utils.findRequiredViewAsType(source, R.id.bNext, "field 'bNext'", Button.class);
    target.wifiStrengthImage = Utils.findRequiredViewAsType(source, R.id.wifiStrengthIV, "field 'wifiStrengthImage'", ImageView.class);
    target.wifiStrengthText = Utils.findRequiredViewAsType(source, R.id.wifiStrengthTxt, "field 'wifiStrengthText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CamSetupInstructionFragment target = this.target;
    // The first unbind clears target, so a second call ends here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMain = null;
    target.tvSub = null;
    target.bNext = null;
    target.wifiStrengthImage = null;
    target.wifiStrengthText = null;
  }
}
