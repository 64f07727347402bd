/*
 * Collects a Wi-Fi network name and password for one of two hosts: DeviceSetupActivity for generic
 * devices, or FridgeSetupActivity for the fridge camera. The name arrives through updateWifiName,
 * which fills the name field and currentNetwork, while tapping that field opens a WifiDialog. Two
 * identical text watchers keep the Next button grey until both fields are non-empty. On Next, the
 * device path checks a password length limit, hands the password to the activity and moves on. The
 * fridge path stores both values and then shows EnterNetworkWiFiDialog, whose OK button advances
 * the flow.
 */
package am.smarter.smarter3.ui.fridge_cam.setup.newdesign.blinkup

import am.smarter.smarter3.R
import am.smarter.smarter3.base.BaseFragment
import am.smarter.smarter3.data.SharedPref
import am.smarter.smarter3.model.DeviceType
import am.smarter.smarter3.ui.devices.product.WifiDialog
import am.smarter.smarter3.ui.devices.setup.DeviceSetupActivity
import am.smarter.smarter3.ui.fridge_cam.setup.FridgeSetupActivity
import am.smarter.smarter3.util.DialogUtils
import am.smarter.smarter3.util.NanumSquareRoundREditText
import am.smarter.smarter3.util.NanumSquareRoundRTextView
import am.smarter.smarter3.util.QRegularButton
import am.smarter.smarter3.util.QRegularTextView

import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

class EnterNetworkWiFiFragment : BaseFragment() {
    private var prefs: SharedPref? = null

    /**
     * Assigned only when the host is DeviceSetupActivity, and read only inside that same branch,
     * so it is initialised wherever it is used.
     */
    private lateinit var type: DeviceType

    /**
     * Created once per fragment instance and reused each time the name field is tapped.
     */
    var networksDialog = WifiDialog.newInstance()
    /**
     * Stays empty until updateWifiName runs; it is the network name handed to setWifiDetails in
     * the fridge path.
     */
    var currentNetwork: String = ""
    /**
     * True means the next tap on the toggle reveals the password and switches the label to the
     * hide text; false means the next tap masks it again.
     */
    var showPassword: Boolean = true

    companion object {
        private const val REQUEST_CODE_ASK_PERMISSIONS = 1234

        fun newInstance(): EnterNetworkWiFiFragment = EnterNetworkWiFiFragment()
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.fc_setup_enter_network, container, false)
        prefs = requireActivity().let { SharedPref(it) }

        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setUpToolbar(view)
        // Lets this fragment receive onOptionsItemSelected, where the home item from the toolbar's
        // back arrow is handled.
        setHasOptionsMenu(true)
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back)

        if (requireActivity() is DeviceSetupActivity) {
            type = (activity as DeviceSetupActivity).type
        }

        requireView().findViewById<QRegularTextView>(R.id.enter_network_view_password).setOnClickListener {
            if(showPassword){
                showPassword = false
                requireView().findViewById<QRegularTextView>(R.id.enter_network_view_password).text = getString(R.string.fc_setup_enter_hide_password)
                requireView().findViewById<NanumSquareRoundREditText>(R.id.enter_network_password_editText).inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
                // Changing inputType can move the cursor, so the selection is put back at the end
                // of the typed text.
                requireView().findViewById<NanumSquareRoundREditText>(R.id.enter_network_password_editText).setSelection(requireView().findViewById<NanumSquareRoundREditText>(R.id.enter_network_password_editText).text!!.length)
            } else {
                showPassword = true
                requireView().findViewById<QRegularTextView>(R.id.enter_network_view_password).text = getString(R.string.fc_setup_enter_view_password)
                requireView().findViewById<NanumSquareRoundREditText>(R.id.enter_network_password_editText).inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                requireView().findViewById<NanumSquareRoundREditText>(R.id.enter_network_password_editText).setSelection(requireView().findViewById<NanumSquareRoundREditText>(R.id.enter_network_password_editText).text!!.length)
            }
        }

        // Both watchers apply the same rule: the button turns black only when both fields are
        // non-empty. For example, the name "Home" with an empty password gives grey, and any
        // password then gives black. The colour is only a cue; the click handler checks the fields
        // again.
        requireView().findViewById<NanumSquareRoundRTextView>(R.id.enter_network_name_textView).addTextChangedListener(object :
            TextWatcher {
            override fun afterTextChanged(s: Editable) {
                if(requireView().findViewById<NanumSquareRoundRTextView>(R.id.enter_network_name_textView).text.isNotEmpty()){
                    if(requireView().findViewById<NanumSquareRoundREditText>(R.id.enter_network_password_editText).text!!.isEmpty()){
                        requireView().findViewById<QRegularButton>(R.id.enter_network_button).setBackgroundResource(R.drawable.background_grey_button)
                    }else{
                        requireView().findViewById<QRegularButton>(R.id.enter_network_button).setBackgroundResource(R.drawable.background_black_button)
                    }
                }else{
                    requireView().findViewById<QRegularButton>(R.id.enter_network_button).setBackgroundResource(R.drawable.background_grey_button)
                }
            }
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })

        // When user press Next button, proceed if password is entered.
        requireView().findViewById<QRegularButton>(R.id.enter_network_button).setOnClickListener {
            // An empty name ends the click silently and leaves the button colour unchanged.
            if(requireView().findViewById<NanumSquareRoundRTextView>(R.id.enter_network_name_textView).text.isEmpty()){
                return@setOnClickListener
            }

            if(requireView().findViewById<NanumSquareRoundREditText>(R.id.enter_network_password_editText).text!!.isEmpty()){
                requireView().findViewById<QRegularButton>(R.id.enter_network_button).setBackgroundResource(R.drawable.background_grey_button)
                return@setOnClickListener
            }else{
                requireView().findViewById<QRegularButton>(R.id.enter_network_button).setBackgroundResource(R.drawable.background_black_button)
            }
            if (requireActivity() is DeviceSetupActivity) {
                val password = requireView().findViewById<NanumSquareRoundREditText>(R.id.enter_network_password_editText).text!!.toString()
                // A 31-character password passes here, while a 32-character one shows the error
                // dialog and stops. Other device types have no length check.
                if (type == DeviceType.KETTLE || type == DeviceType.COFFEE) {
                    // kettle and coffee devices cannot take in more than 31 characters
                    if (password.length > 31) {
                        DialogUtils.showDialog(activity, R.string.password_too_long_message)
                        return@setOnClickListener
                    }
                }
                // finishNetworkPage reads the password straight from the field; the network name
                // already reached the activity through setNetworkName in updateWifiName.
                finishNetworkPage(currentNetwork)
            } else {
                (requireActivity() as FridgeSetupActivity).hideSoftKeyboard()
                (requireActivity() as FridgeSetupActivity).setWifiDetails(currentNetwork, requireView().findViewById<NanumSquareRoundREditText>(R.id.enter_network_password_editText).text!!.toString())
                // The Wi-Fi details are stored on the activity before the confirmation dialog
                // appears, so they are already set when its OK button calls nextScreen.
                showDialog()
            }
        }

        requireView().findViewById<NanumSquareRoundREditText>(R.id.enter_network_password_editText).addTextChangedListener(object :
            TextWatcher {
            override fun afterTextChanged(s: Editable) {
                if(requireView().findViewById<NanumSquareRoundRTextView>(R.id.enter_network_name_textView).text.isNotEmpty()){
                    if(requireView().findViewById<NanumSquareRoundREditText>(R.id.enter_network_password_editText).text!!.isEmpty()){
                        requireView().findViewById<QRegularButton>(R.id.enter_network_button).setBackgroundResource(R.drawable.background_grey_button)
                    }else{
                        requireView().findViewById<QRegularButton>(R.id.enter_network_button).setBackgroundResource(R.drawable.background_black_button)
                    }
                }else{
                    requireView().findViewById<QRegularButton>(R.id.enter_network_button).setBackgroundResource(R.drawable.background_grey_button)
                }
            }
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })

        requireView().findViewById<NanumSquareRoundRTextView>(R.id.enter_network_name_textView).setOnClickListener {
            // The dialog is shown through childFragmentManager, so it belongs to this fragment.
            networksDialog.show(childFragmentManager, "")
        }

    }

    /**
     * Requires a DeviceSetupActivity host: it sets the password before calling onNext so the next
     * step can read it.
     */
    private fun finishNetworkPage(currentNetwork: String) {
        (requireActivity() as DeviceSetupActivity).setPassword(requireView().findViewById<NanumSquareRoundREditText>(R.id.enter_network_password_editText).text.toString())
        (requireActivity() as DeviceSetupActivity).onNext()
    }

    private fun showDialog() {
        val frag = EnterNetworkWiFiDialog.newInstance()
        // Uses the manager this fragment belongs to rather than its child manager; if that manager
        // is null, no dialog is shown.
        val ft = fragmentManager
        ft?.let { frag.show(it, DeviceSetupActivity::class.java.name) }
    }

    // Toolbar back button returns to the previous setup step.
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // The isAdded check keeps requireActivity from throwing if the item arrives after
                // the fragment has been detached.
                if (isAdded) {
                    if (requireActivity() is DeviceSetupActivity) {
                        (requireActivity() as DeviceSetupActivity).onBack()
                    } else {
                        (requireActivity() as FridgeSetupActivity).previousScreen()
                    }
                }
            }
            else -> return super.onOptionsItemSelected(item)
        }

        // Only the home item reaches here, so it is reported as handled; other items return
        // through super.
        return true
    }

    fun updateWifiName(name: String) {
        // Setting the text fires the name watcher, which recolours the Next button at once.
        // requireView throws if this runs before the view exists or after it has been destroyed.
        requireView().findViewById<NanumSquareRoundRTextView>(R.id.enter_network_name_textView).text = name
        currentNetwork = name
        if (requireActivity() is DeviceSetupActivity) {
            (activity as DeviceSetupActivity).setNetworkName(name)
        }
    }
}
