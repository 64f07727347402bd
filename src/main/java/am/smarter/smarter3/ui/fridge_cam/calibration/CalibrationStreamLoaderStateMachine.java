package am.smarter.smarter3.ui.fridge_cam.calibration;

import android.annotation.SuppressLint;
import android.os.SystemClock;
import android.util.Log;

/**
 * Abstracts out the logic required to drive the calibration stream screen, so that it can be unit tested.
 * <p>
 * Each tick returns an {@link Action} telling the caller which command to issue next.
 */

public class CalibrationStreamLoaderStateMachine {

    private static final String TAG = CalibrationStreamLoaderStateMachine.class.getCanonicalName();

    // Command rate limiting
    private static final boolean DEBUG = true;
    /**
     * Minimum gap between commands, measured on the uptime clock.
     */
    private static final long COMMAND_RATE_LIMIT_MS = 2100;
    private static final boolean RESTART_ON_DUPLICATES = false;

    // States
    private static final int STATE_INIT = 0x100;
    private static final int STATE_INIT_STOP = 0x101;
    private static final int STATE_INIT_START = 0x102;
    private static final int STATE_FETCH_IMAGE = 0x103;
    private static final int STATE_ATTEMPT_STOP = 0x104;
    private static final int STATE_STOP_STOPPING = 0x105;
    private static final int STATE_STOPPED = 0x106;
    private static final int STATE_INIT_AWAIT_CALIBRATION_STOP = 0x107;
    private static final int STATE_INIT_AWAIT_CALIBRATION_START = 0x108;
    private static final int STATE_RESTART_CAMERA = 0x109;
    private static final int STATE_RESTART_RESTARTING = 0x10a;

    /**
     * Counted in onTick calls, not milliseconds.
     */
    private static final int TICKS_TO_REOPEN = 2;   // ticks to wait after a failed command

    // How many of the last status updates should indicate that a camera is stopped before we reopen the connection
    private static final int RETRY_STATUS_TICKS = 3;
    private static final int RETRY_COMMANDS = 0; // You could retry a command x times if you so wish.
    private static final int RETRY_COMMAND_WAIT = TICKS_TO_REOPEN;
    private static final int RETRY_STOPS = 3;
    private static final int RETRY_FAILS = 3;
    private static final int RETRY_DUPLICATES = 3;
    // Commands that can be solicited.
    public static final int ACT_ATTEMPT_STREAM_START = 1;
    public static final int ACT_ATTEMPT_STREAM_STOP = 2;
    public static final int ACT_ATTEMPT_IMAGE = 3;
    public static final int ACT_DO_NOTHING = 4;
    public static final int ACT_STOPPED = 5;
    public static final int ACT_ROUND_AGAIN = 6;    /* Still do something, but round again. */
    public static final int ACT_RESTART_CAMERA = 7;    /* Power cycle the camera. */
    public static final int ACT_UNABLE_TO_START = -1;
    private static int commandCounter = 0;
    // A holding pattern for the next command
    private int commandRepeatTimes = 0;
    // Are we waiting for a command to finish?
    private boolean commandInProgress = false;
    /**
     * -1 means no command yet; tags start at 0, so callbacks cannot match it.
     */
    private int currentCommand = -1;
    // How many fetches have failed?
    private int failedFetches = 0;
    private int duplicateFetches = 0;
    private byte[][] pastDigests = new byte[RETRY_DUPLICATES][];
    private int lastDigest = 0;
    private int state = STATE_STOPPED;
    private int waitFor = 0;
    private String lastStatus = null;
    // We need to know the last command time.
    private long lastCommandTime = 0;
    // .. and how many status updates ago we last declared that we were stopped
    private int statusCounter;
    private int commandFailures;
    // Are we currently receiving images?
    private boolean isStreaming = false;

    public boolean isStreaming() {
        return isStreaming;
    }

    /**
     * On Tick
     *
     * @return the action to take next
     */
    public Action onTick() {

        // Uptime is monotonic, so changing the wall clock cannot shorten or stretch the rate
        // limit.
        long now_ms = SystemClock.uptimeMillis();

        // By default do nothing until the rate limit has passed
        Action act = new Action(ACT_DO_NOTHING, 0, lastCommandTime + COMMAND_RATE_LIMIT_MS);

        if (DEBUG) {
            Log.e(TAG, String.format("onTick() - 0x%x, cmd = %d, rpt = %d, failed = %d, dup = %d, l = %d '%s' %d",
                    state, currentCommand, commandRepeatTimes, failedFetches, duplicateFetches, lastDigest, lastStatus, statusCounter));
        }

        // Pending waits use up whole ticks before anything else runs, and the status countdown
        // below is not decremented during them.
        if (waitFor > 0) {
            waitFor--;
            if (DEBUG) {
                Log.e(TAG, String.format(" .. waiting for %d ticks to %d", waitFor, state));
            }
            return act;
        }

        // Count down the status ticks.
        statusCounter--;

        // Nothing is decided without a status. Restarting the camera clears it, so the machine
        // stalls until onStatusUpdate delivers a fresh one.
        if (lastStatus == null) {
            if (DEBUG) {
                Log.e(TAG, "Wait for status");
            }
            return act;
        }

        // Do we have a command on the go?
        if (commandInProgress) {
            if (DEBUG) {
                Log.e(TAG, "Command in progress; waiting.");
            }
            return act;
        }

        // Are we looking okay for time?
        boolean r = now_ms >= (lastCommandTime + COMMAND_RATE_LIMIT_MS);
        if (!r) {
            act.wait_for(lastCommandTime + COMMAND_RATE_LIMIT_MS);
        }

        switch (state) {

            // Clearing the digest ring means images from before a restart cannot count toward
            // stuck-stream detection.
            case STATE_INIT: {
                // Nothing in the pipeline. It depends on the current status.

                // Reset a bunch of things
                currentCommand = -1;
                commandRepeatTimes = 0;
                failedFetches = 0;
                duplicateFetches = 0;
                lastDigest = 0;
                for (int i = 0; i < RETRY_DUPLICATES; i++) {
                    pastDigests[i] = null;
                }

                if (lastStatus.equals("wait_for_calibration") || lastStatus.equals("calibration_finished") || lastStatus.equals("wait_for_reposition")) {
                    // Coming from either of these states, we can start fetching images.
                    state = STATE_INIT_START;
                    // act() allocates a tag and marks a command in progress, so the next tick
                    // waits for its callback.
                    act.act(ACT_ATTEMPT_STREAM_START, this);
                } else {
                    // From any other state, only a stop command guarantees sanity.
                    state = STATE_INIT_STOP;
                    act.act(ACT_ATTEMPT_STREAM_STOP, this);
                }
            }
            break;

            case STATE_INIT_STOP:
                // Wait for the stream to be stopped.
                if (r) {
                    statusCounter = RETRY_STATUS_TICKS;
                    state = STATE_INIT_AWAIT_CALIBRATION_STOP;
                    // Issue a start command while awaiting the stop.
                    act.act(ACT_ATTEMPT_STREAM_START, this);
                }
                break;

            case STATE_INIT_START:
                if (r) {
                    statusCounter = RETRY_STATUS_TICKS;
                    state = STATE_INIT_AWAIT_CALIBRATION_START;
                    // This status will stick around for a bit; don't have to rush out a command.
                    act.act(ACT_ATTEMPT_STREAM_START, this);
                }
                break;

            case STATE_INIT_AWAIT_CALIBRATION_STOP:
                // Wait until we're in a stopped state
                if (lastStatus.equals("calibration_cancelled")) {
                    if (statusCounter < 0) {
                        // We've been told that we're stopped for multiple ticks; reinitialise, as the
                        // connection may be stale.
                        state = STATE_INIT;
                        act.round_again();
                    }
                } else {
                    // It's no longer stopped; start.
                    state = STATE_INIT_START;
                    act.round_again();
                }
                break;

            case STATE_INIT_AWAIT_CALIBRATION_START:
                if (lastStatus.equals("calibration_started")) {
                    // Go to work!
                    state = STATE_FETCH_IMAGE;
                    // Since we've been started any command we do will be rate limited.
                    act.round_again();

                } else if (statusCounter < 0) {

                    // It's been a while; try again.
                    if (lastStatus.equals("calibration_cancelled") || lastStatus.equals("calibration_finished")) {
                        state = STATE_INIT_START;
                    } else {
                        state = STATE_INIT;
                    }
                    act.round_again();
                } else {
                    // we must wait.
                }

                break;

            // Stays in this state while the status is calibration_started, asking for one image
            // each time the rate limit allows.
            case STATE_FETCH_IMAGE:
                if (lastStatus.equals("calibration_started")) {
                    if (r) {
                        act.act(ACT_ATTEMPT_IMAGE, this);
                    } else {
                        Log.e(TAG, "Attempted to fetch an image too early");
                    }
                } else {
                    // We've timed out, finished or have/are had a critical error
                    Log.e(TAG, "Attempting to fetch image whilst not streaming");
                    // These statuses mean the stream ended normally, so a fresh start is enough.
                    // Any other status goes back through the full init.
                    if (lastStatus.equals("calibration_cancelled") || lastStatus.equals("calibration_finished") || lastStatus.equals("calibration_timeout")) {
                        state = STATE_INIT_START;
                    } else {
                        state = STATE_INIT;
                    }
                    act.round_again();
                }
                break;

            case STATE_ATTEMPT_STOP:
                // This is basically the same as STATE_INIT_STOP, but we limit the number of tries.
                if (r) {
                    state = STATE_STOP_STOPPING;
                    act.act(ACT_ATTEMPT_STREAM_STOP, this);
                }
                break;

            case STATE_STOP_STOPPING:

                // Once the stream no longer reports as started, we're stopped.
                if (!lastStatus.equals("calibration_started")) {
                    state = STATE_STOPPED;
                    act.round_again();
                }
                break;
            case STATE_STOPPED:
                if (r) act.act(ACT_STOPPED, this);
                break;

            case STATE_RESTART_CAMERA:
                // Definitive action - restart the camera
                if (r) {
                    act.act(ACT_RESTART_CAMERA, this);
                    state = STATE_RESTART_RESTARTING;
                    // Forces a fresh status after the restart, so a status from before the power
                    // cycle is not acted on.
                    lastStatus = null;
                }
                break;

            // Only reached after a new status has arrived and the restart command's callback has
            // cleared the in-progress flag.
            case STATE_RESTART_RESTARTING:
                state = STATE_INIT;
                break;

            default:
                Log.e(TAG, "Unrecognised state; restarting stream");
                state = STATE_INIT;
                act.act(ACT_DO_NOTHING, this);
                break;
        }

        // isStreaming is set only by a non-duplicate image fetch, and any state other than
        // fetching clears it.
        if (state != STATE_FETCH_IMAGE) {
            // When we're no longer fetching images, we're not streaming.
            isStreaming = false;
        }

        return act;
    }

    public void startStream() {
        Log.e(TAG, "startStream()");

        state = STATE_INIT;
    }

    public void restartCam() {
        Log.e(TAG, "restartCamera()");

        state = STATE_RESTART_CAMERA;
    }

    public void stopStream() {

        Log.e(TAG, String.format("stopStream() %x", state));
        // Leaves a stop that is already under way or finished as it is, rather than starting it
        // again.
        if (state == STATE_STOP_STOPPING || state == STATE_STOPPED) {
            // nothing
        } else {
            // General case - stop as soon as possible
            state = STATE_ATTEMPT_STOP;
        }
    }

    /**
     * We have a fresh status update on-hand.
     *
     * @param status the latest calibration status
     * @return True if the tick method should be woken up now.
     */
    public boolean onStatusUpdate(String status) {
        // Always asks to be ticked immediately, since the next command depends on the status.
        lastStatus = status;
        // We're basically reacting to messages. The status update informs us which messages to send.
        return true;
    }

    /**
     * A command has completed.
     */
    public void onCommandSucceeded(int tag) {

        Log.e(TAG, String.format("onCommandSucceeded current %d tag %d", currentCommand, tag));

        // If the command we're in progress of is the same as the one we're being told about, we can get rid of that in progress
        if (currentCommand == tag) {
            commandFailures = 0;
            commandInProgress = false;
        }
    }

    public void onCommandStarting(int tag) {
        Log.e(TAG, "onCommandStarting(" + tag + ")");

        // Record when the command started, for rate limiting.
        lastCommandTime = SystemClock.uptimeMillis();

        if (currentCommand == tag && state != STATE_STOP_STOPPING) {
            commandRepeatTimes = 0;
        }
    }

    /**
     * We didn't get the answer we wanted; act accordingly.
     */
    public void onCommandFailed(int tag) {

        // States not listed below keep their current state.
        int new_state = this.state;

        if (currentCommand != tag) {
            Log.e(TAG, String.format("old command failed - ours %d theirs %d", currentCommand, tag));
        } else if (!commandInProgress) {
            Log.e(TAG, String.format("onCommandFailed() called with no command in progress - state 0x%x", this.state));
        } else {

            this.commandFailures++;
            // With RETRY_COMMANDS at 0, the first failure already takes this branch.
            if (this.commandFailures >= RETRY_COMMANDS) {

                switch (this.state) {
                    case STATE_INIT:
                    case STATE_INIT_STOP:
                    case STATE_INIT_START:
                    case STATE_FETCH_IMAGE:
                        // Too many failures; wait a little and reinitialise the stream.
                        waitFor = TICKS_TO_REOPEN;
                        new_state = STATE_INIT;
                        break;

                    case STATE_STOP_STOPPING:
                        // Applies only while stopping; other states not listed keep their state
                        // but still clear the in-progress flag.
                        if (commandRepeatTimes > RETRY_STOPS) {
                            // We've even beaten the stop command near to death. Give up.
                            new_state = STATE_STOPPED;
                        } else {
                            // Retry the stop.
                            commandRepeatTimes++;
                            new_state = STATE_ATTEMPT_STOP;
                        }
                        break;
                }
            } else {
                // Check what was going on.
                switch (this.state) {

                    case STATE_STOP_STOPPING:
                        new_state = STATE_ATTEMPT_STOP;
                        break;

                    case STATE_INIT_STOP:
                        new_state = STATE_INIT;
                        break;

                    case STATE_INIT_START:
                        new_state = STATE_INIT_STOP;
                        break;
                }

                // Wait a few ticks before retrying.
                waitFor = RETRY_COMMAND_WAIT;
            }

            Log.e(TAG, String.format("onCommandFailed() %x -> %x", this.state, new_state));

            this.state = new_state;

            // In any event, the command in progress has failed.
            commandInProgress = false;
        }
    }

    /**
     * Allocates a tag for a new command and marks it as in progress.
     *
     * @return the tag of the new command
     */
    public int startCommand() {
        // The counter is static, so tags are unique across all instances and never repeat the
        // initial -1.
        Log.e(TAG, "startCommand() " + commandCounter);
        currentCommand = commandCounter;
        int r = currentCommand;
        commandInProgress = true;
        commandCounter++;
        return r;
    }

    public void failedImageFetch(int tag) {
        // If this is old, disregard.
        if (currentCommand != tag || !commandInProgress) {
            Log.e(TAG, String.format("disregarding failed fetch - ours %d theirs %d, in_p %b", currentCommand, tag, commandInProgress));
        } else {
            failedFetches++;
            // it saves on retries
            commandFailures = 0;
            commandInProgress = false;
            isStreaming = false;
            // Restarts on the fourth failure in a row. Success and init both reset the count.
            if (failedFetches > RETRY_FAILS) {
                Log.e(TAG, "Too many failed images - restart stream");
                startStream();
            }
        }
    }

    public void successfulImageFetch(int tag, byte[] digest) {
        // If this is old, disregard.
        if (currentCommand != tag || !commandInProgress) {
            Log.e(TAG, String.format("disregarding succeeded fetch - ours %d theirs %d, in_p %b", currentCommand, tag, commandInProgress));
        } else {

            commandFailures = 0;
            failedFetches = 0;
            commandInProgress = false;
            // Keep the last few digests so that a stuck stream can be detected.
            Log.e(TAG, String.format("lastDigest = %d", lastDigest));
            // Three-slot ring buffer: writes go to slots 0, 1, 2, 0, and so on, and lastDigest
            // always points at the next slot to overwrite.
            pastDigests[lastDigest] = digest;
            lastDigest = (lastDigest + 1) % RETRY_DUPLICATES;

            for (int i = 0; i < RETRY_DUPLICATES; i++) {
                if (pastDigests[i] == null) {
                    Log.e(TAG, String.format("Digest[%d] = null", i));
                } else {
                    // Each digest must be at least four bytes long for this log line.
                    Log.e(TAG, String.format("Digest[%d] = %x %x %x %x ...", i, pastDigests[i][0], pastDigests[i][1], pastDigests[i][2], pastDigests[i][3]));
                }
            }

            // Comparing neighbouring slots means a match requires all three to be equal. Any empty
            // slot, as after init, prevents a match, so detection needs three fetches since the
            // last restart.
            boolean dup = true;
            for (int i = 1; i < RETRY_DUPLICATES && dup; i++) {

                byte[] a = pastDigests[i - 1];
                byte[] b = pastDigests[i];

                if (a == null || b == null || a.length != b.length) {
                    dup = false;
                } else {
                    for (int j = 0; j < a.length; j++) {
                        if (a[j] != b[j]) {
                            dup = false;
                            break;
                        }
                    }
                }
            }

            if (dup) {
                Log.e(TAG, String.format("%d digests equal - stream stuck.", RETRY_DUPLICATES));
                // Restarting goes through init, which clears the ring so the same digests do not
                // trigger it again.
                startStream();
            } else {
                isStreaming = true;
            }
        }
    }

    /**
     * What the caller should do next, the tag to report back in callbacks, and the earliest uptime
     * for the next command.
     */
    public static class Action {

        // What action we do
        public int do_this = -1;
        public int with_tag = 0;
        public long next_cmd_at_ms = 0;

        public Action() {
            do_this = ACT_DO_NOTHING;
        }

        public Action(int do_this, int with_tag, long next_cmd_at_ms) {
            this.do_this = do_this;
            this.with_tag = with_tag;
            this.next_cmd_at_ms = next_cmd_at_ms;
        }

        public void wait_for(long at) {
            this.next_cmd_at_ms = at;
        }

        /**
         * Tag -1 and time 0 mean no command was started and the caller should tick again at once.
         */
        public void round_again() {
            do_this = ACT_ROUND_AGAIN;
            with_tag = -1;
            next_cmd_at_ms = 0;
        }

        /**
         * Allocates a tag and marks the command as in progress, so the caller must report back
         * with that tag.
         */
        public void act(int what, CalibrationStreamLoaderStateMachine sm) {
            do_this = what;
            with_tag = sm.startCommand();
            this.next_cmd_at_ms = SystemClock.uptimeMillis() + COMMAND_RATE_LIMIT_MS;
        }

        @SuppressLint("DefaultLocale")
        public String toString() {
            return String.format("do_this=0x%x,tag=%d,next=%d", do_this, with_tag, next_cmd_at_ms);
        }
    }
}
