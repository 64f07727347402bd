/*
 * Shows a tappable list of nearby 2.4 GHz networks and passes the chosen SSID to the host
 * activity. onViewCreated starts scanNetworks, which checks Wi-Fi and the fine location
 * permission, shows the cached scan, registers scanReceiver and starts a new scan. Each
 * scan-results broadcast runs showScanResults again, which refills NetworksAdapter. A tap goes
 * through the adapter's callback to onNetworkPicked, which reports to the activity and closes the
 * dialog, and onDestroyView unregisters the receiver.
 */
package am.smarter.smarter3.ui.devices.product

import am.smarter.smarter3.R
import am.smarter.smarter3.util.Wifi

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Lists the Wi-Fi networks the phone can see, from a WifiManager scan, and hands the SSID the user
 * taps to the host activity, which must implement ReceiverListener.
 */
class WifiDialog : DialogFragment() {

    /**
     * Implemented by the setup activities; receives the SSID picked in the dialog.
     */
    interface ReceiverListener {
        fun updateWifiName(name: String)
    }

    companion object {
        private const val REQUEST_CODE_ASK_PERMISSIONS = 1234
        /**
         * Frequencies in MHz. The devices join 2.4 GHz networks only (channels 2412 to 2484), so
         * 5 GHz results (from 5150 up) are left out.
         */
        private const val MAX_FREQUENCY_2_4_GHZ = 2600

        @JvmStatic
        fun newInstance(): WifiDialog {
            val dialog = WifiDialog()
            dialog.setStyle(STYLE_NO_TITLE, R.style.AddExpiryDialogStyle)
            return dialog
        }
    }

    /**
     * Rows call back with the tapped network's SSID. The adapter lives as long as the fragment,
     * while the RecyclerView is rebuilt with each new view.
     */
    private val adapter = NetworksAdapter { ssid -> onNetworkPicked(ssid) }
    /**
     * scanNetworks can run twice, once from onViewCreated and again after a permission grant, so
     * this flag keeps scanReceiver registered only once. It also keeps onDestroyView from
     * unregistering a receiver that was never registered, which would throw
     * IllegalArgumentException.
     */
    private var receiverRegistered = false

    private val scanReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == WifiManager.SCAN_RESULTS_AVAILABLE_ACTION) {
                showScanResults()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.networks_dialog, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val list = view.findViewById<RecyclerView>(R.id.networks_dialog_recyclerView)
        list.layoutManager = LinearLayoutManager(requireActivity())
        list.adapter = adapter
        scanNetworks()
    }

    /**
     * Shows what the last scan found at once, then asks for a new scan whose results replace the
     * list when they arrive. A scan needs Wi-Fi on and the location permission.
     */
    private fun scanNetworks() {
        // With Wi-Fi off no scan starts, and the message takes the list's place.
        if (!Wifi.isWifiEnabled(requireActivity())) {
            showMessage(R.string.no_wifi)
            return
        }
        if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // The answer comes back in onRequestPermissionsResult, which calls scanNetworks again
            // if the permission is granted.
            requestPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), REQUEST_CODE_ASK_PERMISSIONS)
            return
        }
        // Cached results fill the list straight away, so it is not empty while the new scan runs.
        showScanResults()
        if (!receiverRegistered) {
            requireActivity().registerReceiver(scanReceiver, IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION))
            receiverRegistered = true
        }
        // The return value is ignored. If no scan starts, the cached results shown above stay on
        // screen.
        wifiManager().startScan()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode == REQUEST_CODE_ASK_PERMISSIONS) {
            // An empty result counts as a denial.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                scanNetworks()
            } else {
                Toast.makeText(requireActivity(), R.string.network_list_require_location_permission, Toast.LENGTH_LONG).show()
                // Besides the toast, the reason stays in the dialog in place of the list.
                showMessage(R.string.network_list_require_location_permission)
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    /**
     * Named 2.4 GHz networks, one row per SSID (its strongest access point), strongest first.
     */
    private fun showScanResults() {
        // Without a view there is no list or message to update, and requireView below would throw.
        if (view == null) return
        // Keyed by SSID, so several access points of one network make a single row.
        val strongest = LinkedHashMap<String, ScanResult>()
        for (result in wifiManager().scanResults ?: emptyList<ScanResult>()) {
            val ssid = result.SSID
            // Hidden networks report an empty SSID and are dropped, along with 5 GHz results.
            // Example: Home at 2437 MHz, -70 dBm and Home at 2462 MHz, -50 dBm keep the -50 entry,
            // while Home at 5180 MHz is skipped before any comparison.
            if (ssid.isNullOrEmpty() || result.frequency >= MAX_FREQUENCY_2_4_GHZ) continue
            val known = strongest[ssid]
            if (known == null || result.level > known.level) {
                strongest[ssid] = result
            }
        }
        // Levels are in dBm, so descending order puts -50 before -80.
        val networks = strongest.values.sortedByDescending { it.level }
        adapter.setItems(networks)
        // Hiding the message on success stops text from an earlier empty scan or error from
        // staying on screen.
        if (networks.isEmpty()) {
            showMessage(R.string.find_networks_fail)
        } else {
            requireView().findViewById<TextView>(R.id.networks_dialog_message).visibility = View.GONE
        }
    }

    private fun showMessage(message: Int) {
        val text = requireView().findViewById<TextView>(R.id.networks_dialog_message)
        text.setText(message)
        text.visibility = View.VISIBLE
    }

    /**
     * A host that does not implement ReceiverListener gets no callback, but the dialog still
     * closes.
     */
    private fun onNetworkPicked(ssid: String) {
        (activity as? ReceiverListener)?.updateWifiName(ssid)
        // The state-loss variant does not throw when a tap lands after the activity has saved its
        // state.
        dismissAllowingStateLoss()
    }

    override fun onDestroyView() {
        if (receiverRegistered) {
            requireActivity().unregisterReceiver(scanReceiver)
            receiverRegistered = false
        }
        super.onDestroyView()
    }

    private fun wifiManager(): WifiManager =
        requireActivity().applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager

    private class NetworksAdapter(val itemClick: (String) -> Unit) : RecyclerView.Adapter<StringViewHolder>() {

        private var items = listOf<ScanResult>()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StringViewHolder =
            StringViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.networks_dialog_item, parent, false))

        override fun onBindViewHolder(holder: StringViewHolder, position: Int) {
            holder.bind(items[position], itemClick)
        }

        override fun getItemCount(): Int = items.size

        fun setItems(newItems: List<ScanResult>) {
            items = newItems
            notifyDataSetChanged()
        }
    }
}
