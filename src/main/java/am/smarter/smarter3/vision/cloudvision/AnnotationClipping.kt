/*
 * Holds a product id, its clipping URL and barcode as read-only strings.
 */
package am.smarter.smarter3.vision.cloudvision

class AnnotationClipping(val productId: String, val clippingUrl: String, val barcode: String)
