/*
 * Robolectric tests of the help paths in the fridge camera setup wizard. They cover booking a
 * support call by email, the Wi-Fi band page with its FAQ and 5 GHz broadband help, back
 * navigation, and the calibration help page. Robolectric records started activities instead of
 * launching them, so a test reads each started intent with next and opens the target itself with
 * FridgeCamHome.open. The private helpers chain these steps: wizard opens a new-camera setup, page
 * reads the current page fragment, and schedule and bandPage click through to a known point. Each
 * test starts from a reset app with a signed-in user, and tearDown closes every screen
 * FridgeCamHome opened.
 */
package am.smarter.smarter3.fcsetup;

import am.smarter.smarter3.R;
import am.smarter.smarter3.TestApp;
import am.smarter.smarter3.ui.fridge_cam.calibration.CalibrationActivity;
import am.smarter.smarter3.ui.fridge_cam.help.HelpActivity;
import am.smarter.smarter3.ui.fridge_cam.setup.FridgeSetupActivity;
import am.smarter.smarter3.ui.fridge_cam.setup.newdesign.SetupBatteryFragment;
import am.smarter.smarter3.ui.fridge_cam.setup.newdesign.SetupBroadbandActivity;
import am.smarter.smarter3.ui.fridge_cam.setup.newdesign.SetupFaqActivity;
import am.smarter.smarter3.ui.fridge_cam.setup.newdesign.SetupScheduleActivity;
import am.smarter.smarter3.ui.fridge_cam.setup.newdesign.SetupWifiCompatibilityFragment;
import am.smarter.smarter3.ui.fridge_cam.setup.newdesign.compatibility.WiFiCompatibilityFiveDialog;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static am.smarter.smarter3.fcsetup.FridgeCamHome.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SetupHelpTest {

    @Before
    public void setUp() {
        // The app is reset before the user is created, so no state from an earlier test is carried
        // over.
        TestApp.reset();
        FridgeCamHome.user("Help");
    }

    @After
    public void tearDown() {
        FridgeCamHome.closeAll();
    }

    /**
     * Opens the wizard with the intent for setting up a new camera, the first-camera path.
     */
    private static FridgeSetupActivity wizard() {
        return FridgeCamHome.open(FridgeSetupActivity.class,
                FridgeSetupActivity.setupNewFridgeCam(RuntimeEnvironment.getApplication()));
    }

    /**
     * The wizard shows its current page as the fragment in flMain.
     */
    private static Fragment page(FridgeSetupActivity wizard) {
        return wizard.getSupportFragmentManager().findFragmentById(R.id.flMain);
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each started screen can be read
     * only once.
     */
    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The support-call booking, from the battery page's "set-up not completed?". */
    private static SetupScheduleActivity schedule() {
        // On the battery page, the green link ("set-up not completed?") followed by no starts the
        // schedule screen.
        FridgeSetupActivity wizard = wizard();
        click(wizard, R.id.fc_setup_battery_green);
        click(wizard, R.id.no_button);
        return FridgeCamHome.open(SetupScheduleActivity.class, next(wizard));
    }

    /** The wizard on its Wi-Fi band page. */
    private static FridgeSetupActivity bandPage() {
        FridgeSetupActivity wizard = wizard();
        // Yes, then skipping calibration, leads to the band page; the assertion stops a test early
        // if that path changes.
        click(wizard, R.id.yes_button);
        click(wizard, R.id.no_calibration_dialog_button);
        assertTrue(page(wizard) instanceof SetupWifiCompatibilityFragment);
        return wizard;
    }

    @Test
    public void userWithoutAChargedCameraBooksASupportCall() {
        FridgeSetupActivity wizard = wizard();
        click(wizard, R.id.fc_setup_battery_green);       // "set-up not completed?"
        click(wizard, R.id.no_button);
        Intent intent = next(wizard);
        assertEquals(SetupScheduleActivity.class.getName(), intent.getComponent().getClassName());
        SetupScheduleActivity schedule = FridgeCamHome.open(SetupScheduleActivity.class, intent);

        // Monday and ten o'clock are chosen before Contact us.
        click(schedule, R.id.fc_setup_broadband_monday);
        click(schedule, R.id.fc_setup_ten);
        click(schedule, R.id.fc_setup_contact_us);
        // Contact us starts a chooser, with the email itself in EXTRA_INTENT.
        Intent chooser = next(schedule);
        Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, sent.getAction());
        assertEquals(schedule.getString(R.string.fc_setup_schedule_support), sent.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals(schedule.getString(R.string.fc_setup_schedule_an), sent.getStringExtra(Intent.EXTRA_SUBJECT));
        // The body must name the chosen day and time, and must not name Friday, which was not
        // chosen.
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains(schedule.getString(R.string.fc_setup_monday)));
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains(schedule.getString(R.string.fc_setup_10)));
        assertTrue(!sent.getStringExtra(Intent.EXTRA_TEXT).contains(schedule.getString(R.string.fc_setup_friday)));
        // ACTION_SENDTO with a bare mailto: URI lets only email apps take it, and the recipient
        // comes from EXTRA_EMAIL.
        assertEquals("mailto:", sent.getDataString());
    }

    @Test
    public void aSecondTapOnATimeClearsIt() {
        SetupScheduleActivity schedule = schedule();
        // A plain RadioButton stays checked when clicked again, so the unchecked state shows the
        // screen's own toggle.
        click(schedule, R.id.fc_setup_ten);
        click(schedule, R.id.fc_setup_ten);
        assertFalse(((RadioButton) schedule.findViewById(R.id.fc_setup_ten)).isChecked());
    }

    @Test
    public void anotherCameraFirstChoosesWhereItGoes() {
        // Setting up another camera first asks where it goes, and choosing inside moves on to the
        // battery page.
        FridgeSetupActivity wizard = FridgeCamHome.open(FridgeSetupActivity.class,
                FridgeSetupActivity.setupAdditionalFridgeCamOnDoor(RuntimeEnvironment.getApplication()));
        click(wizard, R.id.bInside);
        assertTrue(page(wizard) instanceof SetupBatteryFragment);
    }

    @Test
    public void thursdayShowsItsOwnPicture() {
        SetupScheduleActivity schedule = schedule();
        // getCreatedFromResId identifies the drawable behind the background: the selected picture
        // after one tap, the plain one after the second.
        click(schedule, R.id.fc_setup_broadband_thu);
        assertEquals(R.drawable.btn_thu_selected, shadowOf(schedule.findViewById(R.id.fc_setup_broadband_thu).getBackground()).getCreatedFromResId());
        click(schedule, R.id.fc_setup_broadband_thu);
        assertEquals(R.drawable.btn_thu, shadowOf(schedule.findViewById(R.id.fc_setup_broadband_thu).getBackground()).getCreatedFromResId());
    }

    @Test
    public void userReadsTheWifiFaq() {
        FridgeSetupActivity wizard = bandPage();
        click(wizard, R.id.fc_setup_wifi_what_does_this);
        Intent intent = next(wizard);
        assertEquals(SetupFaqActivity.class.getName(), intent.getComponent().getClassName());
        SetupFaqActivity faq = FridgeCamHome.open(SetupFaqActivity.class, intent);
        // The FAQ must show the answer text somewhere among its views.
        assertTrue(TestApp.texts(faq).stream().anyMatch(t -> t.contains(faq.getString(R.string.faq_what_response))));
    }

    @Test
    public void fiveGigahertzRouterGetsTheBroadbandHelpPage() {
        FridgeSetupActivity wizard = bandPage();
        click(wizard, R.id.fc_setup_wifi_five_g);
        click(wizard, R.id.fc_setup_wifi_button);
        // Choosing 5 GHz and continuing shows a dialog, not a new page; it is found by tag in the
        // page's parent fragment manager.
        WiFiCompatibilityFiveDialog dialog = (WiFiCompatibilityFiveDialog) page(wizard).getParentFragmentManager()
                .findFragmentByTag(FridgeSetupActivity.class.getName());
        click(dialog.requireView(), R.id.fc_setup_button);
        Intent intent = next(wizard);
        assertEquals(SetupBroadbandActivity.class.getName(), intent.getComponent().getClassName());
        // The broadband help screen is told, through the fiveType extra, that the router is 5 GHz.
        assertTrue(intent.getBooleanExtra("fiveType", false));
        SetupBroadbandActivity broadband = FridgeCamHome.open(SetupBroadbandActivity.class, intent);
        click(broadband, R.id.fc_setup_broadband_sky);
        Intent web = next(broadband);
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        // The provider's button opens its 5 GHz help address in a browser with ACTION_VIEW.
        assertEquals(SetupBroadbandActivity.FIVE_G_SKY, web.getDataString());
        assertTrue("the wizard waits on the band page", page(wizard) instanceof SetupWifiCompatibilityFragment);
    }

    @Test
    public void continuingWithoutChoosingABandStaysOnThePage() {
        FridgeSetupActivity wizard = bandPage();
        // With no band chosen, continue must not move the wizard on.
        click(wizard, R.id.fc_setup_wifi_button);
        assertTrue(page(wizard) instanceof SetupWifiCompatibilityFragment);
    }

    @Test
    public void backOnTheFirstPageLeavesTheWizard() {
        FridgeSetupActivity wizard = bandPage();
        // The first two back presses stay inside the wizard, and only the third, on its first
        // page, finishes it.
        wizard.onBackPressed();
        TestApp.idle();
        wizard.onBackPressed();
        TestApp.idle();
        assertTrue(!wizard.isFinishing());
        wizard.onBackPressed();
        assertTrue(wizard.isFinishing());
    }

    @Test
    public void calibrationHelpOpensTheSupportPage() throws Exception {
        // The calibration screen needs a camera, so this test builds its own home and stops the
        // camera at the end.
        FridgeCamHome home = FridgeCamHome.withCamera("Helped");
        CalibrationActivity calibration = FridgeCamHome.open(CalibrationActivity.class,
                CalibrationActivity.Companion.getIntentFor(RuntimeEnvironment.getApplication()));
        click(calibration, R.id.fc_calibration_mounting_help_imageView);
        Intent intent = next(calibration);
        assertEquals(HelpActivity.class.getName(), intent.getComponent().getClassName());
        HelpActivity help = FridgeCamHome.open(HelpActivity.class, intent);
        // The help screen's WebView must have loaded the support page address.
        assertEquals("https://support.appmaker.example/",
                shadowOf((WebView) help.findViewById(R.id.fc_help_activity_webView)).getLastLoadedUrl());
        home.camera.stop();
    }
}
