/*
 * Runs the Wi-Fi router band step of fridge camera setup, where the user picks one of three band
 * tiles and then taps a continue button. Each tile tap stores its choice in gValue, shows only
 * that tile as selected and turns the button black. The button then acts on gValue: it goes to the
 * next screen, opens a dialog, or greys the button if nothing is chosen. A pink info panel slides
 * by its y position between three spots, and two underlined links open the FAQ activity.
 */
package am.smarter.smarter3.ui.fridge_cam.setup.newdesign

import am.smarter.smarter3.R
import am.smarter.smarter3.base.BaseFragment
import am.smarter.smarter3.ui.fridge_cam.setup.FridgeSetupActivity
import am.smarter.smarter3.ui.fridge_cam.setup.newdesign.compatibility.DualDialog
import am.smarter.smarter3.ui.fridge_cam.setup.newdesign.compatibility.WiFiCompatibilityFiveDialog
import am.smarter.smarter3.util.NanumSquareRoundRTextView
import am.smarter.smarter3.util.QRegularButton
import am.smarter.smarter3.views.spannable
import am.smarter.smarter3.views.underline

import android.content.Intent
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout

class SetupWifiCompatibilityFragment : BaseFragment() {

    // Selected router band: 1 = 2.4 GHz, 2 = 5 GHz, 3 = dual band, 0 = nothing selected
    private var gValue = 0
    /**
     * Screen height in pixels, set by addMarginTop during onViewCreated. The close handler moves
     * the panel's top edge to this y, which places the panel just below the visible screen.
     */
    var height: Int = 0

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fc_setup_wifi_compatibility, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpToolbar(view)
        setHasOptionsMenu(true)
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back)

        // All three tile listeners reset every tile's background, so only the tapped tile keeps
        // its selected drawable. Tapping twice just repeats the same state.
        requireView().findViewById<ImageView>(R.id.fc_setup_wifi_two_g).setOnClickListener {
            gValue = 1
            requireView().findViewById<ImageView>(R.id.fc_setup_wifi_two_g)
                .setBackgroundResource(R.drawable.ic_2_g_selected)
            requireView().findViewById<ImageView>(R.id.fc_setup_wifi_five_g)
                .setBackgroundResource(R.drawable.ic_5_g)
            requireView().findViewById<ImageView>(R.id.fc_setup_wifi_dual)
                .setBackgroundResource(R.drawable.ic_dual)
            requireView().findViewById<QRegularButton>(R.id.fc_setup_wifi_button)
                .setBackgroundResource(R.drawable.background_black_button)
        }
        requireView().findViewById<ImageView>(R.id.fc_setup_wifi_five_g).setOnClickListener {
            gValue = 2
            requireView().findViewById<ImageView>(R.id.fc_setup_wifi_two_g)
                .setBackgroundResource(R.drawable.ic_2_g)
            requireView().findViewById<ImageView>(R.id.fc_setup_wifi_five_g)
                .setBackgroundResource(R.drawable.ic_5_g_selected)
            requireView().findViewById<ImageView>(R.id.fc_setup_wifi_dual)
                .setBackgroundResource(R.drawable.ic_dual)
            requireView().findViewById<QRegularButton>(R.id.fc_setup_wifi_button)
                .setBackgroundResource(R.drawable.background_black_button)
        }
        requireView().findViewById<ImageView>(R.id.fc_setup_wifi_dual).setOnClickListener {
            gValue = 3
            requireView().findViewById<ImageView>(R.id.fc_setup_wifi_two_g)
                .setBackgroundResource(R.drawable.ic_2_g)
            requireView().findViewById<ImageView>(R.id.fc_setup_wifi_five_g)
                .setBackgroundResource(R.drawable.ic_5_g)
            requireView().findViewById<ImageView>(R.id.fc_setup_wifi_dual)
                .setBackgroundResource(R.drawable.ic_dual_selected)
            requireView().findViewById<QRegularButton>(R.id.fc_setup_wifi_button)
                .setBackgroundResource(R.drawable.background_black_button)
        }

        val string = spannable {
            underline(getString(R.string.setup_see_more))
        }
        requireView().findViewById<NanumSquareRoundRTextView>(R.id.fc_setup_wifi_see).text = string

        val what = spannable {
            underline(getString(R.string.setup_what_does))
        }
        requireView().findViewById<NanumSquareRoundRTextView>(R.id.fc_setup_wifi_what_does_this).text = what

        addMarginTop()

        requireView().findViewById<Button>(R.id.fc_setup_wifi_close).setOnClickListener {
            requireView().findViewById<View>(R.id.fc_setup_wifi_compatibility_dark_background).visibility = View.GONE
            // animate().y sets the panel's top edge, so a y equal to the screen height hides the
            // whole panel.
            requireView().findViewById<RelativeLayout>(R.id.fc_setup_pink).animate().y(height.toFloat())
        }
        requireView().findViewById<NanumSquareRoundRTextView>(R.id.fc_setup_wifi_what).setOnClickListener {
            openPopup()
        }

        requireView().findViewById<NanumSquareRoundRTextView>(R.id.fc_setup_wifi_what_does_this).setOnClickListener {
            startActivity(Intent(requireActivity() as FridgeSetupActivity, SetupFaqActivity::class.java))
        }

        requireView().findViewById<QRegularButton>(R.id.fc_setup_wifi_button).setOnClickListener {
            // gValue stays 0 until a tile is tapped, so the else branch only greys the button and
            // nothing moves forward. For example, after tapping 5 GHz, gValue is 2 and the 5 GHz
            // dialog opens.
            when (gValue) {
                1 -> { showContinue() }
                2 -> { showWiFiCompatibility() }
                3 -> { showDual() }
                else -> { empty() }
            }
        }

        requireView().findViewById<NanumSquareRoundRTextView>(R.id.fc_setup_wifi_see).setOnClickListener {
            startActivity(Intent(requireActivity() as FridgeSetupActivity, SetupFaqActivity::class.java))
        }
    }

    /**
     * Stores the display height and lowers the panel so only its top sixth of screen height shows.
     * With a height of 1920, 1920*5 = 9600 and 9600/6f = 1600.0, which leaves 320 px of the panel
     * visible. The multiply happens in Int before the float divide.
     */
    private fun addMarginTop() {
        val displayMetrics = DisplayMetrics()
        requireActivity().windowManager.defaultDisplay.getMetrics(displayMetrics)
        height = displayMetrics.heightPixels
        requireView().findViewById<RelativeLayout>(R.id.fc_setup_pink).animate().y(height * 5 / 6f)
    }

    private fun openPopup() {
        val value = TypedValue()
        // Reads the setup_wifi_compatibility resource with TypedValue.float, which uses the stored
        // float as is, with no density conversion. That value is the y the panel rises to.
        resources.getValue(R.dimen.setup_wifi_compatibility, value, true)
        requireView().findViewById<RelativeLayout>(R.id.fc_setup_pink).animate().y(value.float)
    }

    private fun showWiFiCompatibility() {
        val dialog = WiFiCompatibilityFiveDialog.newInstance()
        // fragmentManager is null when the fragment is not attached, and then the tap shows
        // nothing. The activity's class name is used only as the dialog tag.
        fragmentManager?.let { dialog.show(it, FridgeSetupActivity::class.java.name) }
    }

    /**
     * Assumes the host is FridgeSetupActivity, since the cast throws otherwise. Only the 2.4 GHz
     * choice leads here.
     */
    private fun showContinue() {
        (requireActivity() as FridgeSetupActivity).nextScreen()
    }

    private fun showDual() {
        val dialog = DualDialog.newInstance()
        fragmentManager?.let { dialog.show(it, FridgeSetupActivity::class.java.name) }
    }

    /**
     * The grey background marks the button as unusable until a tile is picked.
     */
    private fun empty() {
        requireView().findViewById<QRegularButton>(R.id.fc_setup_wifi_button)
            .setBackgroundResource(R.drawable.background_grey_button)
    }


    companion object {
        /**
         * Takes no arguments, so the fragment starts with gValue 0 and height 0.
         */
        fun newInstance(): SetupWifiCompatibilityFragment {
            return SetupWifiCompatibilityFragment()
        }
    }
}
