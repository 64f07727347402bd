/*
 * Feature switches that ignore the given resources and always report both greyed-out features and
 * multicam as disabled.
 */
package am.smarter.smarter3.base;

import android.content.res.Resources;

public class FeatureToggle implements IFeatureToggle {

    public FeatureToggle(final Resources resources) {
    }

    @Override
    public boolean shouldShowGreyedOutFeatures() {
        return false;
    }

    @Override
    public boolean isMulticamEnabled() {
        return false;
    }
}
