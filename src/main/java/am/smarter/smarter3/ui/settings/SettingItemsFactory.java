/*
 * Builds the ordered list of Setting rows for a device's settings screen. getItemsFor picks one
 * private builder per DeviceType, and each builder appends rows in display order, resolving titles
 * and subtitles through the stored Context at call time. The two fridge camera builders also read
 * Dependencies.INSTANCE.getFeatureToggle(), so their lists depend on the toggle state at the
 * moment of the call. Every call returns a newly built ArrayList, so a caller can change it
 * without affecting later calls.
 */
package am.smarter.smarter3.ui.settings;

import am.smarter.smarter3.R;
import am.smarter.smarter3.base.Dependencies;
import am.smarter.smarter3.model.DeviceType;
import am.smarter.smarter3.model.FeatureType;
import am.smarter.smarter3.model.Setting;

import android.content.Context;

import java.util.ArrayList;

public class SettingItemsFactory {

    /**
     * Used only to resolve string resources, so row labels follow this context's resources at the
     * time a list is built.
     */
    private final Context context;

    public SettingItemsFactory(Context context) {
        this.context = context;
    }

    /**
     * KETTLE_CLOUD and KETTLE_CLOUD_GOLD share one list, and any type without a case falls to the
     * default. A null deviceType throws NullPointerException, since switching on a null enum
     * reference does so.
     */
    public ArrayList<Setting> getItemsFor(DeviceType deviceType) {
        switch (deviceType) {
            case COFFEE:
                return setupLegacyCoffee();
            case KETTLE:
                return setupLegacyKettle();
            case KETTLE_CLOUD:
            case KETTLE_CLOUD_GOLD:
                return setupCloudKettle();
            case COFFEE_CLOUD:
                return setupCloudCoffee();
            case FRIDGE_CAMERA:
                return setupFridgeCamera();
            case FRIDGE_CAMERA_ELECTROLUX:
                return setupFridgeElectrolux();
            // Empty rather than null, so callers can iterate the result without a null check.
            default:
                return new ArrayList<>();
        }
    }

    /**
     * Thin wrapper over Context.getString; it throws if resId does not name a string resource.
     */
    private String getString(int resId) {
        return context.getString(resId);
    }

    /**
     * Six rows for the legacy coffee device: the first carries ROUND_TOP, the last ROUND_BOTTOM
     * and the four between ROUND_NONE. Nothing derives these values from position, so adding or
     * moving a row means reassigning them by hand.
     */
    private ArrayList<Setting> setupLegacyCoffee() {
        ArrayList<Setting> items = new ArrayList<>();
        items.add(
                new Setting(
                        FeatureType.FEATURE_WAKE_UP_MODE,
                        getString(R.string.settings_wakeup_main_text),
                        getString(R.string.settings_wakeup_ikettle_sub_text),
                        Setting.BgType.ROUND_TOP
                )
        );
        items.add(
                new Setting(
                        FeatureType.FEATURE_HOME_MODE_COFFEE,
                        getString(R.string.settings_homemode_main_text),
                        getString(R.string.settings_homemode_sub_text),
                        Setting.BgType.ROUND_NONE
                )
        );
        // Descaling appears only in this list; the cloud coffee list has no such row.
        items.add(
                new Setting(
                        FeatureType.FEATURE_DESCALING,
                        getString(R.string.settings_descaling_main_text),
                        getString(R.string.settings_descaling_sub_text),
                        Setting.BgType.ROUND_NONE
                )
        );
        items.add(
                new Setting(
                        FeatureType.FEATURE_NOTIFICATIONS,
                        getString(R.string.settings_notifications_main_text),
                        getString(R.string.settings_notifications_sub_text),
                        Setting.BgType.ROUND_NONE
                )
        );
        items.add(
                new Setting(
                        FeatureType.FEATURE_DEFAULTS_COFFEE,
                        getString(R.string.settings_product_defaults_main_text),
                        getString(R.string.default_subtitle),
                        Setting.BgType.ROUND_NONE
                )
        );
        // Closes the legacy coffee list and is the only row in the whole factory with
        // ROUND_BOTTOM.
        items.add(
                new Setting(
                        FeatureType.FEATURE_ABOUT,
                        getString(R.string.settings_about_main_text),
                        getString(R.string.settings_about_sub_text),
                        Setting.BgType.ROUND_BOTTOM
                )
        );
        return items;
    }

    /**
     * Five rows for the cloud coffee device. Compared with the legacy list it drops descaling and
     * moves product defaults from fifth place to third. ROUND_TOP sits on both the first and third
     * rows, and no row here carries ROUND_BOTTOM.
     */
    private ArrayList<Setting> setupCloudCoffee() {
        ArrayList<Setting> items = new ArrayList<>();
        items.add(
                new Setting(
                        FeatureType.FEATURE_WAKE_UP_MODE,
                        getString(R.string.settings_wakeup_main_text),
                        getString(R.string.settings_wakeup_ikettle_sub_text),
                        Setting.BgType.ROUND_TOP
                )
        );
        items.add(
                new Setting(
                        FeatureType.FEATURE_HOME_MODE_COFFEE,
                        getString(R.string.settings_homemode_main_text),
                        getString(R.string.settings_homemode_sub_text),
                        Setting.BgType.ROUND_NONE
                )
        );
        // Same feature type and texts as the legacy defaults row; only the position and the
        // ROUND_TOP value differ.
        items.add(
                new Setting(
                        FeatureType.FEATURE_DEFAULTS_COFFEE,
                        getString(R.string.settings_product_defaults_main_text),
                        getString(R.string.default_subtitle),
                        Setting.BgType.ROUND_TOP
                )
        );
        items.add(
                new Setting(
                        FeatureType.FEATURE_NOTIFICATIONS,
                        getString(R.string.settings_notifications_main_text),
                        getString(R.string.settings_notifications_sub_text),
                        Setting.BgType.ROUND_NONE
                )
        );
        items.add(
                new Setting(
                        FeatureType.FEATURE_ABOUT,
                        getString(R.string.settings_about_main_text),
                        getString(R.string.settings_about_sub_text),
                        Setting.BgType.ROUND_NONE
                )
        );
        return items;
    }

    /**
     * Six rows for the legacy kettle. It uses FEATURE_HOME_MODE_KETTLE with its own subtitle in
     * place of the coffee home mode and adds a formula row. Only the first row carries ROUND_TOP,
     * and the last stays ROUND_NONE.
     */
    private ArrayList<Setting> setupLegacyKettle() {
        ArrayList<Setting> items = new ArrayList<>();
        items.add(
                new Setting(
                        FeatureType.FEATURE_WAKE_UP_MODE,
                        getString(R.string.settings_wakeup_main_text),
                        getString(R.string.settings_wakeup_ikettle_sub_text),
                        Setting.BgType.ROUND_TOP
                )
        );
        items.add(
                new Setting(
                        FeatureType.FEATURE_HOME_MODE_KETTLE,
                        getString(R.string.settings_homemode_main_text),
                        getString(R.string.settings_homemode_ikettle_sub_text),
                        Setting.BgType.ROUND_NONE
                )
        );
        items.add(
                new Setting(
                        FeatureType.FEATURE_FORMULA,
                        getString(R.string.settings_formula_main_text),
                        getString(R.string.settings_formula_sub_text),
                        Setting.BgType.ROUND_NONE
                )
        );
        // Only the feature type differs from the coffee defaults row; the title and subtitle
        // resources are the same.
        items.add(
                new Setting(
                        FeatureType.FEATURE_DEFAULTS_KETTLE,
                        getString(R.string.settings_product_defaults_main_text),
                        getString(R.string.default_subtitle),
                        Setting.BgType.ROUND_NONE
                )
        );
        items.add(
                new Setting(
                        FeatureType.FEATURE_NOTIFICATIONS,
                        getString(R.string.settings_notifications_main_text),
                        getString(R.string.settings_notifications_sub_text),
                        Setting.BgType.ROUND_NONE
                )
        );
        items.add(
                new Setting(
                        FeatureType.FEATURE_ABOUT,
                        getString(R.string.settings_about_main_text),
                        getString(R.string.settings_about_sub_text),
                        Setting.BgType.ROUND_NONE
                )
        );
        return items;
    }

    /**
     * Cloud kettles, gold included, get the same six rows in the same order and with the same
     * BgType values as setupLegacyKettle. The two builders are separate copies, so an edit to one
     * has to be repeated in the other.
     */
    private ArrayList<Setting> setupCloudKettle() {
        ArrayList<Setting> items = new ArrayList<>();
        items.add(
                new Setting(
                        FeatureType.FEATURE_WAKE_UP_MODE,
                        getString(R.string.settings_wakeup_main_text),
                        getString(R.string.settings_wakeup_ikettle_sub_text),
                        Setting.BgType.ROUND_TOP
                )
        );
        items.add(
                new Setting(
                        FeatureType.FEATURE_HOME_MODE_KETTLE,
                        getString(R.string.settings_homemode_main_text),
                        getString(R.string.settings_homemode_ikettle_sub_text),
                        Setting.BgType.ROUND_NONE
                )
        );
        items.add(
                new Setting(
                        FeatureType.FEATURE_FORMULA,
                        getString(R.string.settings_formula_main_text),
                        getString(R.string.settings_formula_sub_text),
                        Setting.BgType.ROUND_NONE
                )
        );
        items.add(
                new Setting(
                        FeatureType.FEATURE_DEFAULTS_KETTLE,
                        getString(R.string.settings_product_defaults_main_text),
                        getString(R.string.default_subtitle),
                        Setting.BgType.ROUND_NONE
                )
        );
        items.add(
                new Setting(
                        FeatureType.FEATURE_NOTIFICATIONS,
                        getString(R.string.settings_notifications_main_text),
                        getString(R.string.settings_notifications_sub_text),
                        Setting.BgType.ROUND_NONE
                )
        );
        items.add(
                new Setting(
                        FeatureType.FEATURE_ABOUT,
                        getString(R.string.settings_about_main_text),
                        getString(R.string.settings_about_sub_text),
                        Setting.BgType.ROUND_NONE
                )
        );
        return items;
    }

    /**
     * Fridge camera rows, five to eight depending on two toggles: two fixed rows, two optional
     * placeholder rows, one or two camera rows, then notifications and about. Every row here is
     * ROUND_NONE, so no row is marked as the start or end of the group.
     */
    private ArrayList<Setting> setupFridgeCamera() {
        ArrayList<Setting> items = new ArrayList<>();
        items.add(
                new Setting(
                        FeatureType.FEATURE_FRIDGE_CAMERA_MULTICAM,
                        getString(R.string.multi_cam_settings_title),
                        getString(R.string.multi_cam_settings_subtext),
                        Setting.BgType.ROUND_NONE
                )
        );
        items.add(
                new Setting(
                        FeatureType.FEATURE_FRIDGE_CAMERA_ALEXIFTT,
                        getString(R.string.alexaifft_settings_title),
                        getString(R.string.settings_integration_subtext),
                        Setting.BgType.ROUND_NONE
                )
        );
        // When this toggle is on, two rows use the constructor with a trailing false and fixed
        // English text instead of string resources, so these labels do not change with the app's
        // language.
        if (Dependencies.INSTANCE.getFeatureToggle().shouldShowGreyedOutFeatures()) {
            items.add(
                    new Setting(
                            FeatureType.FEATURE_FRIDGE_CAMERA_HOME_MODE,
                            "Home mode",
                            "Coming soon - Receive shopping reminders when you are passing your local store.",
                            Setting.BgType.ROUND_NONE, false
                    )
            );
            items.add(
                    new Setting(
                            FeatureType.FEATURE_FRIDGE_CAMERA_SMARTER_CHEF,
                            "Smarter Chef",
                            "Coming soon - Get suggested recipes based on what is in your fridge.",
                            Setting.BgType.ROUND_NONE, false
                    )
            );
        }
        // With multicam on, an add-camera row precedes the camera settings row; either way
        // FEATURE_FRIDGE_CAMERA_SETTINGS is added exactly once. Example: greyed-out off and
        // multicam on gives 2 + 2 + 2 = 6 rows, and both on gives 2 + 2 + 2 + 2 = 8.
        if (Dependencies.INSTANCE.getFeatureToggle().isMulticamEnabled()) {
            items.add(
                    new Setting(
                            FeatureType.FEATURE_FRIDGE_CAMERA_ADD_ADDITIONAL_CAMERA,
                            getString(R.string.settings_fridge_cam_multicam_main_text),
                            getString(R.string.settings_fridge_cam_multicam_sub_text),
                            Setting.BgType.ROUND_NONE
                    )
            );
            items.add(
                    new Setting(
                            FeatureType.FEATURE_FRIDGE_CAMERA_SETTINGS,
                            getString(R.string.settings_fridge_cam_settings_main_text),
                            getString(R.string.settings_fridge_cam_settings_sub_text),
                            Setting.BgType.ROUND_NONE
                    )
            );
        } else {
            // Multicam off: the settings row is the only camera row, so with greyed-out also off
            // the list has 2 + 1 + 2 = 5 rows.
            items.add(
                    new Setting(
                            FeatureType.FEATURE_FRIDGE_CAMERA_SETTINGS,
                            getString(R.string.settings_fridge_cam_settings_main_text),
                            getString(R.string.settings_fridge_cam_settings_sub_text),
                            Setting.BgType.ROUND_NONE
                    )
            );
        }
        // Notifications and about close the list in every toggle combination.
        items.add(
                new Setting(
                        FeatureType.FEATURE_NOTIFICATIONS,
                        getString(R.string.settings_notifications_main_text),
                        getString(R.string.settings_notifications_sub_text),
                        Setting.BgType.ROUND_NONE
                )
        );
        items.add(
                new Setting(
                        FeatureType.FEATURE_FRIDGE_CAMERA_ABOUT,
                        getString(R.string.settings_fridge_cam_about_main_text),
                        getString(R.string.settings_fridge_cam_about_sub_text),
                        Setting.BgType.ROUND_NONE
                )
        );
        return items;
    }

    /**
     * Electrolux fridge rows: the same sequence as setupFridgeCamera without the greyed-out
     * placeholder rows, plus a registration row at the end. That gives 2 + 1 + 3 = 6 rows with
     * multicam off and 2 + 2 + 3 = 7 with it on.
     */
    private ArrayList<Setting> setupFridgeElectrolux() {
        ArrayList<Setting> items = new ArrayList<>();
        items.add(
                new Setting(
                        FeatureType.FEATURE_FRIDGE_CAMERA_MULTICAM,
                        getString(R.string.multi_cam_settings_title),
                        getString(R.string.multi_cam_settings_subtext),
                        Setting.BgType.ROUND_NONE
                )
        );
        items.add(
                new Setting(
                        FeatureType.FEATURE_FRIDGE_CAMERA_ALEXIFTT,
                        getString(R.string.alexaifft_settings_title),
                        getString(R.string.settings_integration_subtext),
                        Setting.BgType.ROUND_NONE
                )
        );
        // The toggle is read again here rather than shared with setupFridgeCamera, so each list
        // reflects the toggle at the time it is built.
        if (Dependencies.INSTANCE.getFeatureToggle().isMulticamEnabled()) {
            items.add(
                    new Setting(
                            FeatureType.FEATURE_FRIDGE_CAMERA_ADD_ADDITIONAL_CAMERA,
                            getString(R.string.settings_fridge_cam_multicam_main_text),
                            getString(R.string.settings_fridge_cam_multicam_sub_text),
                            Setting.BgType.ROUND_NONE
                    )
            );
            items.add(
                    new Setting(
                            FeatureType.FEATURE_FRIDGE_CAMERA_SETTINGS,
                            getString(R.string.settings_fridge_cam_settings_main_text),
                            getString(R.string.settings_fridge_cam_settings_sub_text),
                            Setting.BgType.ROUND_NONE
                    )
            );
        } else {
            items.add(
                    new Setting(
                            FeatureType.FEATURE_FRIDGE_CAMERA_SETTINGS,
                            getString(R.string.settings_fridge_cam_settings_main_text),
                            getString(R.string.settings_fridge_cam_settings_sub_text),
                            Setting.BgType.ROUND_NONE
                    )
            );
        }
        items.add(
                new Setting(
                        FeatureType.FEATURE_NOTIFICATIONS,
                        getString(R.string.settings_notifications_main_text),
                        getString(R.string.settings_notifications_sub_text),
                        Setting.BgType.ROUND_NONE
                )
        );
        items.add(
                new Setting(
                        FeatureType.FEATURE_FRIDGE_CAMERA_ABOUT,
                        getString(R.string.settings_fridge_cam_about_main_text),
                        getString(R.string.settings_fridge_cam_about_sub_text),
                        Setting.BgType.ROUND_NONE
                )
        );
        // The registration row is added only for FRIDGE_CAMERA_ELECTROLUX and always comes last.
        items.add(
                new Setting(
                        FeatureType.FEATURE_SUPPORT_REGISTER_YOUR_ELECTROLUX,
                        getString(R.string.settings_register_your_electrolux),
                        getString(R.string.settings_register_your_electrolux_subtext),
                        Setting.BgType.ROUND_NONE
                )
        );
        // A fresh list on every call; neither the toggle reads nor the resolved strings are cached
        // between calls.
        return items;
    }

}
