/*
 * Static getters and setters for user preferences kept in the default shared preferences: profile
 * strings, formula temperatures, keep-warm time, and the update and auto-boil flags. Each setter
 * uses apply, so the disk write happens asynchronously but later reads see the new value at once.
 * Each getter supplies its own default when the key is absent. These keys live apart from
 * UserSettings, which uses a named preference file.
 */
package am.smarter.smarter3.model_old;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class UserPreference {

    private static final String UPDATE_STARTED = "blnUpdateStarted";

    /**
     * Formula values come in pairs: a saved cool-to and heat-to temperature, plus temporary
     * variants of each with a different default.
     */
    private static final String START_FORMULA = "startFormula";
    private static final String FORMULA_COOL_TO_TEMPERATURE = "formulaCoolToTemperature";
    private static final String FORMULA_HEAT_TO_TEMPERATURE = "formulaHeatToTemperature";
    private static final String TEMP_FORMULA_COOL_TO_TEMPERATURE = "tempFormulaCoolToTemperature";
    /**
     * Values saved earlier are read back only under this exact key text, so it must stay as
     * written.
     */
    private static final String TEMP_FORMULA_HEAT_TO_TEMPERATURE = "tempFormulaHEatToTemperature";
    private static final String KETTLE_KEEP_WARM_TIME = "intKeepWarm";

    private static final String NAME = "name";
    private static final String LAST_NAME = "lastName";
    private static final String LOGIN = "login";
    private static final String AUTO_BOIL_ALARM_KETTLE = "autoBoilAlarmKettle";
    private static final String AUTO_BOIL_ALARM_COFFEE = "autoBoilAlarmCoffee";

    /**
     * Returns 0 when no keep-warm time has been stored.
     */
    public static int getKettleKeepWarm(Context context) {
        return getSP(context).getInt(KETTLE_KEEP_WARM_TIME, 0);
    }

    public static void setKettleKeepWarmTime(Context context, int time) {
        getSP(context).edit().putInt(KETTLE_KEEP_WARM_TIME, time).apply();
    }

    public static void setUpdateStarted(Context context, boolean newValue) {
        getSP(context).edit().putBoolean(UPDATE_STARTED, newValue).apply();
    }

    public static boolean getUpdateStarted(Context context) {
        return getSP(context).getBoolean(UPDATE_STARTED, false);
    }

    public static void setStartFormula(Context context, boolean newValue) {
        getSP(context).edit().putBoolean(START_FORMULA, newValue).apply();
    }

    public static boolean getStartFormula(Context context) {
        return getSP(context).getBoolean(START_FORMULA, false);
    }

    public static void setFormulaCoolToTemperature(Context context, int temperature) {
        getSP(context).edit().putInt(FORMULA_COOL_TO_TEMPERATURE, temperature).apply();
    }

    /**
     * Falls back to 75 when nothing is stored; the heat-to counterpart falls back to 100.
     */
    public static int getFormulaCoolToTemperature(Context context) {
        return getSP(context).getInt(FORMULA_COOL_TO_TEMPERATURE, 75);
    }

    public static void setTempFormulaCoolToTemperature(Context context, int temperature) {
        getSP(context).edit().putInt(TEMP_FORMULA_COOL_TO_TEMPERATURE , temperature).apply();
    }

    /**
     * Returns -1 when unset, unlike the saved value's default of 75, so an absent temporary value
     * can be told apart from a real one.
     */
    public static int getTempFormulaCoolToTemperature(Context context) {
        return getSP(context).getInt(TEMP_FORMULA_COOL_TO_TEMPERATURE , -1);
    }

    public static void setFormulaHeatToTemperature(Context context, int temperature) {
        getSP(context).edit().putInt(FORMULA_HEAT_TO_TEMPERATURE , temperature).apply();
    }

    public static int getFormulaHeatToTemperature(Context context) {
        return getSP(context).getInt(FORMULA_HEAT_TO_TEMPERATURE , 100);
    }

    public static void setTempFormulaHeatToTemperature(Context context, int temperature) {
        getSP(context).edit().putInt(TEMP_FORMULA_HEAT_TO_TEMPERATURE , temperature).apply();
    }

    /**
     * Uses the same -1 sentinel as the temporary cool-to value.
     */
    public static int getTempFormulaHeatToTemperature(Context context) {
        return getSP(context).getInt(TEMP_FORMULA_HEAT_TO_TEMPERATURE , -1);
    }

    public static void setLogin(Context context, String login) {
        getSP(context).edit().putString(LOGIN, login).apply();
    }

    public static void setName(Context context, String name) {
        getSP(context).edit().putString(NAME, name).apply();
    }

    public static void setLastName(Context context, String lastName) {
        getSP(context).edit().putString(LAST_NAME, lastName).apply();
    }

    /**
     * The profile getters return an empty string when the key is missing.
     */
    public static String getLogin(Context context) {
        return getSP(context).getString(LOGIN, "");
    }

    public static String getName(Context context) {
        return getSP(context).getString(NAME, "");
    }

    public static String getLastName(Context context) {
        return getSP(context).getString(LAST_NAME, "");
    }

    public static void setAutoBoilAlarmKettle (Context context, boolean newValue) {
        getSP(context).edit().putBoolean(AUTO_BOIL_ALARM_KETTLE, newValue).apply();
    }

    /**
     * Both auto-boil flags default to false and are stored under separate kettle and coffee keys.
     */
    public static boolean isAutoBoilAlarmKettle (Context context) {
        return getSP(context).getBoolean(AUTO_BOIL_ALARM_KETTLE, false);
    }

    public static void setAutoBoilAlarmCoffee (Context context, boolean newValue) {
        getSP(context).edit().putBoolean(AUTO_BOIL_ALARM_COFFEE, newValue).apply();
    }

    public static boolean isAutoBoilAlarmCoffee (Context context) {
        return getSP(context).getBoolean(AUTO_BOIL_ALARM_COFFEE, false);
    }

    /**
     * Fetched on every call rather than kept in a field, so each method works with whatever
     * Context it is given.
     */
    private static SharedPreferences getSP(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }
}
