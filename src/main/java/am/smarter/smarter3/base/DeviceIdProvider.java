/*
 * Returns the Android ANDROID_ID secure setting, read through the given ContentResolver on every
 * call.
 */
package am.smarter.smarter3.base;

import android.content.ContentResolver;
import android.provider.Settings;

public class DeviceIdProvider {

    private ContentResolver contentResolver;

    public DeviceIdProvider(final ContentResolver resolver) {
        this.contentResolver = resolver;
    }

    public String getDeviceId() {
        return Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID);
    }
}
