/*
 * Second help page: it only inflates a static layout and has no listener or behaviour of its own.
 */
package am.smarter.smarter3.ui.fridge_cam.farminghelp

import am.smarter.smarter3.R
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

class FarmingHelpSecondFragment : Fragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment

        return inflater.inflate(R.layout.fc_farming_help_second_fragment, container, false)
    }

    companion object {

        /**
         * Takes no arguments, so every page instance is identical.
         */
        fun newInstance(): FarmingHelpSecondFragment {
            return FarmingHelpSecondFragment()
        }
    }
}
