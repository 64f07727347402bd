/*
 * Shows the network settings screen: a toolbar with a back icon and title over a vertical list of
 * NetworkSettingsAdapter entries. The activity is passed as the adapter's context because the
 * adapter casts it to FragmentActivity when navigating.
 */
package am.smarter.smarter3.ui.networks.account;

import am.smarter.smarter3.R;
import am.smarter.smarter3.base.BaseFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norbsoft.typefacehelper.TypefaceHelper;

public class NetworkSettingsFragment extends BaseFragment {

    @BindView(R.id.tvToolbarTitle)
    TextView tvToolbarTitle;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_network_settings, container, false);
        ButterKnife.bind(this, view);
        setUpToolbarWithHomeAsUp(view);
        mToolbar.setNavigationIcon(R.drawable.back);
        tvToolbarTitle.setText(R.string.network_settings);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        // getActivity() here becomes the host the adapter navigates from.
        NetworkSettingsAdapter adapter = new NetworkSettingsAdapter(getActivity());
        recyclerView.setLayoutManager(llm);
        recyclerView.setAdapter(adapter);
        TypefaceHelper.typeface(view);
        return view;
    }
}
