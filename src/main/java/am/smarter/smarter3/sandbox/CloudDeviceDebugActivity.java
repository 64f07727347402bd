/*
 * Shows a growing log of the snapshots a cloud device listener delivers for one device, and lets
 * the user share that log as plain text. The device ID arrives as an intent extra built by
 * getIntentForDevice. onCreate binds the views, reads the ID and registers the listener. Each
 * snapshot is appended to one shared StringBuilder, and the whole text is shown again. The
 * listener is removed in onStop and added again in onRestart, so logging pauses while the activity
 * is stopped.
 */
package am.smarter.smarter3.sandbox;

import am.smarter.smarter3.R;
import am.smarter.smarter3.base.CloudManager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

public class CloudDeviceDebugActivity extends AppCompatActivity {

    private String deviceID;
    private static final String EXTRA_DEVICE_ID = "extra_device_id";
    /**
     * This is never reset, so the log keeps its earlier entries across stop and restart cycles.
     */
    private StringBuilder logTrace;

    /**
     * Without this extra, deviceID is null when the listener is registered.
     */
    public static Intent getIntentForDevice(Context context, String id) {
        Intent intent = new Intent(context, CloudDeviceDebugActivity.class);
        intent.putExtra(EXTRA_DEVICE_ID, id);
        return intent;
    }

    @BindView(R.id.activity_cloud_device_debug_toolbar) Toolbar toolbar;
    @BindView(R.id.activity_cloud_device_debug_content) TextView logContent;
    @BindView(R.id.activity_cloud_device_debug_scrollview) NestedScrollView scrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_device_debug);
        ButterKnife.bind(this);
        setupActionBar();
        // The views must be bound before addListener. The listener's callback writes to logContent
        // and logTrace, so logTrace must also exist first.
        deviceID = getIntent().getStringExtra(EXTRA_DEVICE_ID);
        logTrace = new StringBuilder();
        addListener();
    }

    private void setupActionBar() {
        setSupportActionBar(toolbar);
        ActionBar actionbar = getSupportActionBar();

        if (actionbar != null) {
            actionbar.setDisplayHomeAsUpEnabled(true);
        }
    }

    private void addListener() {
        // removeDeviceListener in onStop receives the same ID, listener and strings, so it undoes
        // this exact registration.
        CloudManager.addDeviceListener(
                deviceID,
                eventListener,
                "commands",
                "set_keep_warm_time");
    }

    private ValueEventListener eventListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            // A separator follows each snapshot so entries stay apart. The full text then replaces
            // the view's content each time.
            logTrace.append(dataSnapshot.toString()).append("\n\n==========\n\n");
            logContent.setText(logTrace.toString());

        }

        @Override
        public void onCancelled(DatabaseError databaseError) {

        }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_cloud_device_debug, menu);
        return true;
    }

    @Override
    protected void onStop() {

        CloudManager.removeDeviceListener(
                deviceID,
                eventListener,
                "commands",
                "set_keep_warm_time");

        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        addListener();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.menu_cloud_device_debug_send:

                Intent share = new Intent();
                share.setAction(Intent.ACTION_SEND);
                // Shares the whole log, which is an empty string if no snapshot has arrived yet.
                share.putExtra(Intent.EXTRA_TEXT, logTrace.toString());
                share.setType("text/plain");
                startActivity(share);
                return true;

        }

        return super.onOptionsItemSelected(item);
    }
}
