/*
 * Small top-level functions wrap text in a SpannableString that carries one style span over its
 * whole length, and an operator joins such strings. The caller writes nested calls and + inside
 * spannable's block.
 */
package am.smarter.smarter3.views

import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan

/*
 * A small DSL for styled text:
 *
 *     val text = spannable { color(gray, "Answer. ") + underline("Read more") }
 *     textView.text = text
 */

/**
 * Builds styled text; the block's value is the result.
 */
fun spannable(block: () -> SpannableString): SpannableString = block()

/**
 * [text] drawn in [color] (a colour int, not a resource id). Styles already on [text] are kept.
 */
fun color(color: Int, text: CharSequence): SpannableString = span(text, ForegroundColorSpan(color))

/**
 * [text] underlined. Styles already on [text] are kept.
 */
fun underline(text: CharSequence): SpannableString = span(text, UnderlineSpan())

/**
 * Joins two styled texts, keeping the styles of both.
 */
operator fun SpannableString.plus(other: CharSequence): SpannableString =
        SpannableString(TextUtils.concat(this, other))

private fun span(text: CharSequence, what: Any): SpannableString {
    // The copy carries the spans of a styled input, so styles nest, e.g. color(c, underline(s)).
    val result = SpannableString(text)
    // The span covers the whole copy, from index 0 up to its length, so every character of the
    // text takes the style.
    result.setSpan(what, 0, result.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    return result
}
