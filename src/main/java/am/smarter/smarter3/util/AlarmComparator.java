/*
 * Orders alarms by start time: by hour, and by minute only when the hours are equal. For example,
 * 7:50 sorts before 8:05 because 7 − 8 is negative.
 */
package am.smarter.smarter3.util;

import am.smarter.smarter3.model.GenericAlarm;

import java.util.Comparator;

public class AlarmComparator implements Comparator<GenericAlarm> {
    @Override
    public int compare(GenericAlarm alarm1, GenericAlarm alarm2) {
        int startTime1;
        int startTime2;
        if (alarm1.getStartHour() == alarm2.getStartHour()) {
            startTime1 = alarm1.getStartMin();
            startTime2 = alarm2.getStartMin();
        } else {
            startTime1 = alarm1.getStartHour();
            startTime2 = alarm2.getStartHour();
        }
        return startTime1 - startTime2;
    }
}
