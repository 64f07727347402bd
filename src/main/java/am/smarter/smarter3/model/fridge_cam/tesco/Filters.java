/*
 * Declares an empty class with no fields or methods.
 */
package am.smarter.smarter3.model.fridge_cam.tesco;

public class Filters {
}
