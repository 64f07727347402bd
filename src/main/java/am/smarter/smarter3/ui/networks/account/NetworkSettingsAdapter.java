/*
 * Lists six fixed network settings entries and opens the screen for the tapped one. buildAdapter
 * fills title and subtitle pairs from string resources, and onBindViewHolder shows a pair and
 * stores its position in the holder. The holder's onClick maps that position to a fragment shown
 * through NavigationUtils, or to WallpaperActivity for the third entry. The list order in
 * buildAdapter and the case numbers in onClick must stay in step, or a tap opens the wrong screen.
 */
package am.smarter.smarter3.ui.networks.account;

import am.smarter.smarter3.R;
import am.smarter.smarter3.ui.networks.WallpaperActivity;
import am.smarter.smarter3.ui.networks.account.usermanager.UserManagerFragment;
import am.smarter.smarter3.ui.settings.ifttt.IftttFragment;
import am.smarter.smarter3.util.NavigationUtils;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.util.Pair;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.norbsoft.typefacehelper.TypefaceHelper;

import java.util.ArrayList;

public class NetworkSettingsAdapter extends RecyclerView.Adapter<NetworkSettingsAdapter.NetworkSettingViewHolder> {

    private ArrayList<Pair<String, String>> mSettingsList;
    /**
     * Must be a FragmentActivity, since onClick casts it for navigation; NetworkSettingsFragment
     * passes its activity.
     */
    private Context mContext;

    public NetworkSettingsAdapter(Context context) {
        super();
        mContext = context;
        buildAdapter(mContext);
    }

    /**
     * Replaces the list with a new one on each call; entries 0 to 5 here match cases 0 to 5 in
     * onClick.
     */
    public void buildAdapter(Context context) {
        mSettingsList = new ArrayList<>();
        mSettingsList.add(new Pair<>(context.getString(R.string.network_details), context.getString(R.string.adjust_network_settings)));
        mSettingsList.add(new Pair<>(context.getString(R.string.account_owner), context.getString(R.string.edit_your_details)));
        mSettingsList.add(new Pair<>(context.getString(R.string.wallpaper), context.getString(R.string.choose_wallpaper_design)));
        mSettingsList.add(new Pair<>(context.getString(R.string.manage_users), context.getString(R.string.invite_and_remove_users)));
        mSettingsList.add(new Pair<>(context.getString(R.string.my_products), context.getString(R.string.manage_smarter_products)));
        mSettingsList.add(new Pair<>(context.getString(R.string.works_with_ifttt), context.getString(R.string.log_out_ifttt)));
    }

    @Override
    public NetworkSettingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.network_setting_item, parent, false);
        TypefaceHelper.typeface(view);
        return new NetworkSettingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(NetworkSettingViewHolder holder, final int position) {
        Pair<String, String> network = mSettingsList.get(position);
        // The position is stored because onClick dispatches on it; a recycled holder gets its new
        // position on each bind.
        holder.bindSetting(position);
        holder.textView.setText(network.first);
        holder.subTextView.setText(network.second);
    }

    @Override
    public int getItemCount() {
        return mSettingsList.size();
    }

    public class NetworkSettingViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView textView, subTextView;
        public int position;

        public NetworkSettingViewHolder(View view) {
            super(view);
            textView = (TextView) view.findViewById(R.id.tvTitle);
            subTextView = (TextView) view.findViewById(R.id.tvSubTitle);
            view.setOnClickListener(this);
            TypefaceHelper.typeface(view);
        }

        public void bindSetting(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            // Positions outside 0 to 5 fall through with no action. Position 2 starts
            // WallpaperActivity from the view's own context instead of navigating to a fragment.
            switch (position) {
                case 0:
                    NavigationUtils.navigateTo((FragmentActivity) mContext, new NetworkDetailsFragment());
                    break;
                case 1:
                    NavigationUtils.navigateTo((FragmentActivity) mContext, new AccountOwnerFragment());
                    break;
                case 2:
                    Intent intent = new Intent(view.getContext(), WallpaperActivity.class);
                    view.getContext().startActivity(intent);
                    break;
                case 3:
                    NavigationUtils.navigateTo((FragmentActivity) mContext, new UserManagerFragment());
                    break;
                case 4:
                    NavigationUtils.navigateTo((FragmentActivity) mContext, new MyProductsFragment());
                    break;
                case 5:
                    NavigationUtils.navigateTo((FragmentActivity) mContext, new IftttFragment());
                    break;
            }


        }
    }
}
