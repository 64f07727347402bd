/*
 * Fills one settings row from a Setting, putting its title in the main text and its subTitle in
 * the sub text.
 */
package am.smarter.smarter3.ui.settings

import am.smarter.smarter3.R
import am.smarter.smarter3.model.Setting
import am.smarter.smarter3.util.NanumSquareRoundRTextView
import am.smarter.smarter3.util.QRegularTextView

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class SettingViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {

    /**
     * The views are looked up again on every bind rather than being kept in fields.
     */
    fun bind(item: Setting) {
        val itemMainText: QRegularTextView = view.findViewById(R.id.setting_item_main_text)
        itemMainText.text = item.title
        val itemSubText: NanumSquareRoundRTextView = view.findViewById(R.id.setting_item_sub_text)
        itemSubText.text = item.subTitle
    }

}
