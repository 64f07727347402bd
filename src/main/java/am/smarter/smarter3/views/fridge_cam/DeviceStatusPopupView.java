/*
 * A status banner that inflates its own layout into itself, keeps the single message TextView and
 * starts hidden. Each show method puts one string resource into that TextView, either a fixed one
 * or one the caller passes, and makes the banner visible. reset hides it again, and every call
 * overwrites the text, so only one message shows at a time.
 */
package am.smarter.smarter3.views.fridge_cam;

import am.smarter.smarter3.R;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;

public class DeviceStatusPopupView extends LinearLayout {

    private TextView message;

    public DeviceStatusPopupView(Context context) {
        this(context, null);
    }

    public DeviceStatusPopupView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so init runs exactly once however the view is created.
     */
    public DeviceStatusPopupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.view_fridge_status_toast, this);

        message = findViewById(R.id.view_fridge_status_toast_message);

        // INVISIBLE, unlike GONE, keeps the banner's space in the parent layout, so showing or
        // hiding it does not shift neighbouring views.
        setVisibility(INVISIBLE);
    }

    public void reset() {
        setVisibility(INVISIBLE);
    }

    public void showBadWifiMessage() {
        message.setText(R.string.fridge_cam_preview_bad_wifi_signal);
        setVisibility(VISIBLE);
    }

    public void showReCalibrateMessage() {
        message.setText(R.string.fridge_cam_preview_recalibrate);
        setVisibility(VISIBLE);
    }

    public void showRePositionMessage() {
        message.setText(R.string.fridge_cam_preview_reposition);
        setVisibility(VISIBLE);
    }

    public void showBatteryLowMessage() {
        message.setText(R.string.fridge_cam_preview_low_battery);
        setVisibility(VISIBLE);
    }

    public void showRetrievingImageMessage() {
        message.setText(R.string.fridge_cam_preview_retrieving_image);
        setVisibility(VISIBLE);
    }

    public void showWaitingForImageMessage() {
        message.setText(R.string.fridge_cam_setup_calibration_waiting_popup);
        setVisibility(VISIBLE);
    }

    /**
     * Works like the fixed messages but shows whatever string resource id the caller passes.
     */
    public void showErrorMessage(@StringRes int msgId) {
        message.setText(msgId);
        setVisibility(VISIBLE);
    }
}
