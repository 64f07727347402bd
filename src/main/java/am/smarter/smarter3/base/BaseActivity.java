package am.smarter.smarter3.base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * An activity that hosts its fragments in the container that getContentResId names.
 */
public abstract class BaseActivity extends AppCompatActivity {

    public abstract int getContentResId();

    public Controller getController() {
        return Controller.INSTANCE;
    }
}
