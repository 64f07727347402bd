/*
 * Shows a date picker for an expiry date and reports the result to the host activity only when
 * this fragment is detached. The back, next and skip buttons each ask the listener to remove the
 * fragment, and next and skip first set a flag. onDetach checks those flags, and if the activity
 * is a FridgeActivity it calls the skip handler or passes the selected year, month and day to the
 * continue handler. The date fields start at today's date and follow the picker through its change
 * callback. As a result, the host receives whatever date was showing when next was pressed.
 */
package am.smarter.smarter3.ui.fridge_cam.addproduct

import am.smarter.smarter3.R
import am.smarter.smarter3.ui.fridge_cam.fridge.FridgeActivity
import am.smarter.smarter3.util.QRegularButton
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.DatePicker
import androidx.fragment.app.Fragment
import java.util.Calendar

class AddExpiryDateFragment: Fragment() {

    companion object {
        fun newInstance(): AddExpiryDateFragment{
            val fragment = AddExpiryDateFragment()
            return fragment
        }
    }

    private var yearSelected = 0
    private var monthSelected = 0
    private var daySelected = 0
    lateinit var listener: AddExpiryDateListener
    /**
     * The next and skip buttons set these flags and onDetach reads them. Back sets neither flag,
     * so leaving through back reports nothing to the activity.
     */
    private var contineClicked = false
    private var skipClicked = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val view = inflater.inflate(R.layout.fc_fragment_add_expiry_from_single, container, false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupDatePicker()

        requireView().findViewById<Button>(R.id.add_expiry_back).setOnClickListener {
            listener.removeAddExpiryDateFragment()
        }
        requireView().findViewById<QRegularButton>(R.id.add_expiry_from_single_next_button).setOnClickListener {
            contineClicked = true
            listener.removeAddExpiryDateFragment()
        }

        requireView().findViewById<QRegularButton>(R.id.skip_expiry_from_single_next_button).setOnClickListener {
            skipClicked = true
            listener.removeAddExpiryDateFragment()
        }
    }

    private fun setupDatePicker(){
        val today = Calendar.getInstance()
        yearSelected = today[Calendar.YEAR]
        monthSelected = today[Calendar.MONTH]
        daySelected = today[Calendar.DAY_OF_MONTH]

        // The picker reports the month zero-based, the same as Calendar.MONTH, so the stored
        // fields keep that form.
        requireView().findViewById<DatePicker>(R.id.add_expiry_from_single_date_picker).init(yearSelected, monthSelected, daySelected
        ) { _, year, monthOfYear, dayOfMonth ->
            yearSelected = year
            monthSelected = monthOfYear
            daySelected = dayOfMonth
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // Attaching fails with a ClassCastException if the host context does not implement
            // AddExpiryDateListener.
            listener = context as AddExpiryDateListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement AddSingleProductExpiryDialogFragment.Listener")
        }
    }

    override fun onDetach() {
        super.onDetach()

        val activity = requireActivity()
        // A host that is not a FridgeActivity gets no callback, and the flags stay set.
        if(activity is FridgeActivity){
            if(skipClicked) {
                activity.detachedAddExpiryonSkip()
                // Each flag is cleared after it is used, so a later detach of the same instance
                // does not report a second time.
                skipClicked = false
            }
            // Both flags are checked independently, so a pressed next button sends the date
            // whether or not skip also fired.
            if(contineClicked){
                activity.detachedAddExpiryOnContinueClicked(yearSelected, monthSelected, daySelected)
                contineClicked = false
            }
        }
    }

    interface AddExpiryDateListener{
        fun removeAddExpiryDateFragment()
    }
}
