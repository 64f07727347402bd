/*
 * Screen that hosts the list of fridge items about to expire. A caller builds the launch intent
 * with getExpiryListIntent, which stores the current fridge and camera IDs as extras. onCreate
 * reads those extras back, sets up the toolbar with an up button, and then attaches an
 * ExpiryFragment along with an ExpiryPresenter that receives the same IDs.
 */
package am.smarter.smarter3.ui.fridge_cam.expiry;

import am.smarter.smarter3.R;
import am.smarter.smarter3.base.Controller;
import am.smarter.smarter3.model.fridge_cam.FridgeCameraDevice;
import am.smarter.smarter3.util.Utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;

import butterknife.BindView;
import butterknife.ButterKnife;

public class ExpiryActivity extends AppCompatActivity {

    private static final String EXTRA_FRIDGE_ID = "extra_fridge_id";
    private static final String EXTRA_CAMERA_ID = "extra_camera_id";

    private String fridgeId;
    private String cameraId;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Reads the current device from the controller's current network; a missing camera or empty
     * IDs become "", so both extras are always set.
     */
    public static Intent getExpiryListIntent(Context context) {

        FridgeCameraDevice camera = FridgeCameraDevice.getInstance(Controller.INSTANCE.getCurrentNetwork().getCurrentDevice());

        String fridgeId = (camera != null && !TextUtils.isEmpty(camera.fridgeID))? camera.fridgeID : "";
        String cameraId = (camera != null && !TextUtils.isEmpty(camera.getId()))? camera.getId() : "";

        Intent intent = new Intent(context, ExpiryActivity.class);
        intent.putExtra(EXTRA_FRIDGE_ID, fridgeId);
        intent.putExtra(EXTRA_CAMERA_ID, cameraId);

        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be inflated before ButterKnife.bind, otherwise the toolbar view it
        // looks up does not exist yet.
        setContentView(R.layout.fc_expiry_activity);
        ButterKnife.bind(this);

        // Expects the intent from getExpiryListIntent; if a key is absent, the matching field
        // stays null and null is what gets passed on.
        Bundle extras = getIntent().getExtras();
        if (extras.containsKey(EXTRA_FRIDGE_ID)) {
            fridgeId = extras.getString(EXTRA_FRIDGE_ID);
        }

        if (extras.containsKey(EXTRA_CAMERA_ID)) {
            cameraId = extras.getString(EXTRA_CAMERA_ID);
        }

        configureToolbar();
        initFragment();
    }

    private void configureToolbar() {
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    protected void initFragment() {
        // After recreation, the FragmentManager has already restored the fragment, so it is reused
        // rather than a second one being added to the container.
        ExpiryFragment expiryFragment = (ExpiryFragment) getSupportFragmentManager().findFragmentById(R.id.fc_expiry_activity_container);
        if (expiryFragment == null) {
            expiryFragment = ExpiryFragment.newInstance(fridgeId, cameraId);
            Utils.addFragmentToActivity(getSupportFragmentManager(), expiryFragment, R.id.fc_expiry_activity_container);
        }
        // A new presenter is created every time, because the instance is not kept; its constructor
        // calls setPresenter, and this must happen before the fragment's onResume calls loadItems.
        new ExpiryPresenter(expiryFragment, this, fridgeId, cameraId);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen; the event still goes on to super afterwards.
        if (item.getItemId() == android.R.id.home) finish();
        return super.onOptionsItemSelected(item);
    }
}
