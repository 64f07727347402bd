/*
 * Fixed at construction: start (2, 3) and end (5, 1) give (3, -2), and later changes to either
 * point do not update it.
 */
package am.smarter.smarter3.model.fridge_cam;

/**
 * The displacement from start to end: x = end.x - start.x and y = end.y - start.y.
 */
public class Vector {
    public int x;
    public int y;

    public Vector(Point start, Point end) {
        this.x = end.x - start.x;
        this.y = end.y - start.y;
    }
}
