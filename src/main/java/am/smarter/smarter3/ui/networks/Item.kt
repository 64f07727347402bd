/*
 * Holds one list entry's id, labels and drawable resource id.
 */
package am.smarter.smarter3.ui.networks

data class Item(
    val id: String,
    val title: String,
    val titleButton: String,
    val icon: Int
)
