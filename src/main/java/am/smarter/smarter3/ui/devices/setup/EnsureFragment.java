/*
 * A setup confirmation step with no input. Next moves on and the toolbar's home button goes back,
 * both through the hosting DeviceSetupActivity, to which the handlers cast getActivity().
 */
package am.smarter.smarter3.ui.devices.setup;

import am.smarter.smarter3.R;
import am.smarter.smarter3.base.BaseFragment;
import am.smarter.smarter3.util.Utils;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norbsoft.typefacehelper.TypefaceHelper;

public class EnsureFragment extends BaseFragment {

    public EnsureFragment() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ensure, container, false);
        // The bind call is needed even without bound fields, because it attaches the Next click
        // handler.
        ButterKnife.bind(this, view);

        setUpToolbarWithHomeAsUp(view);
        mToolbar.setNavigationIcon(R.drawable.back_black);
        // Without setHasOptionsMenu(true), onOptionsItemSelected would never receive the home
        // button.
        setHasOptionsMenu(true);
        Utils.setToolbarMargin(getActivity(), mToolbar);
        TypefaceHelper.typeface(view);
        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            ((DeviceSetupActivity) getActivity()).onBack();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.bNext)
    protected void onNextClick() {
        ((DeviceSetupActivity) getActivity()).onNext();
    }
}
