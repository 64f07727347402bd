/*
 * Test helpers for the account screens: they open MainActivity directly, prepare accounts through
 * the app's own managers, and tap, type and read what is shown. Views and dialogs are looked up on
 * each call. The search goes first through the activity's own view tree and then through every
 * showing DialogFragment, found by walking the fragment managers. Every tap is followed by
 * TestApp.idle, so the screen has reacted before the next check.
 */
package am.smarter.smarter3.account;

import am.smarter.smarter3.R;
import am.smarter.smarter3.TestApp;
import am.smarter.smarter3.base.Dependencies;
import am.smarter.smarter3.base.INewNetworkManager;
import am.smarter.smarter3.model.UserData;
import am.smarter.smarter3.ui.MainActivity;
import am.smarter.smarter3.ui.login.GenericDialog;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

/** What the account screens show, and the taps and typing a person does on them. */
final class Screens {
    private Screens() {
    }

    /** The main screen, started as the intro screen starts it. */
    static MainActivity main() {
        // Built straight from an explicit intent, so the launcher's intro screen never runs.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class))
                .setup().get();
        TestApp.idle();
        return main;
    }

    /** A user who signed up earlier and is signed out now; with a home of that name when one is given. */
    static UserData existingUser(String firstName, String home) {
        // Order matters: the account is made and filed while signed in, and only then signed out.
        UserData user = TestApp.signUp(firstName);
        if (home != null) {
            existingUserHome(user.getId(), home);
        }
        // The sign-up screen also files the account under its encoded email, where sign-in looks it up.
        TestApp.fileEncodedEmail();
        FirebaseAuth.getInstance().signOut();
        return user;
    }

    /** A home the user owns, made as the new-home screen makes it. */
    static void existingUserHome(String uid, String home) {
        // Any name error fails the test at once; a successful finish needs no action.
        Dependencies.INSTANCE.getNewNetworkManager().setOwnerNetwork(home, uid,
                    new INewNetworkManager.AddNewNetworkListener() {
                        @Override
                        public void finish() {
                        }

                        @Override
                        public void nameError() {
                            throw new AssertionError("home not made");
                        }
                    });
        TestApp.idle();
    }

    static Fragment shown(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.flMain);
    }

    static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        // Dialogs live in their own windows, which the activity's findViewById does not reach.
        if (view == null) {
            view = findInDialogs((FragmentActivity) activity, id);
        }
        view.performClick();
        TestApp.idle();
    }

    /**
     * Sets the field's text directly, with no focus, no key events and no idle afterwards.
     */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Accepts the terms as WelcomeDialog's "yes" leaves them, so the welcome buttons go straight on. */
    static void termsAccepted(Activity activity) {
        // commit writes synchronously, so the next tap already sees the stored value.
        activity.getSharedPreferences("Conditions", Activity.MODE_PRIVATE).edit().putBoolean("Conditions", false).commit();
    }

    /** The dialogs open anywhere in the activity (its own and its fragments' managers). */
    static List<DialogFragment> dialogs(FragmentActivity activity) {
        List<DialogFragment> out = new ArrayList<>();
        collect(activity.getSupportFragmentManager(), out);
        return out;
    }

    private static void collect(FragmentManager manager, List<DialogFragment> out) {
        for (Fragment fragment : manager.getFragments()) {
            // A dialog fragment counts only while its dialog exists and is showing; a dismissed
            // one is passed over.
            if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null
                    && ((DialogFragment) fragment).getDialog().isShowing()) {
                out.add((DialogFragment) fragment);
            }
            // Child managers are searched only for added fragments; a parent is listed before the
            // dialogs nested inside it.
            if (fragment.isAdded()) {
                collect(fragment.getChildFragmentManager(), out);
            }
        }
    }

    private static View findInDialogs(FragmentActivity activity, int id) {
        for (DialogFragment dialog : dialogs(activity)) {
            // requireView throws for a dialog fragment that has no view of its own.
            View view = dialog.requireView().findViewById(id);
            if (view != null) {
                return view;
            }
        }
        // The message names the resource entry, such as reset_done, rather than the numeric id.
        throw new AssertionError("no view " + activity.getResources().getResourceEntryName(id) + " on screen");
    }

    /** The title and text of the GenericDialog open on the screen, or null when none is. */
    static String genericDialog(FragmentActivity activity) {
        for (DialogFragment dialog : dialogs(activity)) {
            if (dialog instanceof GenericDialog) {
                GenericDialog generic = (GenericDialog) dialog;
                // Gives "title: message" for the first GenericDialog found, the form the tests
                // compare against.
                return generic.getTitle() + ": " + generic.getErrorMessage();
            }
        }
        return null;
    }

    static Intent nextStarted(Activity activity) {
        // Each call takes the next recorded start request off the queue; it gives null when none
        // is left.
        return Shadows.shadowOf(activity).getNextStartedActivity();
    }

    static DataSnapshot read(String... path) {
        // Segments are joined with slashes: ("users", id) reads "users/" followed by the id.
        return TestApp.read(String.join("/", path));
    }
}
