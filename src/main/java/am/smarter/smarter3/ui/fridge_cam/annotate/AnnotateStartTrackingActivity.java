/*
 * Entry screen of the annotation flow. It reads fridge id, camera id, title, guid and an optional
 * farming_pending flag from the launching intent. It logs a "unique_annotations" Firebase
 * Analytics event carrying the current user id. Tapping the start text opens
 * AnnotateProductsActivity with the same five extras, and the toolbar home button finishes this
 * screen.
 */
package am.smarter.smarter3.ui.fridge_cam.annotate;

import am.smarter.smarter3.R;
import am.smarter.smarter3.base.Dependencies;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.analytics.FirebaseAnalytics;

public class AnnotateStartTrackingActivity extends AppCompatActivity {

    @BindView(R.id.fc_cropped_start_tracking_toolbar)
    Toolbar toolbar;

    private String fridgeID;
    private String cameraId;
    private String title;
    private String guID;
    /**
     * Stays false when the intent has no farming_pending extra.
     */
    private boolean farmingPending = false;

    private FirebaseAnalytics mFirebaseAnalytics;
    private String currentUserId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fc_annotate_start_tracking_activity);
        ButterKnife.bind(this);

        fridgeID = getIntent().getStringExtra("extra_fridge_id");
        cameraId = getIntent().getStringExtra("extra_camera_id");
        title = getIntent().getStringExtra("extra_title");
        guID = getIntent().getStringExtra("extra_guid");

        // getExtras() is used unchecked, so the launching intent must carry extras.
        if(getIntent().getExtras().containsKey("farming_pending")){
            farmingPending = getIntent().getExtras().getBoolean("farming_pending");
        }

        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        // The up arrow is enabled only if the toolbar actually became the action bar.
        if(getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // The user id comes from the app-wide Dependencies singleton and is sent as the event's
        // "user_id" parameter.
        currentUserId = Dependencies.INSTANCE.getUserManager().getCurrentUserID();

        Bundle bundle = new Bundle();
        bundle.putString("user_id", currentUserId);
        // Logged on every onCreate, including each time the activity is recreated.
        mFirebaseAnalytics.logEvent("unique_annotations", bundle);

    }

    @OnClick(R.id.fc_cropped_start_tracking_textView)
    public void goToCreateImageCroppedProductsActivity() {
        // Forwards all five values so the next screen, and those it opens, keep the same fridge
        // and camera context.
        Intent intent = new Intent(AnnotateStartTrackingActivity.this, AnnotateProductsActivity.class);
        intent.putExtra("extra_fridge_id", fridgeID);
        intent.putExtra("extra_camera_id", cameraId);
        intent.putExtra("extra_title", title);
        intent.putExtra("extra_guid", guID);
        intent.putExtra("farming_pending", farmingPending);
        startActivity(intent);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Home simply finishes here, whereas the next screen's home starts this activity
                // again.
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
