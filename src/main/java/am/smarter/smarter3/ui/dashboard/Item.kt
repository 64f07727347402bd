/*
 * One list row: display text plus the unit sent back on tap.
 */
package am.smarter.smarter3.ui.dashboard

data class Item(val title: String, val unit: String)
