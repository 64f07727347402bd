/*
 * Shows a modal notice about adding a new shopping item, with a confirm button, a close button and
 * a "do not show" checkbox. newInstance applies a no-title dialog style. onAttach requires the
 * host context to implement AddNewShoppingItemDialogInterface and keeps it as the listener.
 * Ticking or unticking the checkbox reports the new state at once. Confirm calls onConfirmClick
 * and then dismisses the dialog, while the close button dismisses it without any callback.
 */
package am.smarter.smarter3.ui.fridge_cam.addproduct

import am.smarter.smarter3.R
import am.smarter.smarter3.util.QRegularButton
import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageButton
import androidx.fragment.app.DialogFragment
import com.norbsoft.typefacehelper.TypefaceHelper

class AddNewShoppingItemDialog : DialogFragment() {

    private var listener: AddNewShoppingItemDialogInterface?= null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fc_add_new_shopping_item_dialog, container, false)
        // Touches outside the dialog do not close it.
        dialog?.setCanceledOnTouchOutside(false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Clearing the window's default background leaves only the inflated layout's own
        // background visible.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        TypefaceHelper.typeface(view)

        // Assigning paintFlags replaces every existing flag, leaving underline as the only one.
        requireView().findViewById<CheckBox>(R.id.fc_add_new_shopping_item_dialog_checkBox).paintFlags = Paint.UNDERLINE_TEXT_FLAG

        requireView().findViewById<CheckBox>(R.id.fc_add_new_shopping_item_dialog_checkBox).setOnCheckedChangeListener { _, checked ->
            listener!!.onClickDoNotShow(checked)
        }
        requireView().findViewById<ImageButton>(R.id.fc_add_new_shopping_item_dialog_remove).setOnClickListener {
            dismiss()
        }

        requireView().findViewById<QRegularButton>(R.id.fc_add_new_shopping_item_dialog_button).setOnClickListener {
            // The listener runs before dismiss, so it is called while the dialog is still showing.
            listener!!.onConfirmClick()
            dismiss()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context !is AddNewShoppingItemDialogInterface) throw RuntimeException("$context must implement AddNewShoppingItemDialog")
        listener = context
    }

    interface AddNewShoppingItemDialogInterface{
        fun onConfirmClick()
        fun onClickDoNotShow(check: Boolean)
    }

    companion object {

        fun newInstance(): AddNewShoppingItemDialog {
            val fragment = AddNewShoppingItemDialog()
            fragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AddExpiryDialogStyle)
            return fragment
        }

    }

}
