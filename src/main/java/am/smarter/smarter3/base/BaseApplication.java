/*
 * onCreate sets up the shared singletons in a fixed order before any activity exists, then
 * registers the application for activity callbacks. A count of started activities drives
 * OldController's application state: it begins as Background, turns Live when the first activity
 * starts and goes back to Background when the last one stops.
 */
package am.smarter.smarter3.base;

import am.smarter.smarter3.model_old.ApplicationState;
import am.smarter.smarter3.model_old.OldController;
import am.smarter.smarter3.util.di.AppComponent;
import am.smarter.smarter3.util.di.AppModule;
import am.smarter.smarter3.util.di.DaggerAppComponent;

import android.app.Activity;
import android.app.Application;
import android.graphics.Typeface;
import android.os.Bundle;

import com.norbsoft.typefacehelper.TypefaceCollection;
import com.norbsoft.typefacehelper.TypefaceHelper;

/**
 * Sets up the app-wide singletons at start and follows whether any activity is in the foreground.
 */
public class BaseApplication extends Application implements Application.ActivityLifecycleCallbacks {

    private AppComponent appComponent;
    private int startedActivities;

    @Override
    public void onCreate() {
        super.onCreate();
        // Dependencies is initialised first, then Controller, then OldController. The state starts
        // as Background because no activity has started yet.
        Dependencies.INSTANCE.init(this);
        Controller.INSTANCE.init(this, SharedPrefsWrapper.from(this), new DeviceIdProvider(getContentResolver()));
        OldController.INSTANCE.init(this);
        OldController.INSTANCE.setApplicationState(ApplicationState.Background);
        CloudManager.startConnectionMonitoring();
        TypefaceHelper.init(new TypefaceCollection(Typeface.DEFAULT));
        appComponent = DaggerAppComponent.builder().appModule(new AppModule()).build();
        // Registered last, so the counter starts at zero with no activity started.
        registerActivityLifecycleCallbacks(this);
    }

    public AppComponent getAppComponent() {
        return appComponent;
    }

    public boolean isApplicationForeground() {
        return startedActivities > 0;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // When switching activities, the new one starts before the old one stops, so the count
        // goes 1, 2, 1 and never passes through 0, and the state does not flicker.
        if (startedActivities++ == 0) {
            OldController.INSTANCE.setApplicationState(ApplicationState.Live);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (--startedActivities == 0) {
            OldController.INSTANCE.setApplicationState(ApplicationState.Background);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
