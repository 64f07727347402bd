/*
 * Feeds a list of Network objects into the platform's simple one-line row layout. Each network's
 * name is written into text1, and the custom typeface is applied once per newly inflated row.
 */
package am.smarter.smarter3.ui.networks;

import am.smarter.smarter3.model.Network;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.norbsoft.typefacehelper.TypefaceHelper;

import java.util.ArrayList;

/**
 * One row per network, showing its name. The adapter keeps the list it is given, so the caller
 * refreshes it by changing that list and calling notifyDataSetChanged.
 */
public class NetworksAdapter extends ArrayAdapter<Network> {

    public NetworksAdapter(ArrayList<Network> networks, Context context) {
        super(context, android.R.layout.simple_list_item_1, android.R.id.text1, networks);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // Read before super.getView, which may reuse convertView and return it.
        boolean recycled = convertView != null;
        View view = super.getView(position, convertView, parent);
        Network network = getItem(position);
        TextView textView = view.findViewById(android.R.id.text1);
        // A null network or name gives an empty row rather than the toString text that
        // ArrayAdapter writes by default.
        textView.setText(network != null && network.getName() != null ? network.getName() : "");
        if (!recycled) {
            TypefaceHelper.typeface(view);
        }
        return view;
    }
}
