/*
 * Mutable holder linking a fridge image to a stock product, barcode and device.
 */
package am.smarter.smarter3.model.fridge_cam.farming

class FarmTask(var barcodeID: String, var deviceID: String, var fridgeID: String
	, var fridgeImageUrl: String, var isShoppingList: Boolean, var productGUID: String, var stockImageURL: String
	, var stockName: String)
