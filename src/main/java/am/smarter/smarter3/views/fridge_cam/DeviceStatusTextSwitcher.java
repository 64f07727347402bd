/*
 * Shows one device status field as cross-fading text that a cloud database listener feeds.
 * startListening hands a single ValueEventListener to CloudManager for the device's "status" data.
 * Each data change passes the snapshot key and value to the current ValueRenderer, which chooses
 * the text and colour. The default renderer prints the value as text, and the static factories
 * return renderers for battery level, last-image time and signal strength. stopListening takes the
 * same device serial and uid to undo the registration.
 */
package am.smarter.smarter3.views.fridge_cam;

import am.smarter.smarter3.R;
import am.smarter.smarter3.base.CloudManager;
import am.smarter.smarter3.model.fridge_cam.Caster;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public class DeviceStatusTextSwitcher extends TextSwitcher {


    /**
     * Default renderer: null becomes empty text, a String is shown unchanged and any other value
     * goes through toString.
     */
    private ValueRenderer valueRenderer = new ValueRenderer() {

        @Override
        public void onHandleValue(DeviceStatusTextSwitcher me, String key, final Object value) {

            if (value == null)
                me.setText("");
            else {
                if (value instanceof String)
                    me.setText((String) value);
                else
                    me.setText(value.toString());
            }
        }
    };

    /**
     * This field is final and the view factory reads it, so it has to be assigned before init
     * calls setFactory.
     */
    private final int textAppearanceResId;

    public DeviceStatusTextSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.DeviceStatusTextSwitcher, 0, 0);
        try {
            textAppearanceResId = a.getResourceId(0, R.style.TextAppearance_Smarter_Features_Title);
        } finally {
            a.recycle();
        }

        // ViewSwitcher.setFactory builds both child TextViews straight away, so init must run
        // after textAppearanceResId has been read from the attributes.
        init();
    }

    public DeviceStatusTextSwitcher(Context context) {
        this(context, null);
    }

    public void init() {

        Animation in = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in);
        Animation out = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_out);
        setInAnimation(in);
        setOutAnimation(out);

        setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                TextView tv = new TextView(getContext());
                tv.setGravity(Gravity.CENTER);
                // Both children get the same appearance, so the style does not change during the
                // fade between old and new text.
                tv.setTextAppearance(getContext(), textAppearanceResId);
                return tv;
            }
        });
    }

    /**
     * Takes effect on the next data change; text already on screen stays until then.
     */
    public void setValueRenderer(ValueRenderer valueRenderer) {
        this.valueRenderer = valueRenderer;
    }

    public interface ValueRenderer {
        void onHandleValue(DeviceStatusTextSwitcher me, String key, Object value);
    }


    /**
     * startListening and stopListening share this one listener instance, so the removal refers to
     * the same object that was added.
     */
    private ValueEventListener eventListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            Object value = dataSnapshot.getValue();
            String key = dataSnapshot.getKey();
            valueRenderer.onHandleValue(DeviceStatusTextSwitcher.this, key, value);
        }

        @Override
        public void onCancelled(DatabaseError databaseError) {
            // A cancelled read bypasses the renderer and shows this fixed English message.
            setText("unable to read status");
        }
    };

    public void startListening(String deviceSerialId, String uid) {
        CloudManager.addDeviceListener(deviceSerialId, eventListener, "status", uid);
    }

    public void stopListening(String deviceSerialId, String uid) {
        CloudManager.removeDeviceListener(deviceSerialId, eventListener, "status", uid);
    }

    /**
     * Colours only the child currently shown. TextSwitcher.setText moves to the other child, so
     * call this after setText for the colour to land on the new text.
     */
    public void setTextColor(@ColorRes int color) {
        TextView tv = (TextView) getCurrentView();
        tv.setTextColor(ContextCompat.getColor(getContext(), color));
    }

    public static ValueRenderer batteryStatusValueRenderer() {
        return new ValueRenderer() {
            @Override
            public void onHandleValue(DeviceStatusTextSwitcher me, String key, Object value) {
                int bv = Caster.castInt(value);

                // A value of -1 only resets the colour to white and leaves the previous text in
                // place.
                if (bv == -1) {
                    me.setTextColor(R.color.white);
                } else if (bv < 5) {
                    String message = me.getContext().getString(R.string.fridge_cam_preview_low_battery);
                    me.setText(message);

                    me.setTextColor(R.color.red);
                } else {
                    String message = me.getContext().getString(R.string.fridge_cam_preview_battery_level_value, bv);

                    me.setText(message);
                    me.setTextColor(R.color.white);
                }
            }
        };
    }

    public static ValueRenderer lastImageTimeValueRenderer() {
        return new ValueRenderer() {
            @Override
            public void onHandleValue(DeviceStatusTextSwitcher me, String key, Object value) {
                SimpleDateFormat clock = new SimpleDateFormat("HH:mm", Locale.getDefault());
                clock.setTimeZone(TimeZone.getDefault());

                // The value is read as seconds. Multiplying by 1000L does the product in long, so
                // a large second count cannot overflow int on the way to milliseconds.
                long timeInMillis = Caster.castInt(value) * 1000L;
                // Gives relative text at minute resolution and switches to an absolute date once
                // the time is more than a week back.
                String relativeTime = (String) DateUtils.getRelativeDateTimeString(me.getContext(), timeInMillis,
                        DateUtils.MINUTE_IN_MILLIS, DateUtils.WEEK_IN_MILLIS, 1);

                String timeMessage = me.getContext().getString(R.string.fridge_cam_preview_last_updated_value, relativeTime);

                me.setText(timeMessage);
            }
        };
    }

    public static ValueRenderer rssiValueRenderer() {
        return new ValueRenderer() {
            @Override
            public void onHandleValue(DeviceStatusTextSwitcher me, String key, Object value) {
                String rssiValue;

                // Any String value counts as no reading and shows the no-RSSI message instead of
                // being parsed as a number.
                if (value instanceof String) {
                    rssiValue = me.getContext().getString(R.string.fridge_cam_preview_no_rssi_value);
                    me.setText(rssiValue);
                    return;
                }

                int iValue = Caster.castInt(value);
                rssiValue = me.getContext().getString(R.string.fridge_cam_preview_rssi_value, iValue);

                me.setText(rssiValue);
            }
        };
    }
}
