/*
 * Adds no behaviour to AppCompatEditText; the constructors only pass their arguments through, and
 * the attribute-taking forms are what the layout inflater needs to build it from XML.
 */
package am.smarter.smarter3.util;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * EditText in the app's regular text face. The class name tells layouts which face the design
 * uses; the typeface itself is applied by the screen's TypefaceHelper call and the text
 * appearance.
 */
public class QRegularEditText extends AppCompatEditText {

    public QRegularEditText(Context context) {
        super(context);
    }

    public QRegularEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QRegularEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
