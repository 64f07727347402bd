/*
 * Holds one product search result as a barcode, a description and an image URL, all read-only
 * non-null strings.
 */
package am.smarter.smarter3.ui.fridge_cam.addproduct

class SearchProductItem(val barcode: String, val description: String, val imageUrl: String)
