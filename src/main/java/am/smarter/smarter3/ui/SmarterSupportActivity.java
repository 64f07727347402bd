/*
 * Builds the support screen: a toolbar with an up arrow and four buttons, each opening one support
 * channel. One Navigator, made once in onCreate, serves the contact, chat and call buttons. The
 * help centre is started straight from the support SDK's builder, with its categories shown
 * collapsed. Up is routed to onBackPressed so it acts the same as the back key.
 */
package am.smarter.smarter3.ui;

import am.smarter.smarter3.R;
import am.smarter.smarter3.util.Navigator;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.zendesk.sdk.support.SupportActivity;

/**
 * Support for the app's own products: help centre, a new support request, live chat and a call.
 * Uses the default Zendesk setup the user manager makes at sign-in; ElectroluxSupportActivity is
 * the same screen for Electrolux products.
 */
public class SmarterSupportActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smarter_support);

        Toolbar toolbar = findViewById(R.id.activity_smarter_support_toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // Checked because getSupportActionBar can return null. Without a bar the buttons still
        // work and only the up arrow is lost.
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }

        // Captured by the click lambdas below, which keep it for the life of the activity.
        final Navigator navigator = new Navigator(this);

        findViewById(R.id.activity_smarter_support_button_help_centre).setOnClickListener(v ->
                new SupportActivity.Builder()
                        .withCategoriesCollapsed(true)
                        .show(SmarterSupportActivity.this));

        // Requests filed here carry the app's own products subject.
        findViewById(R.id.activity_smarter_support_button_contact_us).setOnClickListener(v ->
                navigator.openNewSupportTicket());

        findViewById(R.id.activity_smarter_support_button_live_chat).setOnClickListener(v ->
                navigator.toLiveChat());

        // Opens the dialer with the number filled in; nothing happens when no app can dial.
        findViewById(R.id.activity_smarter_support_button_call_us).setOnClickListener(v ->
                navigator.openPhoneDialer(getString(R.string.support_phone_number)));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Returning true stops the framework from handling home a second time.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
