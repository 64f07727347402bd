// Stand-in for the Smarter cloud kettle (iKettle 3, SMKET01) and cloud coffee machine (SMCOF01),
// devices that are not rebuilt: one plays a single device through the in-memory database, answering
// the commands the app writes and publishing its status, for runs and tests.
package standins;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The device owns devices/{id}/status (keys as KettleCloudStatus / CoffeeCloudStatus read them, plus
 * device_model, user_info and alarms). The app writes each command to
 * devices/{id}/commands/{command}/{pushKey} = {value}; the device answers in that entry: state "ACK",
 * then does the command, then state "FIN" with "response" = the result code (0 done). A command it
 * does not know gets state "NACK".
 *
 * Kettle: start_boil / start_auto_boil (true, or a map of boil_temperature, formula_mode_enable,
 * formula_mode_temperature, keep_warm_time applied first) gives 1 when the kettle is off its base,
 * 2 when the water level is below {@link #KETTLE_MIN_WATER} %, else boils: "Boiling", then after
 * {@link #CYCLE_MILLIS} the water is at the boil temperature and the kettle goes "Cooling" (formula
 * mode, to the formula temperature, one more cycle), "Keeping Warm" (keep_warm_time > 0) or "Idle".
 * stop_boil goes "Idle". The set_* commands set the status key of the same name.
 *
 * Coffee machine: start_brew / start_auto_brew (true, or a map of coffee_strength, number_of_cups,
 * preheat_time, keep_warm_time, grind_enable applied first) gives 1 when carafe detection is on
 * (cup mode off) and the carafe is missing, 2 when the tank is empty, 3 when it holds fewer cups than
 * asked (the brew waits: a start_brew within the next cycle brews anyway); else brews: "Brewing", then
 * after one cycle the water is used and it goes "Keeping Warm" (keep_warm_time > 0) or "Idle".
 * stop_brew and set_keep_warm false go "Idle".
 *
 * Both: set_user fills status/user_info for exclusive_for seconds; add_alarm / change_alarm /
 * remove_alarm keep status/alarms (a new alarm gets a new key; change_alarm names it in "alarm").
 * Timed steps run on the main looper (in tests: ShadowLooper.idleFor).
 */
public class CloudDeviceStandIn {
    public static final String KETTLE_MODEL = "SMKET01";
    public static final String COFFEE_MODEL = "SMCOF01";
    /** Length of a boil, a cooling and a brew. */
    public static final long CYCLE_MILLIS = 30000;
    /** Below this water level (percent) the kettle will not boil. */
    public static final int KETTLE_MIN_WATER = 13;

    private final String deviceId;
    private final boolean kettle;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /** Token of the timed steps of a boil or brew, so a stop cancels them alone. */
    private final Object CYCLE = new Object();
    private final Set<String> answered = new HashSet<>();
    private final List<String> received = new ArrayList<>();
    private final Map<String, Object> lastValues = new HashMap<>();
    private final Map<String, Object> status = new LinkedHashMap<>();
    private boolean lowWaterWarned;
    private boolean running;

    private final ValueEventListener commandsListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot snapshot) {
            for (DataSnapshot command : snapshot.getChildren()) {
                for (DataSnapshot entry : command.getChildren()) {
                    String id = command.getKey() + "/" + entry.getKey();
                    if (!entry.hasChild("value") || entry.hasChild("state") || !answered.add(id)) continue;
                    answer(command.getKey(), entry.getKey(), entry.child("value").getValue());
                }
            }
        }

        @Override
        public void onCancelled(DatabaseError error) {
        }
    };

    private final ValueEventListener statusListener = new ValueEventListener() {
        @Override
        @SuppressWarnings("unchecked")
        public void onDataChange(DataSnapshot snapshot) {
            // The app also writes some status keys itself (e.g. boil_temperature): keep them.
            if (snapshot.getValue() instanceof Map) {
                status.clear();
                status.putAll((Map<String, Object>) snapshot.getValue());
            }
        }

        @Override
        public void onCancelled(DatabaseError error) {
        }
    };

    private CloudDeviceStandIn(String deviceId, boolean kettle) {
        this.deviceId = deviceId;
        this.kettle = kettle;
    }

    public static CloudDeviceStandIn kettle(String deviceId) {
        return new CloudDeviceStandIn(deviceId, true);
    }

    public static CloudDeviceStandIn coffeeMachine(String deviceId) {
        return new CloudDeviceStandIn(deviceId, false);
    }

    public String getDeviceId() {
        return deviceId;
    }

    /** Switches the device on: publishes its full status and starts answering commands. */
    public CloudDeviceStandIn start() {
        Map<String, Object> s = new LinkedHashMap<>();
        Map<String, Object> user = new HashMap<>();
        user.put("exclusive_for", 0);
        s.put("user_info", user);
        s.put("state", "Idle");
        s.put("keep_warm_time", 0);
        s.put("keep_warm_time_remaining", 0);
        if (kettle) {
            s.put("device_model", KETTLE_MODEL);
            s.put("kettle_is_present", true);
            s.put("water_level", 60);
            s.put("water_temperature", 20);
            s.put("boil_temperature", 100);
            s.put("target_temperature", 100);
            s.put("formula_mode_enable", false);
            s.put("formula_mode_temperature", 40);
            s.put("formula_mode_temperature_reached", false);
            s.put("handle_right_side", false);
            s.put("manual_boil_temperature", 100);
            s.put("manual_formula_mode_enable", false);
            s.put("manual_formula_mode_temperature", 40);
            s.put("manual_keep_warm_time", 0);
        } else {
            s.put("device_model", COFFEE_MODEL);
            s.put("carafe_is_present", true);
            s.put("cup_mode_enable", false);
            s.put("hotplate_enable", false);
            s.put("water_level", 12);
            s.put("number_of_cups", 4);
            s.put("coffee_strength", 50);
            s.put("grind_enable", false);
            s.put("preheat_time", 0);
            s.put("default_number_of_cups", 4);
            s.put("default_coffee_strength_selected", "medium");
            s.put("default_grind_enable", false);
            s.put("default_keep_warm_time", 0);
            s.put("default_preheat_time", 0);
        }
        status.clear();
        status.putAll(s);
        statusRef().setValue(s);
        running = true;
        statusRef().addValueEventListener(statusListener);
        commandsRef().addValueEventListener(commandsListener);
        return this;
    }

    /** Switches the device off: it no longer answers (its status stays as it was). */
    public void stop() {
        running = false;
        handler.removeCallbacksAndMessages(null);
        commandsRef().removeEventListener(commandsListener);
        statusRef().removeEventListener(statusListener);
    }

    /** A change made at the device itself, e.g. water_level, kettle_is_present, carafe_is_present. */
    public void set(String key, Object value) {
        Map<String, Object> change = new HashMap<>();
        change.put(key, value);
        update(change);
    }

    /** The device's status as it last published it or saw it. */
    public Map<String, Object> status() {
        return Collections.unmodifiableMap(status);
    }

    /** The commands answered so far, in order, by name. */
    public List<String> received() {
        return Collections.unmodifiableList(received);
    }

    /** The value of the last command of that name, or null. */
    public Object lastValue(String command) {
        return lastValues.get(command);
    }

    private DatabaseReference deviceRef() {
        return FirebaseDatabase.getInstance().getReference("devices").child(deviceId);
    }

    private DatabaseReference statusRef() {
        return deviceRef().child("status");
    }

    private DatabaseReference commandsRef() {
        return deviceRef().child("commands");
    }

    private void update(Map<String, Object> change) {
        status.putAll(change);
        statusRef().updateChildren(change);
    }

    private void answer(String command, String key, Object value) {
        if (!running) return;
        received.add(command);
        lastValues.put(command, value);
        DatabaseReference entry = commandsRef().child(command).child(key);
        Integer result = kettle ? kettleCommand(command, value) : coffeeCommand(command, value);
        if (result == null) {
            entry.child("state").setValue("NACK");
            return;
        }
        entry.child("state").setValue("ACK");
        Map<String, Object> fin = new HashMap<>();
        fin.put("state", "FIN");
        fin.put("response", result);
        entry.updateChildren(fin);
    }

    // ---- both ----

    /** Commands both devices know; null when the command is not one of them. */
    private Integer commonCommand(String command, Object value) {
        switch (command) {
            case "set_user": {
                Map<?, ?> user = (Map<?, ?>) value;
                Map<String, Object> info = new HashMap<>();
                int seconds = toInt(user.get("exclusive_for"));
                info.put("exclusive_for", seconds);
                info.put("userId", user.get("userId"));
                info.put("userName", user.get("userName"));
                info.put("userProfileImageUrl", user.get("userProfileImageUrl"));
                Map<String, Object> change = new HashMap<>();
                change.put("user_info", info);
                update(change);
                handler.postDelayed(() -> {
                    if (running) statusRef().child("user_info").child("exclusive_for").setValue(0);
                }, seconds * 1000L);
                return 0;
            }
            case "add_alarm": {
                Map<String, Object> alarm = new HashMap<>(asMap(value));
                alarm.remove("alarm");
                DatabaseReference ref = statusRef().child("alarms").push();
                ref.setValue(alarm);
                return 0;
            }
            case "change_alarm": {
                Map<String, Object> alarm = new HashMap<>(asMap(value));
                Object id = alarm.remove("alarm");
                if (id == null || String.valueOf(id).isEmpty()) return 3;
                statusRef().child("alarms").child(String.valueOf(id)).setValue(alarm);
                return 0;
            }
            case "remove_alarm":
                if (value == null || String.valueOf(value).isEmpty()) return 3;
                statusRef().child("alarms").child(String.valueOf(value)).removeValue();
                return 0;
            default:
                return null;
        }
    }

    // ---- kettle ----

    private Integer kettleCommand(String command, Object value) {
        switch (command) {
            case "start_boil":
            case "start_auto_boil":
                return startBoil(value);
            case "stop_boil":
                handler.removeCallbacksAndMessages(CYCLE);
                update(map("state", "Idle", "keep_warm_time_remaining", 0));
                return 0;
            case "set_boil_temperature":
            case "set_formula_mode_enable":
            case "set_formula_mode_temperature":
            case "set_keep_warm_time":
            case "set_handle_right_side":
            case "set_manual_boil_temperature":
            case "set_manual_formula_mode_enable":
            case "set_manual_formula_mode_temperature":
            case "set_manual_keep_warm_time":
                update(map(statusKey(command), value));
                return 0;
            case "calibrate_weight_sensor":
                // The empty base is weighed now: this becomes the zero of the water level.
                update(map("calibrated_at", value, "water_level", 0));
                return 0;
            default:
                return commonCommand(command, value);
        }
    }

    private Integer startBoil(Object value) {
        if (value instanceof Map) {
            Map<String, Object> settings = new HashMap<>();
            for (Map.Entry<String, Object> e : asMap(value).entrySet()) {
                switch (e.getKey()) {
                    case "boil_temperature":
                    case "formula_mode_enable":
                    case "formula_mode_temperature":
                    case "keep_warm_time":
                        settings.put(e.getKey(), e.getValue());
                        break;
                    default:
                        break;
                }
            }
            update(settings);
        }
        if (!Boolean.TRUE.equals(status.get("kettle_is_present"))) return 1;
        if (toInt(status.get("water_level")) < KETTLE_MIN_WATER) return 2;
        final int boilTo = toInt(status.get("boil_temperature"));
        update(map("state", "Boiling", "target_temperature", boilTo, "formula_mode_temperature_reached", false));
        // A boil is one fixed CYCLE_MILLIS wait, after which water_temperature jumps straight to
        // the boil temperature; in formula mode a second cycle follows that jumps it to the
        // formula temperature. A real kettle's reported temperature climbs as it heats, and the
        // time depends on the water.
        later(() -> {
            if (!running) return;
            if (Boolean.TRUE.equals(status.get("formula_mode_enable"))) {
                final int coolTo = toInt(status.get("formula_mode_temperature"));
                update(map("state", "Cooling", "water_temperature", boilTo, "target_temperature", coolTo));
                later(() -> {
                    if (running) afterHeating(map("water_temperature", coolTo, "formula_mode_temperature_reached", true));
                });
            } else {
                afterHeating(map("water_temperature", boilTo));
            }
        });
        return 0;
    }

    private void afterHeating(Map<String, Object> change) {
        int keepWarm = toInt(status.get("keep_warm_time"));
        // Keeping Warm never ends by itself here, and keep_warm_time_remaining never counts down.
        // A real kettle stops keeping warm once its keep warm time has run out, while here only
        // stop_boil or another start changes the state.
        change.put("state", keepWarm > 0 ? "Keeping Warm" : "Idle");
        change.put("keep_warm_time_remaining", keepWarm);
        update(change);
    }

    // ---- coffee machine ----

    private Integer coffeeCommand(String command, Object value) {
        switch (command) {
            case "start_brew":
            case "start_auto_brew":
                return startBrew(value);
            case "stop_brew":
                handler.removeCallbacksAndMessages(CYCLE);
                update(map("state", "Idle", "keep_warm_time_remaining", 0));
                return 0;
            case "set_keep_warm":
                if (!Boolean.TRUE.equals(value) && "Keeping Warm".equals(status.get("state"))) {
                    update(map("state", "Idle", "keep_warm_time_remaining", 0));
                }
                return 0;
            case "set_coffee_strength":
                update(map("coffee_strength", value));
                return 0;
            case "set_number_of_cups":
                update(map("number_of_cups", value));
                return 0;
            case "set_cup_mode_enable":
            case "set_grind_enable":
            case "set_hotplate_enable":
            case "set_keep_warm_time":
            case "set_preheat_time":
            case "set_default_coffee_strength_selected":
            case "set_default_grind_enable":
            case "set_default_number_of_cups":
            case "set_default_keep_warm_time":
            case "set_default_preheat_time":
                update(map(statusKey(command), value));
                return 0;
            default:
                return commonCommand(command, value);
        }
    }

    private Integer startBrew(Object value) {
        if (value instanceof Map) {
            Map<String, Object> settings = new HashMap<>();
            for (Map.Entry<String, Object> e : asMap(value).entrySet()) {
                switch (e.getKey()) {
                    case "coffee_strength":
                    case "number_of_cups":
                    case "preheat_time":
                    case "keep_warm_time":
                    case "grind_enable":
                        settings.put(e.getKey(), e.getValue());
                        break;
                    default:
                        break;
                }
            }
            update(settings);
        }
        boolean carafeDetection = !Boolean.TRUE.equals(status.get("cup_mode_enable"));
        if (carafeDetection && !Boolean.TRUE.equals(status.get("carafe_is_present"))) return 1;
        final int water = toInt(status.get("water_level"));
        if (water <= 0) return 2;
        final int cups = toInt(status.get("number_of_cups"));
        if (water < cups && !lowWaterWarned) {
            lowWaterWarned = true;
            handler.postDelayed(() -> lowWaterWarned = false, CYCLE_MILLIS);
            return 3;
        }
        lowWaterWarned = false;
        update(map("state", "Brewing"));
        // Every brew lasts one cycle and takes as many water units as cups, whatever
        // coffee_strength, grind_enable or preheat_time say, and Keeping Warm lasts until
        // stop_brew or set_keep_warm false. A real machine with grinding on also spends time
        // grinding beans first.
        later(() -> {
            if (!running) return;
            int keepWarm = toInt(status.get("keep_warm_time"));
            update(map("state", keepWarm > 0 ? "Keeping Warm" : "Idle",
                    "keep_warm_time_remaining", keepWarm,
                    "water_level", Math.max(0, water - cups)));
        });
        return 0;
    }

    // ---- helpers ----

    private void later(Runnable step) {
        handler.postAtTime(step, CYCLE, SystemClock.uptimeMillis() + CYCLE_MILLIS);
    }

    /** set_x_enable -> x_enable; set_default_coffee_strength_selected -> default_coffee_strength_selected. */
    private static String statusKey(String command) {
        return command.substring("set_".length());
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> asMap(Object value) {
        return value instanceof Map ? (Map<String, Object>) value : new HashMap<>();
    }

    private static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) m.put((String) keyValues[i], keyValues[i + 1]);
        return m;
    }

    private static int toInt(Object value) {
        if (value instanceof Number) return Math.round(((Number) value).floatValue());
        if (value instanceof String) {
            try {
                return Math.round(Float.parseFloat((String) value));
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return 0;
    }
}
