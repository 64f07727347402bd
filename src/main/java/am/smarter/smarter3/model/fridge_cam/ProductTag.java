/*
 * Holds the on-screen state of one product tag: a hit rectangle, a centre point, its views and
 * label text, a selection flag and radius, and the ProductInfo it marks.
 */
package am.smarter.smarter3.model.fridge_cam;

import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

public class ProductTag {
    /**
     * Starts as an empty Rect, so contains returns false until a caller sets its bounds.
     */
    public Rect rect = new Rect();
    public Point position;
    public View view;
    public TextView textView;
    public String text;
    public ProductInfo productRef;

    public boolean selected;
    public int radius;

    public ProductTag() {
    }

    public int centerX() {
        return position.x;
    }

    public int centerY() {
        return position.y;
    }

    public boolean contains(Point point) {
        // The hit test uses only rect, not position or radius.
        return rect.contains(point.x, point.y);
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
