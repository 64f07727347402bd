/*
 * Holds the signed-in user's profile and builds it from the untyped map the database returns at
 * users/uid. createFrom sets the id, then reads each field through readString or readInt, which
 * accept whatever type the database stored under the key. The getters and setters then read and
 * change the result. Both unit fields start at their defaults, so a user made with the no-argument
 * constructor, or from a map without those keys, still shows Celsius and cups.
 */
package am.smarter.smarter3.model;

import android.text.TextUtils;

import java.util.Map;

/**
 * The signed-in user's profile as kept in users/uid and cached as JSON by the user manager.
 * Units: temperatureUnit 0 is Celsius and 1 Fahrenheit (TemperatureUnits.ordinal()); cupsUnit 3
 * shows cups in ml, any other value as cups, 2 by default.
 */
public class UserData {

    private static final int DEFAULT_TEMPERATURE_UNIT = 0;
    private static final int DEFAULT_CUPS_UNIT = 2;

    private String id;
    private String firstName;
    private String lastName;
    private String email;
    private String userProfileImageUrl;
    private int temperatureUnit = DEFAULT_TEMPERATURE_UNIT;
    private int cupsUnit = DEFAULT_CUPS_UNIT;

    public UserData() {
    }

    /**
     * Builds the user from the map read at users/uid. The map comes from the database, so its
     * values may be Strings, Longs or nested maps whatever the declared type; each is read as an
     * Object. A null map gives a user with only the id set.
     */
    public static UserData createFrom(String uid, Map<String, ?> map) {
        UserData userData = new UserData();
        // The id comes from the path, not the map, so it is set even when the map is null or has
        // no id in it.
        userData.id = uid;
        if (map == null) {
            return userData;
        }
        userData.firstName = readString(map, "first_name");
        userData.lastName = readString(map, "last_name");
        userData.email = readString(map, "email");
        userData.userProfileImageUrl = readString(map, "photoURL");
        userData.temperatureUnit = readInt(map, "temperature_unit", DEFAULT_TEMPERATURE_UNIT);
        userData.cupsUnit = readInt(map, "cups_unit", DEFAULT_CUPS_UNIT);
        return userData;
    }

    /**
     * Any stored type is turned into text, so a Long 42 under a name key reads as "42". A missing
     * key gives null, not an empty string.
     */
    private static String readString(Map<String, ?> map, String key) {
        Object value = map.get(key);
        return value == null ? null : value.toString();
    }

    /**
     * A missing, empty or non-numeric value gives the default.
     */
    private static int readInt(Map<String, ?> map, String key, int defaultValue) {
        Object value = map.get(key);
        if (value == null) {
            return defaultValue;
        }
        // Long and Double values from the database end here. A Double is cut toward zero, so 1.9
        // gives 1.
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        // Trimmed first so " 3 " parses as 3 instead of falling back to the default.
        String text = value.toString().trim();
        if (TextUtils.isEmpty(text)) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getUserProfileImageUrl() {
        return userProfileImageUrl;
    }

    public void setUserProfileImageUrl(String userProfileImageUrl) {
        this.userProfileImageUrl = userProfileImageUrl;
    }

    public int getTemperatureUnit() {
        return temperatureUnit;
    }

    public void setTemperatureUnit(int temperatureUnit) {
        this.temperatureUnit = temperatureUnit;
    }

    public int getCupsUnit() {
        return cupsUnit;
    }

    public void setCupsUnit(int cupsUnit) {
        this.cupsUnit = cupsUnit;
    }
}
