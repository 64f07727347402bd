/*
 * Declares only static String fields: node and table names, record keys, model codes, command
 * words, status values and notification types, grouped by the in-file comments into kettle,
 * coffee, table, user, camera, inventory and farming sections. The class holds no state and runs
 * no logic, so there is no call order to respect; other code only reads these fields. Every field
 * except NETWORK_NAME is final with a literal initialiser, which makes it a compile-time constant
 * that Java copies into each class referring to it. Several names share one value, so at run time
 * they cannot be told apart.
 */
package am.smarter.smarter3.model;

/**
 * Because each final literal here is inlined where it is used, an edited value reaches another
 * class only once that class is recompiled. A partial rebuild can leave the old and new spellings
 * in use side by side.
 */
public class FirebaseConstants {

    /**
     * SMFRI00, M_SMFRI00, RTEVENTS_MODEL and LATEST_UNIQUE_ID all hold the same literal, so
     * editing one of them without the others splits values that used to compare equal.
     */
    public static final String SMFRI00 = "SMFRI00";
    public static final String M_SMFRI00 = "SMFRI00";
    /**
     * Apart from M_SMFRI00 repeating SMFRI00, the M_ values all differ from each other, so
     * together they can serve as case labels in one switch.
     */
    public static final String M_SMKET00 = "SMKET00";
    public static final String M_SMKET01 = "SMKET01";
    public static final String M_SMKETG01 = "SMKETG01";
    public static final String M_SMCOF00 = "SMCOF00";
    public static final String M_SMCOF01 = "SMCOF01";

    // Kettle stuff
    public static final String STATE = "state";
    /**
     * STATE, S_KETTLE_STATE and S_COFFEE_STATE all equal "state". A switch that lists two of them
     * as case labels will not compile, because Java rejects duplicate constant labels.
     */
    public static final String S_KETTLE_STATE = "state";
    /**
     * These user keys are spelled the same as the S_COFFEE_USER_ keys, so either set reads the
     * same entries from a map.
     */
    public static final String S_KETTLE_USER_NAME = "userName";
    public static final String S_KETTLE_USER_ID = "userId";
    public static final String S_KETTLE_USER_PROFILE_IMAGE_URL = "userProfileImageUrl";

    /**
     * Water level and keep-warm-remaining have the same spellings as their coffee counterparts.
     * Water temperature and target temperature have no coffee key.
     */
    public static final String S_KETTLE_WATER_LEVEL = "water_level";
    public static final String S_KETTLE_WATER_TEMP = "water_temperature";
    public static final String S_KETTLE_KEEP_WARM_TIME_REMAINING = "keep_warm_time_remaining";
    public static final String S_KETTLE_TARGET_TEMPERATURE = "target_temperature";
    /**
     * The three exclusive_ values equal the S_COFFEE_EXCLUSIVE_ values one for one.
     */
    public static final String S_KETTLE_EXCLUSIVE_ID = "exclusive_id";
    public static final String S_KETTLE_EXCLUSIVE_PERIOD = "exclusive_period";
    public static final String S_KETTLE_EXCLUSIVE_FOR = "exclusive_for";
    public static final String S_KETTLE_IS_PRESENT = "kettle_is_present";

    /**
     * Each manual_ value is its plain counterpart below with "manual_" in front. For example,
     * keep_warm_time becomes manual_keep_warm_time. The matching commands further down add "set_"
     * in the same way.
     */
    public static final String S_KETTLE_HANDLE_RIGHT_SIDE = "handle_right_side";
    public static final String S_KETTLE_MANUAL_BOIL_TEMPERATURE = "manual_boil_temperature";
    public static final String S_KETTLE_MANUAL_FORMULA_MODE_TEMPERATURE = "manual_formula_mode_temperature";
    public static final String S_KETTLE_MANUAL_KEEP_WARM_TIME = "manual_keep_warm_time";


    public static final String S_KETTLE_KEEP_WARM_TIME = "keep_warm_time";
    public static final String S_KETTLE_BOIL_TEMPERATURE = "boil_temperature";
    public static final String S_KETTLE_FORMULA_MODE_TEMPERATURE = "formula_mode_temperature";
    /**
     * The value ends in "_enable", not "_enabled", so string matches must follow the literal
     * rather than the constant name.
     */
    public static final String S_KETTLE_FORMULA_MODE_ENABLED = "formula_mode_enable";
    public static final String S_KETTLE_MANUAL_FORMULA_MODE_ENABLED = "manual_formula_mode_enable";
    /**
     * This value begins with the full text of S_KETTLE_FORMULA_MODE_TEMPERATURE. A startsWith test
     * on the shorter key therefore also matches this one, while equals keeps them apart.
     */
    public static final String S_KETTLE_FORMULA_MODE_TEMPERATURE_REACH = "formula_mode_temperature_reached";

    // Coffee stuff
    public static final String S_COFFEE_STATE = "state";
    /**
     * The user keys are identical to the kettle's. STATE and these three are the shared key set
     * for both devices.
     */
    public static final String S_COFFEE_USER_NAME = "userName";
    public static final String S_COFFEE_USER_ID = "userId";
    public static final String S_COFFEE_USER_PROFILE_IMAGE_URL = "userProfileImageUrl";

    public static final String S_COFFEE_WATER_LEVEL = "water_level";
    public static final String S_COFFEE_KEEP_WARM_TIME_REMAINING = "keep_warm_time_remaining";
    public static final String S_COFFEE_EXCLUSIVE_ID = "exclusive_id";
    public static final String S_COFFEE_EXCLUSIVE_PERIOD = "exclusive_period";
    public static final String S_COFFEE_EXCLUSIVE_FOR = "exclusive_for";
    /**
     * Among the status keys, only the presence key and descaling_required differ from the
     * kettle's. The kettle uses kettle_is_present where this uses carafe_is_present.
     */
    public static final String S_COFFEE_CARAFE_IS_PRESENT = "carafe_is_present";
    public static final String S_COFFEE_DESCALING_REQUIRED = "descaling_required";

    /**
     * The value reads grind_enable. S_COFFEE_DEFAULT_GRID puts "default_" before it, and
     * C_COFFEE_GRID puts "set_" before it.
     */
    public static final String S_COFFEE_GRID = "grind_enable";
    public static final String S_COFFEE_HOT_PLATE = "hotplate_enable";
    /**
     * "coffee_strength" is the leading text of the three strength keys that follow, so a prefix
     * test on it matches all four values.
     */
    public static final String S_COFFEE_COFFEE_STRENGTH = "coffee_strength";
    public static final String S_COFFEE_STRENGTH_WEAK = "coffee_strength_weak";
    public static final String S_COFFEE_STRENGTH_MEDIUM = "coffee_strength_medium";
    public static final String S_COFFEE_STRENGTH_STRONG = "coffee_strength_strong";
    public static final String S_COFFEE_PREHEAT_TIME = "preheat_time";
    public static final String S_COFFEE_KEEP_WARM_TIME = "keep_warm_time";
    public static final String S_COFFEE_CUP_MODE = "cup_mode_enable";
    public static final String S_COFFEE_CUPS = "number_of_cups";
    /**
     * Each default_ value is a plain key with "default_" added, as in number_of_cups becoming
     * default_number_of_cups. The strength default is the exception: it is
     * default_coffee_strength_selected rather than default_coffee_strength.
     */
    public static final String S_COFFEE_DEFAULT_CUPS = "default_number_of_cups";
    public static final String S_COFFEE_DEFAULT_GRID = "default_grind_enable";
    public static final String S_COFFEE_DEFAULT_KEEP_WARM_TIME = "default_keep_warm_time";
    public static final String S_COFFEE_DEFAULT_PREHEAT_TIME = "default_preheat_time";
    public static final String S_COFFEE_DEFAULT_STRENGTH = "default_coffee_strength_selected";

    /**
     * "value" is a prefix of "values", so the two differ only under an exact comparison.
     */
    public static final String STATUS = "status";
    public static final String VALUE = "value";
    public static final String VALUES = "values";
    public static final String RESPONSE = "response";

    // Firebase connection
    public static final String URL = "https://realtime-db.example/";
    public static final String LAST_NAME = "last_name";
    public static final String FIRST_NAME = "first_name";
    public static final String REGION = "region";
    public static final String EMAIL = "email";
    public static final String PHONE_NUMBER = "phone_number";
    public static final String ACCESS_TOKEN_FCM = "access_tokens_fcm";
    public static final String ACCEPTED = "accepted";

    // Table Names
    public static final String TABLE_USERS = "users";
    public static final String TABLE_ACCOUNTS = "accounts";
    public static final String TABLE_DEVICES = "devices";
    public static final String TABLE_LATEST_EVENTS = "latestevents";
    public static final String TABLE_RTEVENTS = "rtevents";
    public static final String TABLE_INVENTORY = "inventory";
    public static final String TABLE_NETWORKS = "networks";
    public static final String TABLE_ANNOTATION = "annotations";
    public static final String TABLE_STATISTICS = "statistics";
    public static final String TABLE_FARMING = "farming";
    public static final String TABLE_FARM = "farm";



    // User Table Column names
    public static final String PERSONAL_DATA = "personal_data";
    public static final String OWNER = "owner";
    public static final String FC_APP_SETTINGS_COUNT_PICTURES = "CountFridgeCamPictures";
    public static final String FC_APP_SETTINGS_FACTORY_RESET = "factoryReset";
    public static final String FC_APP_SETTINGS_CALIBSETUP = "CalibrationFirstTime";

    /**
     * "networks_index" starts with the TABLE_NETWORKS value "networks".
     */
    public static final String NETWORKS_INDEX = "networks_index";
    public static final String ASSOCIATED_DEVICES = "associated_devices";
    public static final String DEVICE_MODEL = "device_model";
    /**
     * FRIDGE_ID uses snake_case "fridge_id", while INVENTORY_ITEM_FRIDGE_ID is "fridgeID". The two
     * are different keys.
     */
    public static final String FRIDGE_ID = "fridge_id";

    public static final String FC_MULTICAM_SET_MASTER = "multicam_set_master";
    public static final String FC_MULTICAM_ADD_TO_GROUP = "multicam_add_to_group";
    public static final String FC_LAST_IMP_UPDATE = "last_imp_update";

    /**
     * Only the first three values start with "od_". resume_feed and stop_camera lack that prefix,
     * so a test for "od_" leaves them out.
     */
    public static final String FC_COMMAND_OD_CANCEL_FEED = "od_cancel_feed";
    public static final String FC_COMMAND_OD_START_FEED = "od_start_feed";
    public static final String FC_COMMAND_OD_STOP_FEED = "od_stop_feed";
    public static final String FC_COMMAND_OD_RESUME_FEED = "resume_feed";
    public static final String FC_COMMAND_OD_STOP_CAMERA = "stop_camera";
    public static final String FC_COMMAND_CONFIRM_DOOR_CLOSED = "confirm_door_closed";

    public static final String REFRESH_TASK = "refreshtask";
    // Other column names:

    public static final String INVENTORY_ITEM_NAME = "name";
    public static final String INVENTORY_ITEM_IMAGE_URL = "imageURL";
    public static final String INVENTORY_ITEM_BARCODE = "barcode";
    public static final String INVENTORY_ITEM_GUID = "guid";

    /**
     * FARMING_STATUS_FIELD and INVENTORY_ITEM_FARMING_STATUS are both "farmingStatus".
     * FARMING_STATUS is "FarmingStatus", which String.equals treats as a different string because
     * only the first letter's case differs.
     */
    public static final String FARMING_STATUS_FIELD = "farmingStatus";
    public static final String PHOTO_URL = "photoURL";
    /**
     * Same value as NOTIFICATION_IMAGE_UPLOADED.
     */
    public static final String IMAGE_UPLOADED = "image_uploaded";

    public static final String ANNOTATION_MASTER_IMAGE = "masterImage";
    public static final String ANNOTATION_REFERENCE_SYSTEM = "refSystem";
    public static final String ANNOTATION_PRODUCT_NAME = "productName";
    public static final String ANNOTATION_PRODUCT_BARCODE = "productBarcode";
    public static final String ANNOTATION_FRIDGE_PREVIEW_TIMSTAMP = "previewImageTimestamp";
    /**
     * The position and size keys are single plain words, so they can collide with same-named
     * fields in any map they share.
     */
    public static final String ANNOTATION_TOP_LEFT_X = "x";
    public static final String ANNOTATION_TOP_LEFT_Y = "y";
    public static final String ANNOTATION_HEIGHT = "height";
    public static final String ANNOTATION_WIDTH= "width";



    public static final String ALARMS = "alarms";

    /**
     * "feed" is a prefix of "feeding", so only an exact comparison separates them.
     */
    public static final String FC_STATUS_FEED = "feed";
    public static final String FC_STATUS_FEEDING = "feeding";
    public static final String FC_STATUS_VALUE_ANGLE_OUTSIDE_RANGE = "angle_outside_of_range";
    /**
     * Most of these values start with "calibration_", and so does the FC_STATUS_CALIBRATION_STATE
     * key. A prefix test on "calibration_" catches that key name as well. Finished and completed
     * are distinct values.
     */
    public static final String FC_STATUS_VALUE_CALIBRATION_CANCELLED = "calibration_cancelled";
    public static final String FC_STATUS_VALUE_CALIBRATION_TIMEOUT = "calibration_timeout";
    public static final String FC_STATUS_VALUE_CALIBRATION_FAILED = "calibration_failed";
    public static final String FC_STATUS_VALUE_CALIBRATION_FINISHED = "calibration_finished";
    public static final String FC_STATUS_VALUE_CALIBRATION_COMPLETED = "calibration_completed";
    public static final String FC_STATUS_VALUE_CALIBRATION_STARTED = "calibration_started";
    public static final String FC_STATUS_VALUE_WAIT_FOR_REPOSITION = "wait_for_reposition";
    public static final String FC_STATUS_VALUE_WAIT_FOR_CALIBRATION = "wait_for_calibration";
    public static final String FC_STATUS_VALUE_STREAMING_FINISHED = "streaming_finished";

    public static final String FC_STATUS_FIRST_SETUP = "first_setup";
    /**
     * The charging key is "charging", while the notification type below is "battery_charging".
     * They never compare equal.
     */
    public static final String FC_STATUS_CHARGING_STATE = "charging";
    public static final String FC_STATUS_CALIBRATION_STATE = "calibration_state";
    public static final String FC_STATUS_REPLACEMENT_STATE = "needs_replacement";
    public static final String FC_STATUS_BATTERY_PERCENTAGE = "battery_percentage";
    public static final String FC_STATUS_PHOTO_STATUS = "photo_status";
    /**
     * "rssi" is the leading text of "rssi_state".
     */
    public static final String FC_STATUS_RSSI = "rssi";
    public static final String FC_STATUS_RSSI_STATE = "rssi_state";
    public static final String FC_STATUS_AGENT_URL = "agent_url";
    public static final String FC_STATUS_DOOR_STATE = "door_status";
    public static final String FC_STATUS_LAST_UPDATE = "last_update";
    public static final String FC_STATUS_FLASH_MODE = "flash_mode";
    public static final String FC_STATUS_ONLINE_STATE = "online_state";
    public static final String FC_STATUS_TEMPERATURE = "temp";
    public static final String FC_STATUS_TORCH = "torch";
    public static final String FC_STATUS_DOOR_CLOSED_TOO_QUICKLY = "door_closed_too_quickly";

    public static final String FC_MULTICAM_MASTER = "multicam_master";
    public static final String FC_MULTICAM_STATUS = "multicam_status";

    /**
     * Each coffee setting command is "set_" plus the matching S_COFFEE_ key; for example
     * number_of_cups gives set_number_of_cups. set_user, set_keep_warm_time and the three alarm
     * commands are spelled the same as the kettle commands.
     */
    public static final String C_COFFEE_START_BREW = "start_brew";
    public static final String C_COFFEE_STOP_BREW = "stop_brew";
    public static final String C_COFFEE_CUPS = "set_number_of_cups";
    public static final String C_COFFEE_PAUSE_AND_BREW = "set_pause_and_brew_enable";
    public static final String C_COFFEE_PAUSE_AND_SERVE = "set_pause_and_serve_enable";
    public static final String C_COFFEE_CUP_MODE = "set_cup_mode_enable";
    public static final String C_COFFEE_GRID = "set_grind_enable";
    public static final String C_COFFEE_HOTPLATE = "set_hotplate_enable";
    public static final String C_COFFEE_SET_STRENGTH = "set_coffee_strength";
    public static final String C_COFFEE_SET_USER = "set_user";
    /**
     * "set_keep_warm" is a prefix of "set_keep_warm_time", so these two need an exact comparison
     * to be told apart.
     */
    public static final String C_COFFEE_KEEP_WARM = "set_keep_warm";
    public static final String C_COFFEE_KEEP_WARM_TIME = "set_keep_warm_time";
    public static final String C_COFFEE_ADD_ALARM = "add_alarm";
    public static final String C_COFFEE_REMOVE_ALARM = "remove_alarm";
    public static final String C_COFFEE_CHANGE_ALARM = "change_alarm";
    // Routine
    public static final String C_COFFEE_SET_AUTO_COFFEE_STRENGTH = "set_auto_coffee_strength";
    /**
     * Each set_auto_ command is "set_auto_" followed by a plain coffee key, such as preheat_time
     * or number_of_cups.
     */
    public static final String C_COFFEE_SET_AUTO_PREHEAT_TIME = "set_auto_preheat_time";
    public static final String C_COFFEE_SET_AUTO_KEEP_WARM_TIME = "set_auto_keep_warm_time";
    public static final String C_COFFEE_SET_AUTO_NUMBER_OF_CUPS = "set_auto_number_of_cups";
    public static final String C_COFFEE_SET_AUTO_GRIND_ENABLED = "set_auto_grind_enable";
    public static final String C_COFFEE_PREHEAT_TIME = "set_preheat_time";
    // Default
    public static final String C_COFFEE_START_AUTO_BREW = "start_auto_brew";
    public static final String C_COFFEE_DEFAULT_STRENGTH = "set_default_coffee_strength_selected";
    /**
     * These three hold bare words rather than keys. They differ from the S_COFFEE_STRENGTH_
     * values, which carry the "coffee_strength_" prefix.
     */
    public static final String C_COFFEE_DEFAULT_STRENGTH_WEAK = "weak";
    public static final String C_COFFEE_DEFAULT_STRENGTH_MEDIUM = "medium";
    public static final String C_COFFEE_DEFAULT_STRENGTH_STRONG = "strong";
    /**
     * Each set_default_ command is "set_" added to an S_COFFEE_DEFAULT_ key; for example
     * default_preheat_time gives set_default_preheat_time.
     */
    public static final String C_COFFEE_DEFAULT_PREHEAT_TIME = "set_default_preheat_time";
    public static final String C_COFFEE_DEFAULT_CUPS = "set_default_number_of_cups";
    public static final String C_COFFEE_DEFAULT_KEEP_WARM_TIME = "set_default_keep_warm_time";
    public static final String C_COFFEE_DEFAULT_GRID = "set_default_grind_enable";

    // Kettle commands
    public static final String C_KETTLE_STOP_BOIL = "stop_boil";
    public static final String C_KETTLE_START_BOIL = "start_boil";
    public static final String C_KETTLE_START_AUTO_BOIL = "start_auto_boil";
    public static final String C_KETTLE_SET_BOIL = "set_boil";
    public static final String C_KETTLE_SET_HANDLE_RIGHT_SIDE = "set_handle_right_side";
    /**
     * Each manual command is "set_" added to the S_KETTLE_MANUAL_ key of the same meaning,
     * following the same pattern as the coffee defaults.
     */
    public static final String C_KETTLE_SET_MANUAL_KEEP_WARM_TIME = "set_manual_keep_warm_time";
    public static final String C_KETTLE_SET_MANUAL_FORMULA_MODE_TEMPERATURE = "set_manual_formula_mode_temperature";
    public static final String C_KETTLE_SET_MANUAL_BOIL_TEMPERATURE = "set_manual_boil_temperature";
    public static final String C_KETTLE_SET_MANUAL_FORMULA_MODE_ENABLED = "set_manual_formula_mode_enable";
    public static final String C_KETTLE_SET_FORMULA_MODE_ENABLED = "set_formula_mode_enable";
    public static final String C_KETTLE_SET_FORMULA_MODE_TEMPERATURE = "set_formula_mode_temperature";
    public static final String C_KETTLE_SET_TURN_OFF_WIFI = "turn_off_wifi";


    /**
     * These values equal the coffee commands of the same names, so a command value by itself does
     * not show which device kind it targets.
     */
    public static final String C_KETTLE_SET_USER = "set_user";
    public static final String C_KETTLE_SET_BOIL_TEMPERATURE = "set_boil_temperature";
    public static final String C_KETTLE_SET_KEEP_WARM_TIME = "set_keep_warm_time";
    public static final String C_KETTLE_ADD_ALARM = "add_alarm";
    public static final String C_KETTLE_CHANGE_ALARM = "change_alarm";
    public static final String C_KETTLE_REMOVE_ALARM = "remove_alarm";

    public static final String C_KETTLE_SET_CALIBRATE_WEIGHT_SENSOR = "calibrate_weight_sensor";
    //app settings:
    public static final String FC_APP_SETTINGS_SILENCE_ACTIVE = "silence_active";


    /**
     * The notification value is "needs_reposition", while the status value is
     * "wait_for_reposition". The two strings never compare equal.
     */
    public static final String NOTIFICATION_WAIT_FOR_REPO = "needs_reposition";
    public static final String NOTIFICATION_IMP_UPDATED = "imp_updated";
    public static final String NOTIFICATION_NEW_RECIPE = "new_recipe";
    public static final String NOTIFICATION_AUTOVISION = "farming_task_completed";
    public static final String NOTIFICATION_ITEM_FOUND = "item_found";
    public static final String NOTIFICATION_ITEM_EXPIRE = "item_expire";
    /**
     * Same value as ITEM_REMOVED in the inventory group.
     */
    public static final String NOTIFICATION_ITEM_REMOVED = "item_removed";
    /**
     * Charging, low and critical all start with "battery_".
     */
    public static final String NOTIFICATION_BATTERY_CHARGING = "battery_charging";
    public static final String NOTIFICATION_BATTERY_LOW = "battery_low";
    public static final String NOTIFICATION_BATTERY_CRITICAL = "battery_critical";
    public static final String NOTIFICATION_DOOR_LEFT_OPEN = "door_left_open";
    public static final String NOTIFICATION_DOOR_OPEN = "door_open";
    public static final String NOTIFICATION_NO_ACTIVITY = "no_activity";
    public static final String NOTIFICATION_HOME_MODE = "home_mode";
    public static final String NOTIFICATION_TEMPERATURE_ALERTS = "temperature_alerts";
    public static final String NOTIFICATION_WAKE_UP = "wake_up";

    // get notified if the picture was/wasn't uploaded
    public static final String NOTIFICATION_IMAGE_UPLOADED = "image_uploaded";
    /**
     * The not-uploaded value does not start with "image_uploaded", so a prefix test on the
     * uploaded value misses it.
     */
    public static final String NOTIFICATION_IMAGE_NOT_UPLOADED = "image_not_uploaded";

    // Kettle
    public static final String NOTIFICATION_BOILING_FINISHED = "boiling_finished";
    /**
     * Kettle notification types. "keep_warm_finished" shares the "_finished" ending with the
     * boiling, cooling and brewing types.
     */
    public static final String NOTIFICATION_KEEP_WARM_FINISHED = "keep_warm_finished";
    public static final String NOTIFICATION_COOLING_FINISHED = "cooling_finished";
    public static final String NOTIFICATION_COOLED_KEEPING_WARM = "cooled_keeping_warm";
    public static final String NOTIFICATION_BOILED_KEEPING_WARM = "boiled_keeping_warm";
    // Coffee machine
    public static final String NOTIFICATION_BREWING_FINISHED = "brewing_finished";
    /**
     * The brewed, boiled and cooled keeping-warm values all end in "_keeping_warm".
     */
    public static final String NOTIFICATION_BREWED_KEEPING_WARM = "brewed_keeping_warm";

    public static final String NOTIFICATIONS = "notifications";
    /**
     * "members" is the tail of "pending_members", so a suffix test matches both.
     */
    public static final String MEMBERS = "members";
    public static final String PENDING_MEMBERS = "pending_members";



    //Statistics
    public static final String STATS_UPDATE = "stats_update";

    /**
     * Equal to TABLE_DEVICES.
     */
    public static final String FARM_DEVICES = "devices";
    public static final String FARM_VERIFIED = "verifiedList";
    public static final String FARM_TASK = "tasks";
    // Farming task state
    public static final String FARM_TASK_STATE = "taskState";

    //Switches/Preferences
    public static final String LOCATION_ACCEPTED = "locationAccepted";
    /**
     * temperature_unit and cups_unit both end in "_unit".
     */
    public static final String TEMPERATURE_UNIT = "temperature_unit";
    public static final String CUPS_UNIT = "cups_unit";

    //Farming Status
    public static final String FARMING_STATUS = "FarmingStatus";

    //INVENTORY ALERTS

    public static final String RT_EVENTS = "rtevents";
    /**
     * The same literal as SMFRI00. Its name joins it to the rtevents group, but its value is still
     * shared with the other three constants.
     */
    public static final String RTEVENTS_MODEL = "SMFRI00";
    /**
     * Same value as RT_EVENTS_DATEADDED.
     */
    public static final String ITEM_ADDED = "item_added";
    public static final String ITEM_CHANGED = "item_changed";
    public static final String ITEM_REMOVED = "item_removed";
    /**
     * inventoryList and shoppingList are camelCase, unlike the snake_case event keys above them.
     */
    public static final String INVENTORY_SYNC_PRODUCTS = "inventoryList";
    public static final String INVENTORY_SYNC_SHOPPING_LIST = "shoppingList";

    // Inventory item descriptions
    public static final String INVENTORY_ITEM_POSITION = "position";
    /**
     * "fridgeID" differs from FRIDGE_ID's "fridge_id".
     */
    public static final String INVENTORY_ITEM_FRIDGE_ID = "fridgeID";
    public static final String INVENTORY_ITEM_EXPIRE_DATE = "expireDate";
    public static final String INVENTORY_ITEM_HAS_EXPIRY = "hasExpiry";
    public static final String INVENTORY_ITEM_DATE_ADDED = "dateAdded";

    // Shopping list item descriptions
    public static final String SHOPPING_LIST_ITEM_DESCRIPTION = "name";
    public static final String SHOPPING_LIST_ITEM_GUID = "guid";
    public static final String SHOPPING_LIST_ITEM_IMAGE_URL = "imageURL";
    public static final String SHOPPING_LIST_ITEM_BARCODE = "barcode";

    // Cam
    public static final String CAMERA_GROUP_ID = "camera_group_id";
    /**
     * "ItemAnnotations" is a distinct key from the TABLE_ANNOTATION value "annotations".
     */
    public static final String ITEM_ANNOTATION = "ItemAnnotations";

    // Variants
    public static final String VARIANT = "variant";
    /**
     * "unset" is the leading text of "unset_user".
     */
    public static final String VARIANT_UNSET_USER = "unset_user";
    /**
     * The value is the following rewards value with "_user" appended.
     */
    public static final String VARIANT_ELECTROLUX_USER = "eluxft1_user";
    public static final String ELECTROLUX_REWARDS = "eluxft1";
    public static final String REWARDS = "rewards";
    public static final String CURRENT_SMARTER_POINTS = "currentrewards";
    public static final String USER_INFO = "user_info";
    public static final String USER_ID = "user_id";
    public static final String UNSET = "unset";
    public static final String SETTINGS = "settings";
    public static final String CALIB_FIRST_TIME = "CalibrationFirstTime";
    public static final String LOGS = "logs";
    public static final String NETWORK = "network";
    public static final String APP_SETTINGS = "app_settings";
    /**
     * Same value as ITEM_ADDED.
     */
    public static final String RT_EVENTS_DATEADDED = "item_added";
    public static final String COMMANDS = "commands";
    public static final String LATEST_UNIQUE_ID = "SMFRI00";
    /**
     * Unlike the rest, this field is not final. It is read at run time instead of being inlined,
     * it cannot be a switch case label, and any assignment to it changes the value seen by every
     * reader.
     */
    public static String NETWORK_NAME = "name";
    /**
     * "network_ssid" is a different key from O_SSID's "ssid".
     */
    public static final String NETWORK_SSID = "network_ssid";


    /**
     * get/set Object attributes for Networks NoSQL
     **/

    /**
     * device model
     **/
    public static final String O_TYPE = "type";
    /**
     * The O_ keys are short bare words, so each one must be unique within the object it describes.
     */
    public static final String O_IP = "ip";
    public static final String O_SSID = "ssid";
    public static final String O_FIRMWARE = "firmware";
    public static final String O_PORT = "port";
    public static final String O_REMOVED = "removed";

    /**
     * fridge model table attributes
     **/

    public static final String INVENTORY_ITEM_FARMING_STATUS = "farmingStatus";


}
