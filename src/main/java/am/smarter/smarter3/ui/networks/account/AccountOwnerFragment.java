/*
 * Shows the signed-in user's first name, last name and e-mail from the controller's user data, and
 * offers a log-out button. onCreateView inflates the layout, binds the annotated views, sets up
 * the toolbar with a back icon, fills the text views, then applies the typeface helper to the
 * whole view tree.
 */
package am.smarter.smarter3.ui.networks.account;

import am.smarter.smarter3.R;
import am.smarter.smarter3.base.BaseFragment;
import am.smarter.smarter3.model.UserData;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norbsoft.typefacehelper.TypefaceHelper;

public class AccountOwnerFragment extends BaseFragment {

    @BindView(R.id.tvFirstName) TextView tvFirstName;
    @BindView(R.id.tvLastName) TextView tvLastName;
    @BindView(R.id.tvLoginEmail) TextView tvLoginEmail;
    @BindView(R.id.progressBar) ProgressBar progressBar;
    @BindView(R.id.llMain) LinearLayout llMain;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        View view = inflater.inflate(R.layout.fragment_account_owner, container, false);
        ButterKnife.bind(this, view);

        setUpToolbarWithHomeAsUp(view);
        mToolbar.setNavigationIcon(R.drawable.back);
        // Must run after ButterKnife.bind, since it writes into the bound text views.
        reloadData();

        TypefaceHelper.typeface(view);

        return view;
    }

    private void reloadData() {
        final UserData user = getController().getUserData();
        tvFirstName.setText(user.getFirstName());
        tvLastName.setText(user.getLastName());
        tvLoginEmail.setText(user.getEmail());
    }

    @OnClick(R.id.bLogOut)
    protected void onLogOutClick() {
        // The spinner is shown before signing out, and nothing in this class hides it again.
        progressBar.setVisibility(View.VISIBLE);
        getController().signOutUser(getActivity());
    }

}
