/*
 * Shows a date picker for the expiry date of a custom item and passes the choice to the host
 * activity. newInstance stores the item name in the arguments bundle, and onCreateView reads it
 * back. onAttach casts the context to AddExpiryDateCustomListener, so the host activity must
 * implement that interface. The three date fields start at today's date in setupDatePicker and are
 * then overwritten by the picker's change callback. The next button sends the name together with
 * those fields, while the skip button sends only the name.
 */
package am.smarter.smarter3.ui.fridge_cam.addproduct

import am.smarter.smarter3.R
import am.smarter.smarter3.util.QRegularButton
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import androidx.fragment.app.Fragment
import java.util.Calendar

class AddExpiryDateCustomFragment: Fragment() {

    companion object {
        fun newInstance(name: String): AddExpiryDateCustomFragment{
            val fragment = AddExpiryDateCustomFragment()
            val args = Bundle()
            args.putString("name", name)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * These hold the picked date in Calendar's form, where the month is zero-based (January is 0),
     * because both Calendar and DatePicker use that form.
     */
    private var yearSelected = 0
    private var monthSelected = 0
    private var daySelected = 0
    private lateinit var listener: AddExpiryDateCustomListener
    lateinit var name: String

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fc_add_single_product_add_as_my_item, container, false)
        if(arguments != null){
            // This throws when a bundle exists but holds no "name" string.
            name = arguments?.getString("name") ?: throw NullPointerException()
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<QRegularButton>(R.id.add_expiry_from_single_next_custom_button).setOnClickListener {
            listener.onAcceptCustomItem(name, yearSelected, monthSelected, daySelected)
        }
        requireView().findViewById<QRegularButton>(R.id.skip_expiry_from_single_next_custom_button).setOnClickListener {
            listener.onAcceptCustomItem(name)
        }

        // The click handlers read the fields only when they fire, so a click always sends the
        // picker's latest date.
        setupDatePicker()
    }

    private fun setupDatePicker(){
        val today = Calendar.getInstance()
        yearSelected = today[Calendar.YEAR]
        monthSelected = today[Calendar.MONTH]
        daySelected = today[Calendar.DAY_OF_MONTH]

        requireView().findViewById<DatePicker>(R.id.add_expiry_from_single_date_custom_picker).init(yearSelected, monthSelected, daySelected
        ) { _, year, monthOfYear, dayOfMonth ->
            yearSelected = year
            monthSelected = monthOfYear
            daySelected = dayOfMonth
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // When the cast fails, the exception is rethrown with a message that names the context.
        try {
            listener = context as AddExpiryDateCustomListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement AddExpiryDateCustomListener")
        }
    }

    interface AddExpiryDateCustomListener{
        fun onAcceptCustomItem(name: String)
        /**
         * The month arrives zero-based, straight from the DatePicker callback.
         */
        fun onAcceptCustomItem(name: String, year: Int, month: Int, day: Int)
    }
}
