/*
 * Immutable value pairing a title and detail text with an integer icon.
 */
package am.smarter.smarter3.ui.devices.product

data class Item(val title: String, val detail: String, val icon: Int)
