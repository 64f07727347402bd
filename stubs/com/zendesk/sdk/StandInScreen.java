// Stand-in for the Zendesk Support SDK v1 (not served; an outside support service): builds the plain text screen shown by the stand-in support activities.
package com.zendesk.sdk;

import android.app.Activity;
import android.view.Gravity;
import android.widget.TextView;

public final class StandInScreen {
    private StandInScreen() {}

    public static TextView show(Activity activity, String text) {
        TextView view = new TextView(activity);
        int pad = (int) (24 * activity.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setGravity(Gravity.CENTER);
        view.setText(text);
        activity.setContentView(view);
        return view;
    }
}
