/*
 * Shows a list of WiFiNetwork entries in a list view, one row per network with its name and a
 * signal-strength icon. getView reuses a recycled row when it gets one, taking the row's holder
 * from the view tag, and only inflates and binds a new row otherwise. The adapter keeps the list
 * reference it was given, so size and contents are read at each call.
 */
package am.smarter.smarter3.ui.devices;

import am.smarter.smarter3.R;
import am.smarter.smarter3.model_old.WiFiNetwork;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norbsoft.typefacehelper.TypefaceHelper;

import java.util.ArrayList;

public class NetworkListAdapter extends BaseAdapter {

    private LayoutInflater mLayoutInflater;
    private ArrayList<WiFiNetwork> mNetworks;

    public NetworkListAdapter(Context context, ArrayList<WiFiNetwork> networks) {
        mNetworks = networks;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mNetworks.size();
    }

    @Override
    public WiFiNetwork getItem(int position) {
        return mNetworks.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids can't tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NetworkListAdapter.NetworksViewHolder viewHolder;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_wifi, parent, false);
            viewHolder = new NetworkListAdapter.NetworksViewHolder(convertView);
            // Storing the holder in the tag lets a recycled row skip the view lookups in the else
            // branch.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (NetworkListAdapter.NetworksViewHolder) convertView.getTag();
        }
        int power = mNetworks.get(position).getPower();
        // Lower power means a weaker signal: -85 gives wifi_icon1, -75 gives wifi_icon2 (below -73
        // but not below -80), and -73 or higher gives wifi_icon3.
        if (power < -80) {
            viewHolder.ivPower.setImageResource(R.drawable.wifi_icon1);
        } else if (power < -73) {
            viewHolder.ivPower.setImageResource(R.drawable.wifi_icon2);
        } else {
            viewHolder.ivPower.setImageResource(R.drawable.wifi_icon3);
        }
        String name = mNetworks.get(position).getName();
        viewHolder.tvName.setText(name);
        // Only the row at the last position hides its separator; with 3 networks, that is position
        // 2.
        if (position + 1 == getCount()) {
            viewHolder.vSeparator.setVisibility(View.GONE);
        }
        return convertView;
    }

    static class NetworksViewHolder {
        @BindView(R.id.tvName)
        TextView tvName;
        @BindView(R.id.ivPower)
        ImageView ivPower;
        @BindView(R.id.vSeparator)
        View vSeparator;

        NetworksViewHolder(View view) {
            // Binds the annotated fields, then applies the typeface helper to the whole row view.
            ButterKnife.bind(this, view);
            TypefaceHelper.typeface(view);
        }
    }
}
