/*
 * Removes the selection divider lines from the hour, minute and AM/PM wheels of a TimePicker. It
 * reads internal view ids and a private NumberPicker field through reflection. If any lookup
 * fails, the exception is swallowed and the picker keeps its default look.
 */
package am.smarter.smarter3.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;
import android.widget.TimePicker;

import java.lang.reflect.Field;

public class StyledTimePicker extends TimePicker {
    public StyledTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);

        try {
            Class<?> classForId = Class.forName("com.android.internal.R$id");

            Field hourField = classForId.getField("hour");
            Field minuteField = classForId.getField("minute");
            Field amPmField = classForId.getField("amPm");

            // The ids are static fields, so getInt takes null as the instance.
            NumberPicker hour = (NumberPicker) findViewById(hourField.getInt(null));
            NumberPicker minute = findViewById(minuteField.getInt(null));
            NumberPicker amPm = findViewById(amPmField.getInt(null));

            Class<?> numberPickerClass = Class.forName("android.widget.NumberPicker");
            Field selectionDividerHeight = numberPickerClass.getDeclaredField("mSelectionDivider");
            selectionDividerHeight.setAccessible(true);

            // If a picker was not found, set throws on its null target, and the pickers after it
            // keep their dividers.
            selectionDividerHeight.set(hour, getResources().getDrawable(android.R.color.transparent));
            selectionDividerHeight.set(minute, getResources().getDrawable(android.R.color.transparent));
            selectionDividerHeight.set(amPm, getResources().getDrawable(android.R.color.transparent));
        } catch (Exception e) {
            // Do nothing
        }
    }
}
