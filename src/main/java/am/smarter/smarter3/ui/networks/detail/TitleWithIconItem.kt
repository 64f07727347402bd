/*
 * Holds one row's label and the drawable resource id shown as its icon.
 */
package am.smarter.smarter3.ui.networks.detail

data class TitleWithIconItem(
    val title: String,
    val icon: Int
)
