/*
 * Robolectric tests of the quick settings screen, opened from the networks toolbar's navigation
 * icon. One signed-up user and one network are set up per test. The tests check the shown profile
 * texts, a profile photo chosen from the gallery or the camera, and log out. For the photo tests,
 * choose taps the photo view and picks a button of the resulting AlertDialog, the shadow answers
 * the started activity through receiveResult, and the photoURL under the user is checked.
 */
package am.smarter.smarter3.networks;

import am.smarter.smarter3.R;
import am.smarter.smarter3.TestApp;
import am.smarter.smarter3.base.Dependencies;
import am.smarter.smarter3.model.UserData;
import am.smarter.smarter3.ui.MainActivity;
import am.smarter.smarter3.ui.networks.quicksettings.QuickSettingsActivity;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class QuickSettingsTest {
    private UserData ada;

    @Before
    public void setUp() {
        Net.reset();
        ada = Net.signUp("Ada");
        Net.network("Home");
    }

    @After
    public void tearDown() {
        Net.close();
    }

    /** The networks screen's navigation icon, as a person taps it. */
    private static QuickSettingsActivity open() {
        MainActivity main = Net.openMain();
        Toolbar toolbar = main.findViewById(R.id.network_toolbar);
        // The navigation icon has no id of its own, so every ImageButton child of the toolbar is
        // tapped.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof android.widget.ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        return Net.next(main, QuickSettingsActivity.class);
    }

    private static void choose(QuickSettingsActivity screen, int button) {
        screen.findViewById(R.id.activity_quick_settings_ivForPhoto).performClick();
        TestApp.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        TestApp.idle();
    }

    @Test
    public void showsNameEmailAndVersion() {
        QuickSettingsActivity screen = open();
        List<String> texts = TestApp.texts(screen);
        assertTrue(texts.toString(), texts.contains("Ada Tester"));
        assertTrue(texts.contains(ada.getEmail()));
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.startsWith("Version: ")));
    }

    @Test
    public void aPhotoFromTheGalleryIsStoredAndItsUrlSaved() {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        QuickSettingsActivity screen = open();
        choose(screen, DialogInterface.BUTTON_NEGATIVE);
        Intent pick = Shadows.shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Uri photo = Uri.parse("content://media/external/images/media/7");
        // Three bytes are registered for the picked URI so the screen has something to read when
        // it opens that content.
        Shadows.shadowOf(screen.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(new byte[]{1, 2, 3}));
        // RESULT_OK with the photo URI as data is delivered back as the answer to the pick intent.
        Shadows.shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        TestApp.idle();
        Object url = Db.read("users", ada.getId(), "photoURL").getValue();
        assertNotNull(url);
        // The saved URL is only required to contain the user's id, not to match an exact value.
        assertTrue(url.toString().contains(ada.getId()));
    }

    @Test
    public void aPhotoFromTheCameraIsStoredAndItsUrlSaved() throws Exception {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        QuickSettingsActivity screen = open();
        choose(screen, DialogInterface.BUTTON_POSITIVE);
        Intent capture = Shadows.shadowOf(screen).getNextStartedActivityForResult().intent;
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera app may only be handed a content URI; it writes the photo to the file behind it.
        assertEquals("content", output.getScheme());
        // The test writes the file as the camera would, named by the URI's last path segment under
        // getExternalFilesDir(null). It relies on the content URI mapping to that file.
        try (OutputStream photo = new FileOutputStream(new File(screen.getExternalFilesDir(null), output.getLastPathSegment()))) {
            photo.write(new byte[]{1, 2, 3});
        }
        // A camera result carries no data, so the screen must read the photo from the output file
        // written above.
        Shadows.shadowOf(screen).receiveResult(capture, Activity.RESULT_OK, new Intent());
        TestApp.idle();
        Object url = Db.read("users", ada.getId(), "photoURL").getValue();
        assertNotNull(url);
        assertTrue(url.toString().contains(ada.getId()));
    }

    @Test
    public void logOutSignsTheUserOutAndRearmsTheTutorial() {
        QuickSettingsActivity screen = open();
        screen.findViewById(R.id.tvLogOut).performClick();
        TestApp.idle();
        assertFalse(Dependencies.INSTANCE.getUserManager().isUserLoggedIn());
        // The preference is read with a default of false, so true proves that log out wrote it.
        assertTrue(screen.getSharedPreferences("showTutorialNetwork", 0).getBoolean("showTutorialNetwork", false));
    }
}
