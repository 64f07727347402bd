/*
 * A plain mutable holder of four float edges. The constructor checks nothing, so left may exceed
 * right, and toString prints the edges in constructor order.
 */
package am.smarter.smarter3.model.fridge_cam;

/**
 * A rectangle in float coordinates, e.g. fractions of an image's width and height.
 */
public class FRect {
    public float left;
    public float top;
    public float right;
    public float bottom;

    public FRect(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public String toString() {
        return "FRect(" + left + ", " + top + ", " + right + ", " + bottom + ")";
    }
}
