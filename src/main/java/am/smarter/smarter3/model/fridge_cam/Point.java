/*
 * A mutable pair of int coordinates with a readable toString, used as the end points of a Vector.
 */
package am.smarter.smarter3.model.fridge_cam;

/**
 * An integer position on the fridge image, in view pixels.
 */
public class Point {
    public int x;
    public int y;

    public Point(int x, int y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public String toString() {
        return "Point(" + x + ", " + y + ")";
    }
}
