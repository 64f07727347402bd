/*
 * Binds one Wi-Fi scan result to a row: a signal icon picked from its level, its SSID as the name,
 * and a tap that hands the SSID to the given listener.
 */
package am.smarter.smarter3.ui.devices.product

import am.smarter.smarter3.R
import am.smarter.smarter3.util.NanumSquareRoundRTextView

import android.net.wifi.ScanResult
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

class StringViewHolder constructor(private val view: View) : RecyclerView.ViewHolder(view) {

    fun bind(item: ScanResult, listener: (String) -> Unit) = with(itemView) {
        // The ranges share end points and the first match wins: -55 gets ic_signal_wifi_full, -60
        // and -58 get ic_signal_wifi_3, -70 gets ic_signal_wifi_2, and anything below -70 or above
        // 0 gets ic_signal_wifi_1.
        when (item.level) {
            in -55..0 -> {
                view.findViewById<ImageView>(R.id.networks_dialog_wifi_level).setImageResource(R.drawable.ic_signal_wifi_full)
            }
            in -60..-55 -> {
                view.findViewById<ImageView>(R.id.networks_dialog_wifi_level).setImageResource(R.drawable.ic_signal_wifi_3)
            }
            in -70..-60 -> {
                view.findViewById<ImageView>(R.id.networks_dialog_wifi_level).setImageResource(R.drawable.ic_signal_wifi_2)
            }
            else -> {
                view.findViewById<ImageView>(R.id.networks_dialog_wifi_level).setImageResource(R.drawable.ic_signal_wifi_1)
            }
        }

        view.findViewById<NanumSquareRoundRTextView>(R.id.networks_dialog_wifi_name).text = item.SSID
        itemView.setOnClickListener { listener(item.SSID) }
    }
}
