/*
 * Hosts the camera repositioning screen. A static factory builds the launching intent with the
 * camera id and device URL, onCreate copies those extras into fields, and initFragment attaches
 * the fragment together with a presenter that receives both values. The presenter is not stored
 * here; it registers itself with the fragment through setPresenter.
 */
package am.smarter.smarter3.ui.fridge_cam.repositon;

import am.smarter.smarter3.R;
import am.smarter.smarter3.model.fridge_cam.FridgeCameraDevice;
import am.smarter.smarter3.util.Utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

public class RepositionActivity extends AppCompatActivity {

    private String deviceUrl;
    private String deviceId;

    public static Intent getIntentForCameraHalfCalibration(Context context, FridgeCameraDevice device) {
        Intent intent = new Intent(context, RepositionActivity.class);
        intent.putExtra("extra_camera_id", device.getId());
        intent.putExtra("deviceURL", device.deviceURL);
        // CLEAR_TOP removes any activities above an existing instance of this screen, and NEW_TASK
        // lets the intent be started from a non-activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fc_reposition_activity);

        ButterKnife.bind(this);

        Intent intent = getIntent();
        // A missing extra leaves the field null, and the presenter then receives that null as is.
        if (intent.hasExtra("deviceURL")) {
            deviceUrl = intent.getStringExtra("deviceURL");
        }
        if (intent.hasExtra("extra_camera_id")) {
            deviceId = intent.getStringExtra("extra_camera_id");
        }

        initFragment();
    }

    private void initFragment() {
        // After recreation the fragment manager restores the fragment, so it is looked up before a
        // new one is added; a fresh presenter is still created on every onCreate.
        RepositionFragment repositionFragment = (RepositionFragment) getSupportFragmentManager().findFragmentById(R.id.fc_reposition_container_constraintLayout);
        if (repositionFragment == null) {
            repositionFragment = RepositionFragment.newInstance();
            Utils.addFragmentToActivity(getSupportFragmentManager(), repositionFragment, R.id.fc_reposition_container_constraintLayout);
        }
        new RepositionPresenter(repositionFragment, this, deviceUrl, deviceId);
    }
}
