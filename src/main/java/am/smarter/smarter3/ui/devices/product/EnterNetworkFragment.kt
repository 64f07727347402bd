/*
 * Collects the Wi-Fi network name and password for device setup and passes them to whichever setup
 * activity hosts the fragment. The name field is filled only through updateWifiName, and tapping
 * that field opens the shared WifiDialog. The password is typed in, can be shown or masked, and
 * can be remembered through a switch backed by prefs. Both text watchers apply the same rule to
 * the done button's look, and the done click goes either through finishNetworkPage to
 * DeviceSetupActivity or straight to FridgeSetupActivity.
 */
package am.smarter.smarter3.ui.devices.product

import am.smarter.smarter3.R
import am.smarter.smarter3.base.BaseFragment
import am.smarter.smarter3.data.SharedPref
import am.smarter.smarter3.model.DeviceType
import am.smarter.smarter3.ui.devices.setup.DeviceSetupActivity
import am.smarter.smarter3.ui.fridge_cam.setup.FridgeSetupActivity
import am.smarter.smarter3.util.DialogUtils
import am.smarter.smarter3.util.NanumSquareRoundREditText
import am.smarter.smarter3.util.NanumSquareRoundRTextView
import am.smarter.smarter3.util.SavedNetworksHelper

import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.InputType
import android.text.TextWatcher
import android.util.Pair
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ToggleButton

import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat

class EnterNetworkFragment : BaseFragment() {

	companion object {
		fun newInstance(): EnterNetworkFragment =
				EnterNetworkFragment()

		private const val REQUEST_CODE_ASK_PERMISSIONS = 1234
	}

	/**
	 * Created in onCreateView, so it exists before onViewCreated reads the remembered password.
	 */
	private lateinit var prefs: SharedPref
	/**
	 * Assigned only when the host is DeviceSetupActivity; the done handler reads it only in that
	 * branch, since reading it unassigned would throw.
	 */
	private lateinit var type: DeviceType
	/**
	 * One dialog instance is kept and reused for every tap on the name field.
	 */
	var networksDialog: WifiDialog = WifiDialog.newInstance()
	/**
	 * Empty until updateWifiName runs; it is passed on as the SSID.
	 */
	var currentNetwork = ""

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		val view = inflater.inflate(R.layout.enter_network_fragment, container, false)
		prefs = SharedPref(requireActivity())
		return view
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		setUpToolbar(view)
		setHasOptionsMenu(true)
		mToolbar.setNavigationIcon(R.drawable.ic_arrow_back)
		val title = requireView().findViewById<NanumSquareRoundREditText>(R.id.enter_network_detail_title)
		// Html.fromHtml lets markup in the string resource show as styled text.
		title.setText(Html.fromHtml(title.resources.getString(R.string.fridge_cam_setup_wifi_subtitle)))

		title.setOnClickListener{
			WifiInfoDialog.newInstance().show(childFragmentManager, "")
		}

		if (requireActivity() is DeviceSetupActivity){
		}
		if (requireActivity() is DeviceSetupActivity) {
			type = (activity as DeviceSetupActivity).type
		}
		// Restores a remembered password and turns the switch on; the switch listener is attached
		// later, so this does not write the value back to prefs.
		if (prefs.wifiPassword.isNotEmpty()) {
			requireView().findViewById<NanumSquareRoundREditText>(R.id.enter_network_password_editText).setText(prefs.wifiPassword)
			requireView().findViewById<SwitchCompat>(R.id.enter_wifi_switch).isChecked = true
		}

		// The eye toggle switches between plain text without suggestions and masked password
		// input, swaps the icon, then puts the cursor at the end of the text.
		requireView().findViewById<ToggleButton>(R.id.enter_wifi_switch_eye).setOnCheckedChangeListener { _, isChecked ->
			if (isChecked) {
				requireView().findViewById<NanumSquareRoundREditText>(R.id.enter_network_password_editText).inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
				requireView().findViewById<ToggleButton>(R.id.enter_wifi_switch_eye).buttonDrawable = ContextCompat.getDrawable(requireActivity(), R.drawable.ic_wifi_eye)
				requireView().findViewById<NanumSquareRoundREditText>(R.id.enter_network_password_editText).setSelection(requireView().findViewById<NanumSquareRoundREditText>(R.id.enter_network_password_editText).text.length)
			} else {
				requireView().findViewById<NanumSquareRoundREditText>(R.id.enter_network_password_editText).inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
				requireView().findViewById<ToggleButton>(R.id.enter_wifi_switch_eye).buttonDrawable = ContextCompat.getDrawable(requireActivity(), R.drawable.ic_wifi_no_eye)
				requireView().findViewById<NanumSquareRoundREditText>(R.id.enter_network_password_editText).setSelection(requireView().findViewById<NanumSquareRoundREditText>(R.id.enter_network_password_editText).text.length)
			}
		}

		// Turning the switch on stores the password as typed at that moment, and turning it off
		// clears it; saveNetworkData also reads this switch before saving.
		requireView().findViewById<SwitchCompat>(R.id.enter_wifi_switch).setOnCheckedChangeListener { _, isChecked ->
			if (isChecked) {
				prefs.wifiPassword = requireView().findViewById<NanumSquareRoundREditText>(R.id.enter_network_password_editText).text.toString()
			} else {
				prefs.wifiPassword = ""
			}
		}

		// The button looks enabled only when both name and password are non-empty, e.g. name
		// "Home" with an empty password gives the disabled drawable; the password watcher below
		// applies the same rule.
		requireView().findViewById<NanumSquareRoundRTextView>(R.id.enter_network_name_textView).addTextChangedListener(object : TextWatcher {
			override fun afterTextChanged(s: Editable) {
				if (requireView().findViewById<NanumSquareRoundRTextView>(R.id.enter_network_name_textView).length() > 0) {
					if (requireView().findViewById<NanumSquareRoundREditText>(R.id.enter_network_password_editText).text.isEmpty()) {
						requireView().findViewById<Button>(R.id.enter_wifi_done).setBackgroundResource(R.drawable.ic_network_next_disable)
					} else {
						requireView().findViewById<Button>(R.id.enter_wifi_done).setBackgroundResource(R.drawable.ic_network_next)
					}
				} else {
					requireView().findViewById<Button>(R.id.enter_wifi_done).setBackgroundResource(R.drawable.ic_network_next_disable)
				}
			}

			override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

			}

			override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

			}
		})

		// Only the background changes with the input, so the button stays clickable: an empty name
		// does nothing, and an empty password only redraws the disabled look.
		requireView().findViewById<Button>(R.id.enter_wifi_done).setOnClickListener{
			if (requireView().findViewById<NanumSquareRoundRTextView>(R.id.enter_network_name_textView).length() == 0){

			} else {
				if (requireView().findViewById<NanumSquareRoundREditText>(R.id.enter_network_password_editText).text.isEmpty()) {
					requireView().findViewById<Button>(R.id.enter_wifi_done).setBackgroundResource(R.drawable.ic_network_next_disable)
				} else {
					requireView().findViewById<Button>(R.id.enter_wifi_done).setBackgroundResource(R.drawable.ic_network_next)
					when {
						requireActivity() is DeviceSetupActivity -> {
							val password = requireView().findViewById<NanumSquareRoundREditText>(R.id.enter_network_password_editText).text.toString()
							// Kettle and coffee devices take at most 31 password characters
							if ((type == DeviceType.KETTLE) || (type == DeviceType.COFFEE)) {
								when {
									// A 32-character password for these types shows the dialog and
									// stays on this page; 31 characters go on.
									password.length > 31 -> {
										DialogUtils.showDialog(
												activity,
												R.string.password_too_long_message
										)
									}
									else -> {
										finishNetworkPage(currentNetwork)
									}
								}
							} else {
								finishNetworkPage(currentNetwork)
							}
						}
						else -> {
							// Any host that is not DeviceSetupActivity is cast to
							// FridgeSetupActivity, which gets the keyboard hidden, both details
							// and the next screen.
							val activity = (requireActivity() as FridgeSetupActivity)
							activity.hideSoftKeyboard()
							activity.setWifiDetails(currentNetwork, requireView().findViewById<NanumSquareRoundREditText>(R.id.enter_network_password_editText).text.toString())
							activity.nextScreen()
						}
					}
				}
			}
		}
		requireView().findViewById<NanumSquareRoundREditText>(R.id.enter_network_password_editText).addTextChangedListener(object : TextWatcher {
			override fun afterTextChanged(s: Editable) {
				if (requireView().findViewById<NanumSquareRoundRTextView>(R.id.enter_network_name_textView).length() > 0) {
					if (requireView().findViewById<NanumSquareRoundREditText>(R.id.enter_network_password_editText).text.isEmpty()) {
						requireView().findViewById<Button>(R.id.enter_wifi_done).setBackgroundResource(R.drawable.ic_network_next_disable)
					} else {
						requireView().findViewById<Button>(R.id.enter_wifi_done).setBackgroundResource(R.drawable.ic_network_next)
					}
				} else {
					requireView().findViewById<Button>(R.id.enter_wifi_done).setBackgroundResource(R.drawable.ic_network_next_disable)
				}
			}

			override fun beforeTextChanged(s: CharSequence, start: Int,
										   count: Int, after: Int) {
			}

			override fun onTextChanged(s: CharSequence, start: Int,
									   before: Int, count: Int) {
			}
		})
		requireView().findViewById<NanumSquareRoundRTextView>(R.id.enter_network_name_textView).setOnClickListener {
			// The instance is dismissed first if it is already attached, so the same fragment is
			// not shown twice.
			if (networksDialog.isAdded) {
				networksDialog.dismissAllowingStateLoss()
			}
			networksDialog.show(childFragmentManager, WifiDialog::class.java.canonicalName)
		}
	}

	/**
	 * Saves the network if remembering is on, hands the password to the activity, then moves on,
	 * so the save happens before the next step.
	 */
	private fun finishNetworkPage(currentNetwork: String) {
		saveNetworkData(currentNetwork, requireView().findViewById<NanumSquareRoundREditText>(R.id.enter_network_password_editText).text.toString())
		(requireActivity() as DeviceSetupActivity).setPassword(requireView().findViewById<NanumSquareRoundREditText>(R.id.enter_network_password_editText).text.toString())
		(requireActivity() as DeviceSetupActivity).onNext()
	}

	/**
	 * Does nothing unless the remember switch is on. Otherwise it replaces any entry with the same
	 * SSID, which moves it to the end: [("A","x"),("B","y")] saved with ("A","z") becomes
	 * [("B","y"),("A","z")].
	 */
	private fun saveNetworkData(ssid: String, password: String) {
		if (!requireView().findViewById<SwitchCompat>(R.id.enter_wifi_switch).isChecked) return
		val networks = SavedNetworksHelper.getNetworks(requireActivity())
		for (network in networks) {
			if (network.first.compareTo(ssid) == 0) {
				// Iteration stops right after the removal, so the loop never goes on over the
				// changed list.
				networks.remove(network)
				break
			}
		}
		networks.add(Pair(ssid, password))
		SavedNetworksHelper.saveNetworks(requireActivity(), networks)
	}

	/**
	 * Home goes back one step in either setup activity and returns true to consume the event;
	 * other items go to the superclass.
	 */
	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		when (item.itemId) {
			android.R.id.home ->
				if (isAdded){
					if (requireActivity() is DeviceSetupActivity){
						(requireActivity() as DeviceSetupActivity).onBack()
					} else {
						(requireActivity() as FridgeSetupActivity).previousScreen()
					}
				}
			else ->
				return super.onOptionsItemSelected(item)
		}
		return true
	}

	/**
	 * Setting the text fires the name watcher, so the done button's look updates too. The name is
	 * kept for the done click and, in DeviceSetupActivity, also passed to the activity.
	 */
	fun updateWifiName(name: String){
		requireView().findViewById<NanumSquareRoundRTextView>(R.id.enter_network_name_textView).text = name
		currentNetwork = name

		if (requireActivity() is DeviceSetupActivity) {
			(activity as DeviceSetupActivity).setNetworkName(name)
		}
	}
}
