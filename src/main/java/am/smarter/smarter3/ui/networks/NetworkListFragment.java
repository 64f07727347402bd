/*
 * Lists the networks returned by the network manager and routes taps to other screens. Each
 * onResume shows the progress bar and asks INetworksManager for networks; on success it refills
 * the one list the adapter holds, then swaps the bar back for the list. Each onPause calls
 * stopSync. Creating the view also runs two one-time steps, each guarded by a shared-preference
 * flag: saving the encoded email through the user manager and showing the terms dialog. Tapping a
 * row stores that network on the controller before opening the device list, and the toolbar fades
 * out or in alongside the fragment's own transition animation.
 */
package am.smarter.smarter3.ui.networks;

import am.smarter.smarter3.R;
import am.smarter.smarter3.base.BaseFragment;
import am.smarter.smarter3.base.Dependencies;
import am.smarter.smarter3.base.INetworksManager;
import am.smarter.smarter3.base.IUserManager;
import am.smarter.smarter3.base.events.Invokable;
import am.smarter.smarter3.model.Network;
import am.smarter.smarter3.ui.devices.DeviceListActivity;
import am.smarter.smarter3.ui.fridge_cam.dialogs.PoorWifiCustomDialog;
import am.smarter.smarter3.ui.networks.quicksettings.QuickSettingsActivity;
import am.smarter.smarter3.ui.termsconditions.TermsConditionsDialog;
import am.smarter.smarter3.util.DialogUtils;
import am.smarter.smarter3.util.NavigationUtils;
import am.smarter.smarter3.util.Navigator;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norbsoft.typefacehelper.TypefaceHelper;

import java.util.ArrayList;

public class NetworkListFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    @SuppressWarnings("hiding")
    public static final String TAG = NetworkListFragment.class.getSimpleName();
    /**
     * Used both as the name of the private preferences file and as the boolean key inside it.
     */
    public static final String TERMS_CONDITIONS = "termsConditions";

    @BindView(R.id.listView) ListView listView;
    @BindView(R.id.progressBar) ProgressBar progressBar;
    @BindView(R.id.btnAddNewHome) Button btnAddNewHome;

    /**
     * The adapter is built over this same list object, so the list is only cleared and refilled,
     * never replaced; notifyDataSetChanged then makes the adapter redraw it.
     */
    private ArrayList<Network> mNetworks =  new ArrayList<>();
    private NetworksAdapter mAdapter;

    /**
     * Fetched in onCreate so it is already set when onResume starts the first load.
     */
    private INetworksManager networkManager;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        networkManager = Dependencies.INSTANCE.getNetworkManager();
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_networks_list, container, false);
        ButterKnife.bind(this, view);

        setUpToolbar(view);
        setHasOptionsMenu(true);
        mAdapter = new NetworksAdapter(mNetworks, getActivity());
        // Tapping this user icon arrives in onOptionsItemSelected as android.R.id.home and opens
        // quick settings.
        mToolbar.setNavigationIcon(R.drawable.user_icon);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
        TypefaceHelper.typeface(view);

        // Both one-time steps run on every view creation, but each checks its own stored flag
        // first.
        saveEncodedEmailToFirebase();
        checkTermConditions();
        return view;
    }

    /**
     * The flag defaults to true when absent, so the dialog shows only while the key is missing or
     * true; every call then writes false. commit() writes synchronously, so an immediate second
     * call already reads false. Example: on first launch the key is absent, getBoolean returns
     * true and the dialog shows; every later call reads false and shows nothing.
     */
    public void checkTermConditions() {
        SharedPreferences termsConditionsPrefs = getActivity().getSharedPreferences(TERMS_CONDITIONS, Context.MODE_PRIVATE);
        if(termsConditionsPrefs.getBoolean(TERMS_CONDITIONS, true))
            showItemsHaveNotBeenFoundPopup();
        termsConditionsPrefs.edit().putBoolean(TERMS_CONDITIONS, false).commit();
    }

    /**
     * Calls the user manager only while the flag under the prefs_firebase_account_reference_set
     * key is false or absent. The flag is set true only in onSuccess, so a failed attempt is tried
     * again on the next view creation.
     */
    private void saveEncodedEmailToFirebase() {
        final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Read now, as the save may end after the user has left this screen.
        final String referenceSetKey = getString(R.string.prefs_firebase_account_reference_set);
        boolean isZendeskSet = sp.getBoolean(referenceSetKey, false);
        if (!isZendeskSet) {
            Dependencies.INSTANCE.getUserManager().saveEncodedEmailToFirebase(
                    new IUserManager.EncodedEmailSetterListener() {
                        @Override public void onSuccess() {
                            sp.edit().putBoolean(
                                    referenceSetKey,
                                    true
                            ).apply();
                        }

                        // The callback can arrive after the fragment is detached, when
                        // getActivity() returns null, so the error dialog is skipped then.
                        @Override public void onError(String e) {
                            if (getActivity() != null) DialogUtils.showDialog(getActivity(), e);
                        }
                    }
            );
        }
    }

    @Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_networks_list, menu);
    }

    @OnClick(R.id.btnAddNewHome) public void onAddNewHomeClicked() {
        NavigationUtils.navigateToWithAnimation(getActivity(), new AddNewNetworkFragment());
    }

    /**
     * Exactly one of the progress bar and the list is visible at a time.
     */
    private void showProgress(boolean show) {
        if(show) {
            progressBar.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }

    @Override public void onResume() {
        super.onResume();
        getNetworks();
    }

    /**
     * Both callbacks hide the progress bar; the error callback leaves the previous list contents
     * on screen.
     */
    private void getNetworks() {
        showProgress(true);
        networkManager.getNetworks(new Invokable<ArrayList<Network>>() {
            @Override public void invoke(ArrayList<Network> value) {
                // Clear followed by addAll keeps the adapter's list reference while replacing
                // every item.
                mNetworks.clear();
                mNetworks.addAll(value);
                mAdapter.notifyDataSetChanged();
                showProgress(false);
            }
        },
        new Invokable<String>() {
            @Override public void invoke(String value) {
                showProgress(false);
            }
        });
    }

    @Override public void onPause() {
        super.onPause();
        // Called on each pause, while onResume starts a fresh getNetworks call when the screen
        // returns.
        networkManager.stopSync();
    }

    @Override public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // The chosen network is stored on the controller before the device list activity starts.
        getController().setCurrentNetwork(mAdapter.getItem(position));
        startActivity(new Intent(getContext(), DeviceListActivity.class));
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId())
        {
            case android.R.id.home:
                startActivity(new Intent(getActivity(), QuickSettingsActivity.class));
                return true;

            case R.id.menu_networks_list_contact_support:
                new Navigator(getActivity()).toSmarterSupport();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * A nextAnim of 0 means the transaction supplied no animation resource, so the default
     * handling is used and the toolbar is left alone.
     */
    @Override public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        if (nextAnim == 0)
            return super.onCreateAnimation(transit, enter, nextAnim);

        Animation animation = AnimationUtils.loadAnimation(getActivity(), nextAnim);
        // On exit the toolbar runs its own 250 ms fade from opaque to transparent alongside the
        // fragment animation. It is hidden when the fade ends because an AlphaAnimation without
        // fill-after returns the view to full opacity.
        if (!enter) {
            AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
            alphaAnimation.setDuration(250);
            alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    mToolbar.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mToolbar.setVisibility(View.INVISIBLE);
                }

                @Override public void onAnimationRepeat(Animation animation) { }
            });
            mToolbar.startAnimation(alphaAnimation);
        } else {
            // On enter the toolbar stays hidden while the fragment animates in, then fades in from
            // transparent over 250 ms and is made visible.
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    mToolbar.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
                    alphaAnimation.setDuration(250);
                    mToolbar.startAnimation(alphaAnimation);
                    mToolbar.setVisibility(View.VISIBLE);
                }

                @Override public void onAnimationRepeat(Animation animation) { }
            });
        }
        return animation;
    }
    
    /**
     * Any dialog already registered under the TermsConditionsDialog class-name tag is put into a
     * removal transaction. A new dialog instance is then shown through the activity's fragment
     * manager.
     */
    public void showItemsHaveNotBeenFoundPopup() {
        final FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        Fragment prev = getActivity().getSupportFragmentManager().findFragmentByTag(
                TermsConditionsDialog.class.getName()
        );
        if (prev != null)
            ft.remove(prev);
        ft.addToBackStack(null);

        FragmentManager fm = getActivity().getSupportFragmentManager();
        TermsConditionsDialog dialog = TermsConditionsDialog.newInstance();
        if (dialog != null && !dialog.isVisible())
            dialog.show(fm, PoorWifiCustomDialog.class.getName());
    }
}
