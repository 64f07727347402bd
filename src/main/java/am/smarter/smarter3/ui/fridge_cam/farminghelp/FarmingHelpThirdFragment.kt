/*
 * Last help page. Its button reports through InteractionListener, and FarmingHelpActivity answers
 * that call by opening AnnotateActivity. The listener is bound in onAttach, which rejects hosts
 * that do not implement the interface. The click handler is attached in onViewCreated, so it uses
 * that listener.
 */
package am.smarter.smarter3.ui.fridge_cam.farminghelp

import am.smarter.smarter3.R
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment

class FarmingHelpThirdFragment : Fragment() {
    /**
     * Set in onAttach, which runs before onViewCreated wires the button to it.
     */
    lateinit var listener: InteractionListener

    interface InteractionListener {
        fun onFragmentInteraction()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fc_farming_help_third_fragment, container, false)
    }

    /**
     * Looks up the button by id in the inflated layout and forwards its clicks to the host.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (requireView().findViewById(R.id.fc_farming_help_join_beta_button) as Button).setOnClickListener {
            listener.onFragmentInteraction()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws when the host lacks the interface, so a missing implementation surfaces as soon
        // as the page is attached.
        if (context is InteractionListener) {
            listener = context
        } else {
            throw RuntimeException(
                context.toString() + " must implement InteractionListener"
            )
        }
    }

    companion object {

        fun newInstance(): FarmingHelpThirdFragment {
            return FarmingHelpThirdFragment()
        }
    }
}
