/*
 * Immutable description of one settings entry: its feature type, title, subtitle, background style
 * and whether it is enabled. The four-argument constructor delegates to the full one with enabled
 * set to true. Nothing here interprets BgType; the value is only stored and returned.
 */
package am.smarter.smarter3.model;

public class Setting {
    public enum BgType {
        ROUND_TOP,
        ROUND_BOTTOM,
        ROUND_NONE,
        BUTTON,
        ROUND_ALL_TRANSPARENT
    }

    private final FeatureType featureType;
    private final String title;
    private final String subTitle;
    private final BgType bgType;
    private final boolean isEnabled;

    public Setting(FeatureType featureType,
                   String title,
                   String subTitle,
                   BgType bgType) {
        this(featureType, title, subTitle, bgType, true);
    }

    public Setting(FeatureType featureType,
                   String title,
                   String subTitle,
                   BgType bgType,
                   boolean isEnabled) {
        this.featureType = featureType;
        this.title = title;
        this.subTitle = subTitle;
        this.bgType = bgType;
        this.isEnabled = isEnabled;
    }

    public FeatureType getFeatureType() {
        return featureType;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public BgType getBgType() {
        return bgType;
    }

    public boolean isEnabled() {
        return isEnabled;
    }
}
