/*
 * Builds the IFTTT screen from fragment_ifttt, titles the toolbar, and wires one button. That
 * button starts ElectroluxWebViewActivity with the address held in the ifttt_url string resource.
 */
package am.smarter.smarter3.ui.settings.ifttt;

import am.smarter.smarter3.R;
import am.smarter.smarter3.base.BaseFragment;
import am.smarter.smarter3.ui.settings.electrolux.ElectroluxWebViewActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norbsoft.typefacehelper.TypefaceHelper;

/**
 * The network settings' "Works with IFTTT" screen: tells what IFTTT does with the network's
 * products and opens IFTTT's page in the in-app web view, where the user connects or
 * disconnects the service.
 */
public class IftttFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ifttt, container, false);
        setUpToolbarWithHomeAsUp(view);
        tvToolbarTitle.setText(R.string.works_with_ifttt);

        view.findViewById(R.id.ifttt_open_button).setOnClickListener(v -> openIftttPage());

        // Applied last, once the whole view tree exists, so the helper covers every view inflated
        // above, the button included.
        TypefaceHelper.typeface(view);
        return view;
    }

    private void openIftttPage() {
        // requireActivity() throws when the fragment is detached, so this relies on clicks
        // arriving only while the view is attached.
        Intent intent = new Intent(requireActivity(), ElectroluxWebViewActivity.class);
        intent.putExtra(ElectroluxWebViewActivity.EXTRA_URL, getString(R.string.ifttt_url));
        startActivity(intent);
    }
}
