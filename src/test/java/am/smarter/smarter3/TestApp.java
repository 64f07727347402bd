package am.smarter.smarter3;

import am.smarter.smarter3.base.Dependencies;
import am.smarter.smarter3.base.IUserManager;
import am.smarter.smarter3.model.UserData;

import android.app.Activity;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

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
        // FileProvider keeps the folders of the first test that asked it; each test has its own.
        try {
            java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((java.util.Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public static void idle() {
        ShadowLooper.idleMainLooper();
    }

    /** Signs a new user up as the sign-up screen does, and returns the user. */
    /** Files the signed-in account under its encoded email, as the sign-up screen does; sign-in looks it up there. */
    public static void fileEncodedEmail() {
        Dependencies.INSTANCE.getUserManager().saveEncodedEmailToFirebase(new IUserManager.EncodedEmailSetterListener() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(String message) {
            }
        });
        idle();
    }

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

    /**
     * A finger drag on a temperature dial from its marker, as last drawn (the middle of its line, or
     * its dot on a dial that draws no lines), round the dial to the given angle (clockwise from the top).
     */
    public static void dragDial(View dial, double degrees) {
        Canvas canvas = new Canvas();
        dial.draw(canvas);
        ShadowCanvas drawn = shadowOf(canvas);
        float x, y;
        if (drawn.getLinePaintHistoryCount() > 0) {
            ShadowCanvas.LinePaintHistoryEvent line = drawn.getDrawnLine(drawn.getLinePaintHistoryCount() - 1);
            x = (line.startX + line.stopX) / 2;
            y = (line.startY + line.stopY) / 2;
        } else {
            ShadowCanvas.CirclePaintHistoryEvent dot = drawn.getDrawnCircle(drawn.getCirclePaintHistoryCount() - 1);
            x = dot.centerX;
            y = dot.centerY;
        }
        // The dials turn round the middle of their square, padding left out.
        float c = Math.min(dial.getWidth() - dial.getPaddingLeft() - dial.getPaddingRight(),
                dial.getHeight() - dial.getPaddingTop() - dial.getPaddingBottom()) / 2f;
        double r = Math.hypot(x - c, y - c);
        float toX = c + (float) (r * Math.sin(Math.toRadians(degrees)));
        float toY = c - (float) (r * Math.cos(Math.toRadians(degrees)));
        long t = SystemClock.uptimeMillis();
        dial.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        dial.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, toX, toY, 0));
        dial.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, toX, toY, 0));
    }
}
