package am.smarter.smarter3;

import am.smarter.smarter3.base.Dependencies;
import am.smarter.smarter3.base.IUserManager;
import am.smarter.smarter3.model.UserData;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertNotNull;

/**
 * Test support: a fresh app state (the stand-ins live in memory for the whole test run), a signed-in
 * user made through the app's own user manager, and what a screen shows.
 */
public final class TestApp {
    private static int users;

    private TestApp() {
    }

    /** Nobody signed in, an empty database, and the app's managers made anew for this test's app. */
    public static void reset() {
        FirebaseAuth.getInstance().signOut();
        FirebaseDatabase.getInstance().getReference().removeValue();
        idle();
        Dependencies.INSTANCE.setUserManager(null);
        Dependencies.INSTANCE.init(RuntimeEnvironment.getApplication());
        idle();
    }

    public static void idle() {
        ShadowLooper.idleMainLooper();
    }

    /** Signs a new user up as the sign-up screen does, and returns the user. */
    public static UserData signUp(String firstName) {
        String email = firstName.toLowerCase() + (++users) + "@example.com";
        AtomicReference<UserData> user = new AtomicReference<>();
        Dependencies.INSTANCE.getUserManager().createUserWithEmailAndPassword(firstName, "Tester", email, "Secret123",
                new IUserManager.SignUpListener() {
                    @Override
                    public void onSignUpComplete(UserData userData) {
                        user.set(userData);
                    }

                    @Override
                    public void onSignUpError() {
                    }

                    @Override
                    public void onSignUpEmailIsUsed() {
                    }
                });
        idle();
        assertNotNull("sign-up did not complete", user.get());
        return user.get();
    }

    /** The database at a path ("a/b/c"), as one single-value read gives it. */
    public static DataSnapshot read(String path) {
        AtomicReference<DataSnapshot> out = new AtomicReference<>();
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                out.set(snapshot);
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        idle();
        assertNotNull("no answer from the database at " + path, out.get());
        return out.get();
    }

    /** The texts of the visible text views and buttons of an activity, top to bottom. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                out.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
