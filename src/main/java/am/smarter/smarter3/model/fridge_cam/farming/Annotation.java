/*
 * Declares an empty class with no fields or methods.
 */
package am.smarter.smarter3.model.fridge_cam.farming;

public class Annotation {
}
