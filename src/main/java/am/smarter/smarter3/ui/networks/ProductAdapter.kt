/*
 * Binds a list of product rows to a RecyclerView and forces each row's container to a width
 * supplied by the caller. The last row also becomes a visit link. Taps on the image or title
 * report the row's position through itemClick, and a tap on the link calls visit. setItems
 * replaces the whole list and redraws every row.
 */
package am.smarter.smarter3.ui.networks

import am.smarter.smarter3.R
import am.smarter.smarter3.util.FuturaBoldTextView
import am.smarter.smarter3.util.NanumSquareRoundBTextView
import android.content.Context
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

class ProductAdapter(var context: Context, val itemClick: (Int) -> Unit,var widthDP: Int, val visit: () -> Unit) : RecyclerView.Adapter<ItemViewHolder>() {

    /**
     * Replaced as a whole by setItems. It starts empty, so the count is zero until then.
     */
    var items  = emptyList<Item>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            ItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.product_item, parent, false))

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.bind(items[position])
        // The width is applied on every bind, so a changed widthDP reaches each row as it is
        // rebound.
        setWidth(view = holder.itemView.findViewById<ConstraintLayout>(R.id.product_constraintLayout))

        holder.itemView.findViewById<ImageView>(R.id.product_image).setOnClickListener {
            // The position is captured at bind time. Because the list changes only through
            // setItems, which rebinds every row, it matches the bound item.
            itemClick(position)
        }

        holder.itemView.findViewById<FuturaBoldTextView>(R.id.product_title).setOnClickListener {
            itemClick(position)
        }

        // Only the final row shows the link; with three items, position 2 matches. Both branches
        // set colour, visibility and background because a recycled holder keeps the previous row's
        // state.
        if (position == items.size-1){
            holder.itemView.findViewById<ConstraintLayout>(R.id.product_constraintLayout).setBackgroundColor(ContextCompat.getColor(context, R.color.transparent))
            holder.itemView.findViewById<NanumSquareRoundBTextView>(R.id.product_visit).setTextColor(ContextCompat.getColor(context, R.color.subtitle))
            holder.itemView.findViewById<NanumSquareRoundBTextView>(R.id.product_visit).visibility = View.VISIBLE
            // The OR keeps the existing paint flags and adds underlining. Repeating it on a rebind
            // leaves the flags unchanged.
            holder.itemView.findViewById<NanumSquareRoundBTextView>(R.id.product_visit).paintFlags = holder.itemView.findViewById<NanumSquareRoundBTextView>(R.id.product_visit).paintFlags or Paint.UNDERLINE_TEXT_FLAG
            holder.itemView.findViewById<NanumSquareRoundBTextView>(R.id.product_visit).setOnClickListener {
                visit()
            }
        }else{
            holder.itemView.findViewById<NanumSquareRoundBTextView>(R.id.product_visit).setTextColor(ContextCompat.getColor(context, R.color.transparent))
            holder.itemView.findViewById<NanumSquareRoundBTextView>(R.id.product_visit).visibility = View.GONE
            holder.itemView.findViewById<ConstraintLayout>(R.id.product_constraintLayout).setBackgroundColor(ContextCompat.getColor(context, R.color.white))
        }
    }

    override fun getItemCount() = items.size

    fun setItems(newItems: List<Item>, width: Int) {
        this.items = newItems
        this.notifyDataSetChanged()
        // The new width is stored after the redraw is requested. Rows bound during the following
        // layout pass read the new value.
        this.widthDP = width
    }

    private fun setWidth(view: ConstraintLayout) {
        // Changes only the width on the view's existing layout params. Reassigning them makes the
        // view apply the change.
        val layoutParams = view.layoutParams
        layoutParams.width = widthDP
        view.layoutParams = layoutParams
    }

}
