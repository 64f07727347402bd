/*
 * Models a network device and sends it commands through the realtime database. sendFirebaseCommand
 * pushes a new entry key, starts a CommandTracker that watches that entry and arms a timer on a
 * shared main-thread Handler, and then writes the entry. The tracker turns the device's states
 * into at most one listener call per stage, swaps the short timeout for the FIN wait after an ACK,
 * and on any ending stops its watch and timer and deletes the entry. The package-private hooks
 * receive the send time of NACKs and timeouts.
 */
package am.smarter.smarter3.model;

import am.smarter.smarter3.base.CloudManager;
import am.smarter.smarter3.model.fridge_cam.Caster;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

import java.util.HashMap;

import org.parceler.Parcel;

/**
 * A device registered in a network: id, display name, model code and type. The plain fields are
 * read and written directly by the generated Parcelable and by Gson, which stores the networks.
 *
 * Commands go to devices/id/commands/command/pushKey as {value: ...}. The device answers in the
 * same entry: "state" goes RECEIVED, then ACK or NACK, then FIN, and "response" carries the FIN
 * result code (for a brew: 1 no carafe, 2 not enough water, 3 low water). The entry is deleted
 * once the command is over: after FIN, NACK or a timeout.
 */
@Parcel
public class CloudDevice {

    /**
     * How long a set_user command reserves the device for that user.
     */
    public static final int EXCLUSIVE_PERIOD_TIME_IN_SECONDS = 60;
    /**
     * A command with no ACK, NACK or FIN by then has timed out.
     */
    public static final int COMMAND_TIMEOUT_IN_SECONDS = 10;
    /**
     * After an ACK the entry is still watched this long for FIN.
     */
    private static final int FIN_WAIT_TIME_IN_SECONDS = 60;

    private static final String COMMAND_STATE = "state";
    private static final String COMMAND_RESPONSE = "response";
    private static final String COMMAND_VALUE = "value";
    private static final String STATE_RECEIVED = "RECEIVED";
    private static final String STATE_ACK = "ACK";
    private static final String STATE_NACK = "NACK";
    private static final String STATE_FIN = "FIN";

    private static final String TAG = CloudDevice.class.getSimpleName();

    /**
     * All trackers post their timers to this one main-looper Handler. It is created on first use
     * by getCommandHandler.
     */
    private static Handler sCommandHandler;

    /**
     * These are package-private because CloudDevice$$Parcelable reads and writes them directly.
     */
    String id;
    String name;
    String model;
    DeviceType type;

    public interface OnCommandSendProgressListener {
        void onReceived();

        void onAcknowledged();

        void onNotAcknowledged();

        void onFin(int result);

        void onTimeout();
    }

    /**
     * read in CloudDevice$$Parcelable builds the object with this constructor and then sets its
     * fields.
     */
    public CloudDevice() {
    }

    public CloudDevice(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public CloudDevice(String id, String name, String model, DeviceType type) {
        this.id = id;
        this.name = name;
        this.model = model;
        this.type = type;
    }

    /**
     * The copy is shallow, but all four fields are strings or an enum constant.
     */
    public CloudDevice(CloudDevice other) {
        this(other.id, other.name, other.model, other.type);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public DeviceType getType() {
        return type;
    }

    public void setType(DeviceType type) {
        this.type = type;
    }

    /**
     * Writes the command and follows the device's answers. The listener may be null; the
     * nack and timeout hooks of this device run either way.
     *
     * @param completionListener told when the command entry has been written (or failed to be),
     *                           may be null
     */
    public void sendFirebaseCommand(final String command, final Object value,
                                    final OnCommandSendProgressListener listener,
                                    final DatabaseReference.CompletionListener completionListener) {
        // Without a device id or a command there is no entry path, so nothing is written and no
        // listener is called.
        if (id == null || command == null) {
            Log.e(getTag(), "Command " + command + " not sent: no device id");
            return;
        }
        // Each send gets its own pushed key, so several sends of the same command are tracked
        // separately.
        final String key = CloudManager.push("devices", id, "commands", command);
        final CommandTracker tracker = new CommandTracker(command, key, System.currentTimeMillis(), listener);

        HashMap<String, Object> entry = new HashMap<>();
        entry.put(COMMAND_VALUE, value);
        Log.d(getTag(), "Send " + command + " = " + value + " to " + id);

        // The watch and the 10 s timer are set up before the write is issued, so the timeout
        // counts from the send even when the write is slow.
        tracker.start();
        // The entry holds only value. The device adds state and response under the same key.
        CloudManager.setDeviceValue(id, entry, new DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                if (databaseError != null) {
                    Log.e(getTag(), "Command " + command + " not written: " + databaseError.getMessage());
                }
                if (completionListener != null) {
                    completionListener.onComplete(databaseError, databaseReference);
                }
            }
        }, "commands", command, key);
    }

    /**
     * These hooks are empty here and are called with the command's send time. A subclass in this
     * package can override them.
     */
    void onNackReceived(long time) {
    }

    void clearNack(long time) {
    }

    void clearTimeout(long time) {
    }

    void onTimeout(long time) {
    }

    String getTag() {
        return TAG;
    }

    /**
     * Synchronized, so concurrent first calls still create a single Handler.
     */
    private static synchronized Handler getCommandHandler() {
        if (sCommandHandler == null) {
            sCommandHandler = new Handler(Looper.getMainLooper());
        }
        return sCommandHandler;
    }

    /**
     * Follows one command entry from the write to its end.
     */
    private class CommandTracker implements ValueEventListener, Runnable {
        private final String command;
        private final String key;
        private final long sentTime;
        private final OnCommandSendProgressListener listener;
        private boolean received;
        private boolean acknowledged;
        private boolean done;

        CommandTracker(String command, String key, long sentTime, OnCommandSendProgressListener listener) {
            this.command = command;
            this.key = key;
            this.sentTime = sentTime;
            this.listener = listener;
        }

        void start() {
            CloudManager.addDeviceListener(id, this, "commands", command, key);
            getCommandHandler().postDelayed(this, COMMAND_TIMEOUT_IN_SECONDS * 1000L);
        }

        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            // Once finished, later snapshots, including the one for the deleted entry, are
            // ignored.
            if (done || dataSnapshot == null) {
                return;
            }
            Object stateValue = dataSnapshot.child(COMMAND_STATE).getValue();
            // Right after the write the entry has only value, so there is no answer yet to act on.
            if (stateValue == null) {
                return;
            }
            String state = String.valueOf(stateValue);
            Log.d(getTag(), command + " " + key + " state " + state);

            // States compare case-insensitively. A device that jumps straight to FIN with response
            // 2 still produces onReceived, then onAcknowledged, then onFin(2).
            if (STATE_RECEIVED.equalsIgnoreCase(state)) {
                onReceivedState();
            } else if (STATE_ACK.equalsIgnoreCase(state)) {
                onReceivedState();
                onAckState();
            } else if (STATE_NACK.equalsIgnoreCase(state)) {
                onReceivedState();
                // A NACK ends the command: the timer and watch stop and the entry is deleted
                // before the listener hears of it.
                finish(true);
                clearTimeout(sentTime);
                onNackReceived(sentTime);
                if (listener != null) {
                    listener.onNotAcknowledged();
                }
            } else if (STATE_FIN.equalsIgnoreCase(state)) {
                onReceivedState();
                onAckState();
                // A missing or unreadable response gives 0, so 0 also stands for no result code.
                int result = readResult(dataSnapshot.child(COMMAND_RESPONSE).getValue());
                finish(true);
                clearTimeout(sentTime);
                if (listener != null) {
                    listener.onFin(result);
                }
            }
        }

        @Override
        public void onCancelled(DatabaseError databaseError) {
            // The watch is not ended here. If no ACK has come, the pending timer still fires and
            // reports a timeout.
            Log.e(getTag(), command + " " + key + " watch cancelled: " + databaseError.getMessage());
        }

        private void onReceivedState() {
            if (!received) {
                received = true;
                if (listener != null) {
                    listener.onReceived();
                }
            }
        }

        private void onAckState() {
            if (!acknowledged) {
                acknowledged = true;
                // The ACK hook calls run before the timer is rescheduled, with the same send time
                // as the other hooks.
                clearNack(sentTime);
                clearTimeout(sentTime);
                // The answer came in time; from now on only FIN is awaited, for a longer while.
                getCommandHandler().removeCallbacks(this);
                // Example: an ACK at 3 s cancels the 10 s timeout and sets the end to 63 s.
                getCommandHandler().postDelayed(this, FIN_WAIT_TIME_IN_SECONDS * 1000L);
                if (listener != null) {
                    listener.onAcknowledged();
                }
            }
        }

        /**
         * Timer: before an ACK this is a timeout, after it the wait for FIN simply ends.
         */
        @Override
        public void run() {
            if (done) {
                return;
            }
            // The entry is deleted in both cases. After an ACK with no FIN it simply disappears,
            // and the listener gets no further call.
            finish(true);
            if (!acknowledged) {
                Log.w(getTag(), command + " " + key + " timed out");
                onTimeout(sentTime);
                if (listener != null) {
                    listener.onTimeout();
                }
            }
        }

        private void finish(boolean removeEntry) {
            done = true;
            // This stops the pending timer, whichever one is set, so a finished command never
            // times out later.
            getCommandHandler().removeCallbacks(this);
            CloudManager.removeDeviceListener(id, this, "commands", command, key);
            if (removeEntry) {
                CloudManager.removeDeviceValue(id, null, "commands", command, key);
            }
        }

        private int readResult(Object response) {
            if (response == null) {
                return 0;
            }
            try {
                // A value that Caster.castInt rejects with NumberFormatException also gives 0.
                return Caster.castInt(response);
            } catch (NumberFormatException e) {
                Log.e(getTag(), "Invalid result " + response + " for " + command);
                return 0;
            }
        }
    }
}
