/*
 * Shows a full-screen photosensitivity warning during device setup and lets the user continue or
 * close it. onViewCreated works out a device type from the host activity. It then fills two text
 * views by setting a first segment and appending more, each segment coloured black or red across
 * its whole length. Only the third segment of the first text view depends on the device type. The
 * confirm button advances whichever setup activity hosts the dialog, and onStart stretches the
 * window to fill the screen.
 */
package am.smarter.smarter3.ui.fridge_cam.setup

import am.smarter.smarter3.R
import am.smarter.smarter3.model.DeviceType
import am.smarter.smarter3.ui.devices.setup.DeviceSetupActivity
import am.smarter.smarter3.util.NanumSquareRoundRTextView
import am.smarter.smarter3.util.QRegularButton
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.Window
import android.widget.ImageButton
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment

class PhotoEpilepsyDialog : DialogFragment() {

    companion object {
        fun newInstance(): PhotoEpilepsyDialog {
            val f = PhotoEpilepsyDialog()
            f.setStyle(STYLE_NO_TITLE, R.style.AddDialogStyleFull)

            return f
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_photoepilepsey_custompop, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Declared nullable; a null value reaches the else branch of the when below and gets the
        // default text.
        val deviceType: DeviceType?

        if (activity is FridgeSetupActivity) {
            deviceType = DeviceType.FRIDGE_CAMERA
        } else {
            deviceType = (activity as DeviceSetupActivity).type
        }

        val spannable = SpannableString(resources.getString(R.string.fridge_cam_setup_screen_5_warning_popup_main_if))
        // The span covers the whole segment, from 0 to its length, so each piece keeps its own
        // colour when appended after the others.
        spannable.setSpan(ForegroundColorSpan(ContextCompat.getColor(requireActivity(), R.color.black)), 0, spannable.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        // Assigning text replaces whatever the layout held, so this segment always starts the
        // first text view, and the next two segments are appended after it.
        requireView().findViewById<NanumSquareRoundRTextView>(R.id.fc_dialog_photoepilepsey_mainTxt).text = spannable

        val spannable2 = SpannableString(resources.getString(R.string.fridge_cam_setup_screen_5_warning_popup_main_your))
        spannable2.setSpan(ForegroundColorSpan(ContextCompat.getColor(requireActivity(), R.color.red)), 0, spannable2.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        requireView().findViewById<NanumSquareRoundRTextView>(R.id.fc_dialog_photoepilepsey_mainTxt).append(spannable2)

        // Coffee and the kettle types each get their own wording, with the two kettle types
        // sharing one string. Both fridge camera types, any other type and null all use the same
        // default string.
        val spannable3 = when(deviceType) {

            DeviceType.COFFEE_CLOUD -> SpannableString(resources.getString(R.string.fridge_cam_setup_screen_5_warning_popup_main_to_coffee))
            DeviceType.KETTLE_CLOUD -> SpannableString(resources.getString(R.string.fridge_cam_setup_screen_5_warning_popup_main_to_kettle))
            DeviceType.KETTLE_CLOUD_GOLD -> SpannableString(resources.getString(R.string.fridge_cam_setup_screen_5_warning_popup_main_to_kettle))
            DeviceType.FRIDGE_CAMERA -> SpannableString(resources.getString(R.string.fridge_cam_setup_screen_5_warning_popup_main_to))
            DeviceType.FRIDGE_CAMERA_ELECTROLUX -> SpannableString(resources.getString(R.string.fridge_cam_setup_screen_5_warning_popup_main_to))
            else -> SpannableString(resources.getString(R.string.fridge_cam_setup_screen_5_warning_popup_main_to))
        }

        spannable3.setSpan(ForegroundColorSpan(ContextCompat.getColor(requireActivity(), R.color.black)), 0, spannable3.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        requireView().findViewById<NanumSquareRoundRTextView>(R.id.fc_dialog_photoepilepsey_mainTxt).append(spannable3)

        val spannable4 = SpannableString(resources.getString(R.string.fridge_cam_setup_screen_5_warning_popup_if))
        spannable4.setSpan(ForegroundColorSpan(ContextCompat.getColor(requireActivity(), R.color.black)), 0, spannable4.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        // The second text view is reset the same way and then built from five segments alternating
        // black, red, black, red, black.
        requireView().findViewById<NanumSquareRoundRTextView>(R.id.fc_dialog_photoepilepsey_mainTxt2).text = spannable4

        val spannable5 = SpannableString(resources.getString(R.string.fridge_cam_setup_screen_5_warning_popup_photo))
        spannable5.setSpan(ForegroundColorSpan(ContextCompat.getColor(requireActivity(), R.color.red)), 0, spannable5.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        requireView().findViewById<NanumSquareRoundRTextView>(R.id.fc_dialog_photoepilepsey_mainTxt2).append(spannable5)

        val spannable6 = SpannableString(resources.getString(R.string.fridge_cam_setup_screen_5_warning_popup_or))
        spannable6.setSpan(ForegroundColorSpan(ContextCompat.getColor(requireActivity(), R.color.black)), 0, spannable6.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        requireView().findViewById<NanumSquareRoundRTextView>(R.id.fc_dialog_photoepilepsey_mainTxt2).append(spannable6)

        val spannable7 = SpannableString(resources.getString(R.string.fridge_cam_setup_screen_5_warning_popup_sensitive))
        spannable7.setSpan(ForegroundColorSpan(ContextCompat.getColor(requireActivity(), R.color.red)), 0, spannable7.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        requireView().findViewById<NanumSquareRoundRTextView>(R.id.fc_dialog_photoepilepsey_mainTxt2).append(spannable7)

        val spannable8 = SpannableString(resources.getString(R.string.fridge_cam_setup_screen_5_warning_popup_please))
        spannable8.setSpan(ForegroundColorSpan(ContextCompat.getColor(requireActivity(), R.color.black)), 0, spannable8.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        requireView().findViewById<NanumSquareRoundRTextView>(R.id.fc_dialog_photoepilepsey_mainTxt2).append(spannable8)

        requireView().findViewById<QRegularButton>(R.id.fc_dialog_shopConfirm_confirm_btn).setOnClickListener {
            // A DeviceSetupActivity host is advanced with onNext and the dialog is dismissed. Any
            // other host is cast to FridgeSetupActivity, which throws for other types, and is
            // advanced with nextScreen while the dialog stays shown.
            if (requireActivity() is DeviceSetupActivity) {
                val activity = requireActivity() as DeviceSetupActivity
                activity.onNext()
                dismiss()
            } else {
                val activity = requireActivity()
                (activity as FridgeSetupActivity).nextScreen()
            }
        }

        // The image button only closes the dialog and leaves the setup step where it is.
        requireView().findViewById<ImageButton>(R.id.fc_dialog_photoepilepsey_button).setOnClickListener {
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        val dialog = this.dialog
        // The dialog and its window exist by onStart, so these assertions hold. The window is then
        // sized to fill the screen in both directions.
        val window: Window = dialog!!.window!!
        window.setLayout(MATCH_PARENT, MATCH_PARENT)
    }
}
