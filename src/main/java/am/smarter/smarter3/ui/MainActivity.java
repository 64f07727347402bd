/*
 * Chooses the first screen of the app and swaps the fragments in flMain as the user adds networks.
 * showStart picks the welcome screen, the networks list or the new-network screen from the sign-in
 * state and the user's networks. The public methods are called by those fragments to open, close
 * or finish the new-network screen. An intent can ask to clear the back stack or to open the add
 * screen, on first launch and also when the activity is reused.
 */
package am.smarter.smarter3.ui;

import am.smarter.smarter3.R;
import am.smarter.smarter3.base.BaseActivity;
import am.smarter.smarter3.base.Dependencies;
import am.smarter.smarter3.base.INewUserManager;
import am.smarter.smarter3.ui.login.WelcomeFragment;
import am.smarter.smarter3.ui.networks.NetworksFragment;
import am.smarter.smarter3.ui.networks.add.NetworkNewFragment;
import am.smarter.smarter3.util.NavigationUtils;
import am.smarter.smarter3.util.Utils;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The main screen: the welcome screen while nobody is signed in, else the user's networks, or the
 * new-network screen while the user has none.
 */
public class MainActivity extends BaseActivity {

    public static final String EXTRA_CLEAR_FRAGMENTS = "extraClearFragments";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // On recreation the fragment manager restores the fragments that were shown, so the start
        // screen is built only on a fresh launch.
        if (savedInstanceState == null) {
            showStart();
            addNewNetworkIfAsked(getIntent());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see the newest extras.
        setIntent(intent);
        if (intent.getBooleanExtra(EXTRA_CLEAR_FRAGMENTS, false)) {
            clearBackStack();
            showStart();
        }
        addNewNetworkIfAsked(intent);
    }

    private void addNewNetworkIfAsked(Intent intent) {
        if (intent.getBooleanExtra(NavigationUtils.EXTRA_ADD_NEW_NETWORK, false)) {
            addNewNetWork();
        }
    }

    @Override
    public int getContentResId() {
        return R.id.flMain;
    }

    private void showStart() {
        if (!Dependencies.INSTANCE.getUserManager().isUserLoggedIn()) {
            Utils.replaceFragmentToActivity(getSupportFragmentManager(), new WelcomeFragment(), getContentResId());
            return;
        }
        // The choice waits on the networks lookup: a non-empty list shows the list, and an empty
        // one shows the new-network screen. The lists themselves are not used here.
        Dependencies.INSTANCE.getNewUserManager().getNetworks(new INewUserManager.Network() {
            @Override
            public void getNetwork(ArrayList<String> networkList, HashMap<String, String> networkListWithKey) {
                showNetworks();
            }

            @Override
            public void emptyList() {
                goToNewNetwork();
            }
        });
    }

    private void showNetworks() {
        Utils.replaceFragmentToActivity(getSupportFragmentManager(), NetworksFragment.Companion.newInstance(), getContentResId());
    }

    private void clearBackStack() {
        // A null name with the inclusive flag pops every back stack entry at once, before a new
        // screen is set.
        getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    /** The networks screen's "add network": the new-network screen above it. */
    public void addNewNetWork() {
        // Added to the back stack so that back or removeNewNetworkFromBack returns to the screen
        // beneath.
        getSupportFragmentManager().beginTransaction()
                .replace(getContentResId(), NetworkNewFragment.Companion.newInstance(true))
                .addToBackStack(null)
                .commit();
    }

    /** The user has no network: the new-network screen in place of the networks screen. */
    public void goToNewNetwork() {
        Utils.replaceFragmentToActivity(getSupportFragmentManager(), NetworkNewFragment.Companion.newInstance(false), getContentResId());
    }

    /** A network was created: back to the networks screen. */
    public void removeNewNetwork() {
        clearBackStack();
        showNetworks();
    }

    /** Up on the new-network screen. */
    public void removeNewNetworkFromBack() {
        // With no entry to pop, nothing sits beneath this screen in the back stack, so going up
        // closes the activity.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }
}
