/*
 * Adds no behaviour of its own: all three constructors hand their arguments unchanged to
 * AppCompatTextView, so XML attributes and styles work exactly as for that class.
 */
package am.smarter.smarter3.util;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView in the NanumSquareRound bold face of the newer screens. The class name tells layouts
 * which face the design uses; the typeface itself is applied by the screen's TypefaceHelper call
 * and the text appearance.
 */
public class NanumSquareRoundBTextView extends AppCompatTextView {

    public NanumSquareRoundBTextView(Context context) {
        super(context);
    }

    /**
     * Layout inflation calls this two-argument form with the attributes written in XML.
     */
    public NanumSquareRoundBTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NanumSquareRoundBTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
