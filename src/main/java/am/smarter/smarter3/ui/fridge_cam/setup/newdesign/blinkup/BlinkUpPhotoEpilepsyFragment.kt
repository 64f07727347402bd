/*
 * Shows a warning screen in the fridge camera setup flow and moves the setup forward when its
 * confirm button is pressed. The screen has two paragraphs, each built from separate string
 * resources and colored in black and red segments. onCreateView inflates the layout. onViewCreated
 * then sets up the toolbar and builds each paragraph by setting its first segment as the text and
 * appending the rest in reading order. It finally connects the button to the host activity. The
 * only state is held in the views, and the host must be a FridgeSetupActivity for the button to
 * work.
 */
package am.smarter.smarter3.ui.fridge_cam.setup.newdesign.blinkup

import am.smarter.smarter3.R
import am.smarter.smarter3.base.BaseFragment
import am.smarter.smarter3.ui.fridge_cam.setup.FridgeSetupActivity
import am.smarter.smarter3.util.NanumSquareRoundRTextView
import am.smarter.smarter3.util.QRegularButton

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat

/**
 * Has no fields of its own; every value is read from resources and the layout when the view is
 * created.
 */
class BlinkUpPhotoEpilepsyFragment : BaseFragment() {

    override
    fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fc_blink_up_epilepsy_fragment, container, false)
    }

    override
    fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The toolbar is set up from the freshly inflated view before mToolbar is given the
        // back-arrow icon, and setHasOptionsMenu(true) lets this fragment take part in the options
        // menu.
        setUpToolbar(view)
        setHasOptionsMenu(true)
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back)

        //FIRST TEXTVIEW
        val firstTxt = SpannableString(resources.getString(R.string.fridge_cam_setup_screen_5_warning_popup_main_if))
        // Each segment is colored from index 0 to its full length with SPAN_EXCLUSIVE_EXCLUSIVE,
        // so text appended after it does not pick up its color.
        firstTxt.setSpan(ForegroundColorSpan(ContextCompat.getColor(requireActivity(), R.color.black)),
                0, // start
                firstTxt.length, // end
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        val mainText = requireView().findViewById<NanumSquareRoundRTextView>(R.id.fc_blink_up_epilepsy_mainTxt)
        // Assigning text replaces whatever the layout held, so this has to come before the appends
        // below; moving it after them would throw away the appended segments.
        mainText.text = firstTxt

        //SPAN FIRST TEXT RED PART
        val firstSpan = SpannableString(resources.getString(R.string.fridge_cam_setup_screen_5_warning_popup_main_your))
        firstSpan.setSpan(ForegroundColorSpan(ContextCompat.getColor(requireActivity(), R.color.blink_up_red)),
                0, // start
                firstSpan.length, // end
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // append keeps the spans already in the view and adds this red segment at the end, so the
        // first paragraph reads black, red, black.
        requireView().findViewById<NanumSquareRoundRTextView>(R.id.fc_blink_up_epilepsy_mainTxt).append(firstSpan)

        //LAST TEXT DESCRIPTION
        val secondSpan = SpannableString(resources.getString(R.string.fridge_cam_setup_screen_5_warning_popup_main_to))
        secondSpan.setSpan(ForegroundColorSpan(ContextCompat.getColor(requireActivity(), R.color.black)),
                0, // start
                secondSpan.length, // end
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Last segment of the first paragraph, back in black.
        requireView().findViewById<NanumSquareRoundRTextView>(R.id.fc_blink_up_epilepsy_mainTxt).append(secondSpan)

        //SECOND DESCRIPTION TEXT
        val secondTxt = SpannableString(resources.getString(R.string.fridge_cam_setup_screen_5_warning_popup_if))
        secondTxt.setSpan(ForegroundColorSpan(ContextCompat.getColor(requireActivity(), R.color.black)),
                0, // start
                secondTxt.length, // end
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        val secondMainText = requireView().findViewById<NanumSquareRoundRTextView>(R.id.fc_blink_up_epilepsy_mainTxt2)
        // The second paragraph repeats the pattern of setting the first segment and then appending
        // the rest in order, ending up as black, red, black, red, black.
        secondMainText.text = secondTxt

        //SPAN SECOND TEXT RED ONE
        val secondTxtSpan = SpannableString(resources.getString(R.string.fridge_cam_setup_screen_5_warning_popup_photo))
        secondTxtSpan.setSpan(ForegroundColorSpan(ContextCompat.getColor(requireActivity(), R.color.blink_up_red)),
                0, // start
                secondTxtSpan.length, // end
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        requireView().findViewById<NanumSquareRoundRTextView>(R.id.fc_blink_up_epilepsy_mainTxt2).append(secondTxtSpan)

        //OR TEXT
        val orTxt = SpannableString(resources.getString(R.string.fridge_cam_setup_screen_5_warning_popup_or))
        orTxt.setSpan(ForegroundColorSpan(ContextCompat.getColor(requireActivity(), R.color.black)),
                0, // start
                orTxt.length, // end
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        requireView().findViewById<NanumSquareRoundRTextView>(R.id.fc_blink_up_epilepsy_mainTxt2).append(orTxt)

        //THIRD TEXT RED ONE
        val thirdtTxtSpan = SpannableString(resources.getString(R.string.fridge_cam_setup_screen_5_warning_popup_sensitive))
        thirdtTxtSpan.setSpan(ForegroundColorSpan(ContextCompat.getColor(requireActivity(), R.color.blink_up_red)),
                0, // start
                thirdtTxtSpan.length, // end
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Second red segment of the second paragraph, placed after the black connecting text.
        requireView().findViewById<NanumSquareRoundRTextView>(R.id.fc_blink_up_epilepsy_mainTxt2).append(thirdtTxtSpan)

        //SPAN SECOND TEXT DESCRIPTION
        val thirdTxtDescription = SpannableString(resources.getString(R.string.fridge_cam_setup_screen_5_warning_popup_please))
        thirdTxtDescription.setSpan(ForegroundColorSpan(ContextCompat.getColor(requireActivity(), R.color.black)),
                0, // start
                thirdTxtDescription.length, // end
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        requireView().findViewById<NanumSquareRoundRTextView>(R.id.fc_blink_up_epilepsy_mainTxt2).append(thirdTxtDescription)

        // The confirm button advances the setup through the host; the cast throws
        // ClassCastException if this fragment is hosted by any other activity.
        requireView().findViewById<QRegularButton>(R.id.fc_blink_up_epilepsy_confirm_btn).setOnClickListener(object : View.OnClickListener {
            override
            fun onClick(v: View?) {
                (requireActivity() as FridgeSetupActivity).nextScreen()
            }
        })
    }

    companion object {
        /**
         * Takes no arguments, so the fragment carries no Bundle state and is rebuilt the same way
         * after recreation.
         */
        fun newInstance() = BlinkUpPhotoEpilepsyFragment()
    }
}
