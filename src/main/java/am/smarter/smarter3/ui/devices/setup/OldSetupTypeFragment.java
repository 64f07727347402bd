/*
 * Lets the user choose between setting up a device on a new network and using an existing setup.
 * The choice is recorded on the hosting DeviceSetupActivity before moving to the next step, and
 * the toolbar home item sends the activity back a step instead.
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

public class OldSetupTypeFragment extends BaseFragment {

  public OldSetupTypeFragment() {
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_old_setup_type, container, false);
    ButterKnife.bind(this, view);
    setUpToolbarWithHomeAsUp(view);
    mToolbar.setNavigationIcon(R.drawable.back_black);
    setHasOptionsMenu(true);
    Utils.setToolbarMargin(getActivity(), mToolbar);
    TypefaceHelper.typeface(view);
    return view;
  }

  /**
   * The mode is set before onNext is called, so whatever onNext does sees New rather than a
   * previous mode.
   */
  @OnClick(R.id.bSetupNetwork)
  protected void onNetworkClick() {
    ((DeviceSetupActivity) getActivity()).setSetupMode(DeviceSetupActivity.SetupMode.New);
    ((DeviceSetupActivity) getActivity()).onNext();
  }

  /**
   * Uses the same order as the network button, but with SetupMode.Existing.
   */
  @OnClick(R.id.bSetupExisting)
  protected void onExistingSetupClick() {
    ((DeviceSetupActivity) getActivity()).setSetupMode(DeviceSetupActivity.SetupMode.Existing);
    ((DeviceSetupActivity) getActivity()).onNext();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      // Only the home arrow is handled here; other items fall through to the superclass.
      case android.R.id.home :
        ((DeviceSetupActivity) getActivity()).onBack();
        return true;
    }
    return super.onOptionsItemSelected(item);
  }
}
