/*
 * First help page. It inflates its layout and installs its own toolbar as the host activity's
 * action bar. The toolbar's navigation click is reported through FirstBackInteractionListener, and
 * the host must implement that interface. The host is cast to FarmingHelpActivity when the toolbar
 * is installed, so this page only works inside that activity.
 */
package am.smarter.smarter3.ui.fridge_cam.farminghelp

import am.smarter.smarter3.R
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import kotlinx.android.synthetic.main.fc_farming_help_first_fragment.view.*

class FarmingHelpFirstFragment : androidx.fragment.app.Fragment() {

    // Assigned in onAttach before any view exists, so the navigation click can always reach it.
    lateinit var listener: FirstBackInteractionListener

    interface FirstBackInteractionListener {
        fun backFragmentInteraction()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment

        return inflater.inflate(R.layout.fc_farming_help_first_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // An empty title keeps the toolbar from showing the activity label.
        requireView().fc_farming_help_first_fragment_toolbar.title = ""

        (activity as FarmingHelpActivity).setSupportActionBar(requireView().fc_farming_help_first_fragment_toolbar)
        // FarmingHelpActivity handles this by finishing.
        requireView().fc_farming_help_first_fragment_toolbar.setNavigationOnClickListener {
            listener.backFragmentInteraction()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement the interface fails at attach time rather than later on a
        // click.
        if (context is FirstBackInteractionListener) {
            listener = context
        } else {
            throw RuntimeException(
                context.toString() + " must implement InteractionListener"
            )
        }
    }

    companion object {

        fun newInstance(): FarmingHelpFirstFragment {
            return FarmingHelpFirstFragment()
        }
    }
}
