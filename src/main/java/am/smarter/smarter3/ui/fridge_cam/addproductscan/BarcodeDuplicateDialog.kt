/*
 * A dialog with no title bar, built by newInstance with the shared dialog style; its single button
 * dismisses it.
 */
package am.smarter.smarter3.ui.fridge_cam.addproductscan

import am.smarter.smarter3.R
import am.smarter.smarter3.util.QRegularButton

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment

import com.norbsoft.typefacehelper.TypefaceHelper

/**
 * Tells the user that the scanned product is already in the list. OK closes it.
 */
class BarcodeDuplicateDialog : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fc_barcode_duplicate_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The window's own background is made transparent, so only what the layout draws shows
        // around the content.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Applies the typeface helper's fonts to the inflated views before they appear.
        TypefaceHelper.typeface(view)
        view.findViewById<QRegularButton>(R.id.fc_barcode_duplicate_dialog_button).setOnClickListener { dismiss() }
    }

    companion object {
        fun newInstance(): BarcodeDuplicateDialog {
            val dialog = BarcodeDuplicateDialog()
            // The style must be set before the dialog is shown for it to take effect.
            dialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AddExpiryDialogStyle)
            return dialog
        }
    }
}
