/*
 * Displays one reward's title, subtitle and explanation. newInstance packs the three strings into
 * the arguments bundle. onCreateView copies them into fields, and onViewCreated writes those
 * fields into three text views. onViewCreated also installs the layout's toolbar as the action
 * bar; its navigation click closes the host activity. Only DetailPointActivity can host this
 * fragment, because the toolbar setup casts the activity to that type.
 */
package am.smarter.smarter3.ui.fridge_cam.settings.rewards

import am.smarter.smarter3.R

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment

class DetailPointFragment : Fragment() {
    companion object {
        /**
         * These keys must match the ones read in onCreateView. DetailPointActivity passes through
         * the same three keys it receives from EarnPointFragment.
         */
        fun newInstance(titleDetail: String, subtitleDetail: String, explanation: String) =
            DetailPointFragment().apply {
                arguments = Bundle().apply {
                    putString("title", titleDetail)
                    putString("subtitle", subtitleDetail)
                    putString("explanation", explanation)
                }
            }
    }

    /**
     * These empty defaults stay in the text views when the fragment is created without an
     * arguments bundle.
     */
    private var titleDetail: String = ""
    private var subtitleDetail: String = ""
    private var explanation: String = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View = inflater.inflate(R.layout.fc_detail_point_fragment, container, false)

        val bundle = this.arguments
        if (bundle != null) {
            // The arguments are read in onCreateView, so the fields are set before onViewCreated
            // copies them into the views.
            titleDetail = bundle.getString("title")!!
            subtitleDetail = bundle.getString("subtitle")!!
            explanation = bundle.getString("explanation")!!
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // back button
        val toolbar = requireView().findViewById<Toolbar>(R.id.fc_detail_toolbar)
        toolbar.title = ""
        (requireActivity() as DetailPointActivity).setSupportActionBar(requireView().findViewById(R.id.fc_detail_toolbar))
        requireView().findViewById<Toolbar>(R.id.fc_detail_toolbar).setNavigationOnClickListener {
            // Back closes the whole activity rather than popping a fragment, because this fragment
            // is the activity's only content.
            requireActivity().finish()
        }

        // title
        val textTitle = requireView().findViewById<TextView>(R.id.fc_detail_textView)
        textTitle.text = titleDetail

        // subtitle
        val textSubtitle = requireView().findViewById<TextView>(R.id.fc_detail_subtitle_textView)
        textSubtitle.text = subtitleDetail

        // explanation
        val textExplanation = requireView().findViewById<TextView>(R.id.fc_detail_explanation_textView)
        textExplanation.text = explanation
    }
}
