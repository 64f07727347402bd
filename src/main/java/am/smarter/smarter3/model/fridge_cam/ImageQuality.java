/*
 * Two image quality choices; the preferences default to _1080p.
 */
package am.smarter.smarter3.model.fridge_cam;

public enum ImageQuality {
    _1080p,
    _720p,
}
