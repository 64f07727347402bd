/*
 * Shows the battery step of fridge camera setup and routes the user onward from it. The
 * no-calibration button and the yes button both hand control back to the hosting
 * FridgeSetupActivity through nextScreen. Tapping the underlined setup_green text reveals the
 * setup_not_completed panel. That panel's no button hides it again and opens
 * SetupScheduleActivity.
 */
package am.smarter.smarter3.ui.fridge_cam.setup.newdesign

import am.smarter.smarter3.R
import am.smarter.smarter3.base.BaseFragment
import am.smarter.smarter3.ui.fridge_cam.setup.FridgeSetupActivity
import am.smarter.smarter3.util.NanumSquareRoundRTextView
import am.smarter.smarter3.util.QRegularButton
import am.smarter.smarter3.views.spannable
import am.smarter.smarter3.views.underline

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout

class SetupBatteryFragment : BaseFragment() {


    companion object {
        fun newInstance() = SetupBatteryFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fc_setup_battery, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setUpToolbar(view)
        setHasOptionsMenu(true)

        // Only the underlined setup_green string is returned from the builder, so it becomes the
        // whole text set on fc_setup_battery_green at the end of this method.
        val spannable = spannable {
            val action = underline(getString(R.string.setup_green))
            action
        }

        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back)

        // The cast assumes the fragment is hosted by FridgeSetupActivity; under any other host
        // activity this throws ClassCastException, and the same holds for the yes and no handlers
        // below.
        requireView().findViewById<QRegularButton>(R.id.no_calibration_dialog_button).setOnClickListener {
            (requireActivity() as FridgeSetupActivity).nextScreen()
        }

        requireView().findViewById<NanumSquareRoundRTextView>(R.id.fc_setup_battery_green).setOnClickListener {
            // The panel is only shown here; nothing in this fragment hides it except the no
            // button.
            requireView().findViewById<ConstraintLayout>(R.id.setup_not_completed).visibility = View.VISIBLE

        }

        requireView().findViewById<QRegularButton>(R.id.no_button).setOnClickListener {
            // The panel is hidden before SetupScheduleActivity starts, so it is already closed
            // when the user comes back to this screen.
            requireView().findViewById<ConstraintLayout>(R.id.setup_not_completed).visibility = View.GONE
            startActivity(Intent(requireActivity() as FridgeSetupActivity, SetupScheduleActivity::class.java))
        }

        requireView().findViewById<QRegularButton>(R.id.yes_button).setOnClickListener {
            (requireActivity() as FridgeSetupActivity).nextScreen()
        }


        requireView().findViewById<NanumSquareRoundRTextView>(R.id.fc_setup_battery_green)
            .setText(spannable)
    }
}
