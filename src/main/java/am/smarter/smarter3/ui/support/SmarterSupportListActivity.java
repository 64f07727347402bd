/*
 * Sets up a toolbar with an up arrow and two rows. Each row starts its own support activity,
 * SmarterSupportActivity or ElectroluxSupportActivity, and leaves this list underneath.
 */
package am.smarter.smarter3.ui.support;

import am.smarter.smarter3.R;
import am.smarter.smarter3.ui.SmarterSupportActivity;
import am.smarter.smarter3.ui.fridge_cam.ElectroluxSupportActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * Shown to users with Electrolux products: picks the support screen for the app's own products
 * or the one for Electrolux products.
 */
public class SmarterSupportListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smarter_support_list);

        Toolbar toolbar = findViewById(R.id.activity_smarter_support_list_toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Both calls are needed for the up arrow to show and respond; its taps arrive in
            // onOptionsItemSelected as android.R.id.home.
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }

        // This activity is not finished here, so Back from either support screen returns to this
        // list.
        findViewById(R.id.activity_smarter_support_list_smarter).setOnClickListener(v ->
                startActivity(new Intent(this, SmarterSupportActivity.class)));

        findViewById(R.id.activity_smarter_support_list_electrolux).setOnClickListener(v ->
                startActivity(new Intent(this, ElectroluxSupportActivity.class)));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Sending up through onBackPressed makes it behave exactly like the system Back key,
            // with no separate parent navigation.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
