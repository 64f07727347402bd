// Stand-in for the norbsoft TypefaceHelper library (not served): applies a typeface to the TextViews of a view tree.
package com.norbsoft.typefacehelper;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Without init(...) the calls leave every view as it is. */
public final class TypefaceHelper {
    private static TypefaceCollection collection;

    private TypefaceHelper() {}

    public static void init(TypefaceCollection typefaceCollection) { collection = typefaceCollection; }

    public static void typeface(Activity activity) {
        if (activity != null) typeface(activity.getWindow().getDecorView());
    }

    public static void typeface(View view) {
        Typeface tf = collection == null ? null : collection.getTypeface();
        if (view == null || tf == null) return;
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            Typeface old = tv.getTypeface();
            // Reuses one typeface with the view's old style, while the real library picks the
            // collection's typeface for that style.
            tv.setTypeface(tf, old == null ? Typeface.NORMAL : old.getStyle());
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) typeface(group.getChildAt(i));
        }
    }
}
