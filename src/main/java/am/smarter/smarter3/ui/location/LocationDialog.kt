/*
 * Shows an untitled location prompt with two buttons. Either button clears the "location" flag in
 * private preferences, reports the choice to the presenter, then closes the dialog. The presenter
 * is a lateinit property, so it must be assigned before any button is pressed; LocationPresenter
 * assigns it in its init block.
 */
package am.smarter.smarter3.ui.location

import am.smarter.smarter3.R
import am.smarter.smarter3.util.QRegularButton
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment

class LocationDialog : DialogFragment(),
    LocationContract.View {
    override lateinit var presenter: LocationContract.Presenter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.location_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Clears the default window background so only the inflated layout is drawn.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val sp = requireActivity().getSharedPreferences("location", Context.MODE_PRIVATE)
        requireView().findViewById<QRegularButton>(R.id.location_yes_button).setOnClickListener {
            val editor = sp.edit()
            // Both buttons write false, so the stored flag is the same for either answer; which
            // answer was given travels only through the presenter call.
            editor.putBoolean("location", false)
            // apply saves in the background, so the click handler does not wait on disk.
            editor.apply()
            presenter.sendLocationAccepted()
            dismiss()
        }
        requireView().findViewById<QRegularButton>(R.id.location_not_button).setOnClickListener {
            val editor = sp.edit()
            editor.putBoolean("location", false)
            editor.apply()
            presenter.sendLocationAcceptedZero()
            dismiss()
        }
    }

    companion object {

        fun newInstance(): LocationDialog {
            return LocationDialog().apply {
                // setStyle has to run before the dialog is created, so the factory applies it
                // right after construction.
                this.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AddDialogStyleFull)
            }
        }
    }
}
