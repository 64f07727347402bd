/*
 * Subclasses supply the container id, and transition and transitionBack swap the fragment in it
 * with forward or backward slide animations. Every instance also refreshes the static screen size
 * and gives access to the shared Controller singleton.
 */
package am.smarter.smarter3.base;

import am.smarter.smarter3.R;
import am.smarter.smarter3.util.Utils;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

/**
 * An activity that hosts its fragments in the container that getContentResId names.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * The display size in pixels, taken when the latest BaseActivity was created.
     */
    public static int screenWidth;
    public static int screenHeight;

    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // These fields are static and overwritten by each new activity, so they follow the latest
        // creation; width and height swap after a rotation that recreates the activity.
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
    }

    /**
     * Must be the id of a view in the layout that is present when transition runs; replace puts
     * the fragment there.
     */
    public abstract int getContentResId();

    public Controller getController() {
        return Controller.INSTANCE;
    }

    public void hideSoftKeyboard() {
        Utils.hideSoftKeyboard(this);
    }

    /**
     * Replaces the fragment in the content container, sliding in from the right (a step forward).
     */
    public void transition(Fragment fragment) {
        replaceContent(fragment, R.anim.enter_from_right, R.anim.exit_to_left);
    }

    /**
     * Replaces the fragment in the content container, sliding in from the left (a step back).
     */
    public void transitionBack(Fragment fragment) {
        replaceContent(fragment, R.anim.enter_from_left, R.anim.exit_to_right);
    }

    private void replaceContent(Fragment fragment, int enter, int exit) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(enter, exit);
        // replace removes whatever fragment is in the container, and nothing is added to the back
        // stack, so Back does not return to the previous fragment.
        transaction.replace(getContentResId(), fragment);
        // Wizard steps can follow asynchronous callbacks that arrive after the state is saved.
        transaction.commitAllowingStateLoss();
    }
}
