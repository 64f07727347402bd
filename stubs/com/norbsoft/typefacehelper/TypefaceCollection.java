// Stand-in for the norbsoft TypefaceHelper library (not served): holds the typeface applied by TypefaceHelper.
package com.norbsoft.typefacehelper;

import android.graphics.Typeface;

/** A single typeface; the app never builds one itself, so this is only a holder for init(). */
public class TypefaceCollection {
    /**
     * The real collection maps each style to a typeface through a Builder.
     */
    private final Typeface typeface;

    public TypefaceCollection(Typeface typeface) { this.typeface = typeface; }

    public Typeface getTypeface() { return typeface; }
}
