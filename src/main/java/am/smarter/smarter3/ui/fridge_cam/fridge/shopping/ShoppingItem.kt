/*
 * Holds one shopping-list entry as plain mutable strings for display.
 */
package am.smarter.smarter3.ui.fridge_cam.fridge.shopping

class ShoppingItem(
        var guid: String,
        var description: String,
        var imageUrl: String,
        var barcode: String,
        var status: String
) {
}
