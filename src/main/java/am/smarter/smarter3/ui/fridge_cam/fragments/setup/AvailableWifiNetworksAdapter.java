/*
 * Shows scanned Wi-Fi networks in a RecyclerView, one built-in single-line row per network with
 * the network's name as its text. The list is held by reference and replaced as a whole through
 * updateData, which redraws every row. Each bind attaches a fresh click handler that hands that
 * row's network to the Listener given at construction.
 */
package am.smarter.smarter3.ui.fridge_cam.fragments.setup;

import am.smarter.smarter3.model_old.WiFiNetwork;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

class AvailableWifiNetworksAdapter extends RecyclerView.Adapter<AvailableWifiNetworksAdapter.ItemViewHolder> {

  private ArrayList<WiFiNetwork> wiFiNetworks = new ArrayList<>();
  private final AvailableWifiNetworksAdapter.Listener listener;

  public AvailableWifiNetworksAdapter(ArrayList<WiFiNetwork> wiFiNetworks, AvailableWifiNetworksAdapter.Listener listener) {
    this.wiFiNetworks = wiFiNetworks;
    this.listener = listener;
  }

  /**
   * Keeps the caller's list itself, not a copy, so later changes to that list appear only after
   * another notify call.
   */
  public void updateData(ArrayList<WiFiNetwork> wiFiNetworks) {
    this.wiFiNetworks = wiFiNetworks;
    notifyDataSetChanged();
  }

  @Override
  public AvailableWifiNetworksAdapter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext())
        .inflate(android.R.layout.simple_list_item_1, parent, false);

    return new AvailableWifiNetworksAdapter.ItemViewHolder(view);
  }

  @Override
  public void onBindViewHolder(AvailableWifiNetworksAdapter.ItemViewHolder holder, int position) {
    // RecyclerView only asks for positions from 0 to getItemCount() - 1, so get() reads from the
    // current list; the listener is passed on every bind instead of being stored in the holder.
    holder.updateWith(wiFiNetworks.get(position), listener);
  }

  @Override
  public int getItemCount() {
    return wiFiNetworks.size();
  }

  public static class ItemViewHolder extends RecyclerView.ViewHolder {

    private Context context;
    private final TextView title;
    private final View itemView;

    public ItemViewHolder(View itemView) {
      super(itemView);
      context = itemView.getContext();
      // text1 is the TextView inside the android.R.layout.simple_list_item_1 row that
      // onCreateViewHolder inflates.
      title = (TextView) itemView.findViewById(android.R.id.text1);
      this.itemView = itemView;
    }

    public void updateWith(final WiFiNetwork wiFiNetwork, final Listener listener) {
      title.setText(wiFiNetwork.getName());

      // Every bind replaces the previous click listener, so a recycled row reports the network it
      // shows now and not one it showed earlier.
      itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          listener.onWifiNetworkClick(wiFiNetwork);
        }
      });
    }
  }

  public interface Listener {
    void onWifiNetworkClick(WiFiNetwork wiFiNetwork);
  }
}
