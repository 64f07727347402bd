/*
 * Sets a layout and, on a first start only, places NetworkSettingsFragment in the container that
 * getContentResId names.
 */
package am.smarter.smarter3.ui.networks.account;

import am.smarter.smarter3.R;
import am.smarter.smarter3.base.BaseActivity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.FragmentTransaction;

import com.norbsoft.typefacehelper.TypefaceHelper;

/**
 * Hosts NetworkSettingsFragment; the screens its list opens replace it in the same container.
 */
public class NetworkSettingsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain the flMain container before the transaction below runs.
        setContentView(R.layout.activity_network_settings);

        // After recreation the fragment manager restores the shown fragment; adding again would
        // stack a duplicate.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // replace rather than add, so whatever is already in the container is removed first.
            transaction.replace(getContentResId(), new NetworkSettingsFragment());
            transaction.commit();
        }

        TypefaceHelper.typeface(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar Up arrow behaves like Back: it leaves a sub-screen, or the settings.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public int getContentResId() {
        // The container id used for the first fragment above.
        return R.id.flMain;
    }
}
