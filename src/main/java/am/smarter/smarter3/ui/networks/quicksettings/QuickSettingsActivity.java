/*
 * Hosts the quick settings screen. It puts a QuickSettingsFragment into the scroll view container
 * and builds a QuickSettingsPresenter around it. It then relays Android callbacks that only an
 * activity receives. Permission answers and the results of the camera and gallery pickers that the
 * presenter launched come back here and are passed on to the presenter. For that routing to work,
 * the request codes here must equal the ones the presenter uses when it starts those requests.
 */
package am.smarter.smarter3.ui.networks.quicksettings;

import am.smarter.smarter3.R;
import am.smarter.smarter3.base.BaseActivity;
import am.smarter.smarter3.util.Utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.annotation.NonNull;

import butterknife.ButterKnife;

public class QuickSettingsActivity extends BaseActivity {

    private static final int REQUEST_CODE_ASK_PERMISSIONS = 1234;
    private static final int REQUEST_CODE_ASK_PERMISSIONS_EXTERNAL_STORAGE = 12345;

    private static final int TAKE_PICTURE = 2;
    private static final int FROM_LIBRARY = 3;

    QuickSettingsPresenter presenter;

    @Override
    public int getContentResId() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_quick_settings);

        // Sets the window background to a colour resource, so the area behind the fragment takes
        // that colour.
        getWindow().setBackgroundDrawableResource(R.color.dashboard_coffee);
        ButterKnife.bind(this);

        initFragment();
    }

    protected void initFragment() {
        // After a recreation the fragment manager already holds the fragment in the container, so
        // it is reused rather than added twice.
        QuickSettingsFragment quickSettingsFragment = (QuickSettingsFragment) getSupportFragmentManager().findFragmentById(R.id.activity_quick_settings_scrollView);
        if (quickSettingsFragment == null) {
            quickSettingsFragment = QuickSettingsFragment.newInstance();
            Utils.addFragmentToActivity(getSupportFragmentManager(), quickSettingsFragment, R.id.activity_quick_settings_scrollView);
        }
        // The presenter constructor calls setPresenter on the fragment. This must happen before
        // the fragment's view is created, because create() calls the presenter at once.
        presenter = new QuickSettingsPresenter(quickSettingsFragment, this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The action bar home item finishes the activity.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_PERMISSIONS:

                // Only the first result is checked, since each request asks for one permission. An
                // empty array, as when the request is interrupted, counts as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    presenter.runCameraIntent();
                } else {
                    Toast.makeText(this, R.string.cant_open_camera, Toast.LENGTH_LONG).show();
                }
                break;
            case REQUEST_CODE_ASK_PERMISSIONS_EXTERNAL_STORAGE:

                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    presenter.runGalleryIntent();
                } else {
                    Toast.makeText(this, R.string.cant_access_storage, Toast.LENGTH_LONG).show();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case TAKE_PICTURE:
                if (resultCode == Activity.RESULT_OK) {
                    // true makes the presenter delete the captured photo file once its bytes are
                    // read, since the file was written only for this upload.
                    presenter.loadResizedBitmap(true);
                }
                break;
            case FROM_LIBRARY:
                if (resultCode == RESULT_OK) {
                    // The chosen content URI is read in place, and false keeps the file because it
                    // belongs to the gallery, not to this app.
                    if (data.getData() != null) {
                        presenter.getImageFromGallery(data.getData(), false);
                    } else {
                        Toast.makeText(QuickSettingsActivity.this, getString(R.string.quick_settings_error_get_image_from_gallery), Toast.LENGTH_LONG).show();
                    }

                }
                break;
        }
    }
}
