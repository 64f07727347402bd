/*
 * Runs a polling loop that streams calibration images. A caller calls onTick periodically and
 * carries out whatever the returned Action asks: start or stop the stream, fetch an image, or
 * restart the camera. It then reports back with the Action's tag through onCommandStarting,
 * onCommandSucceeded, onCommandFailed, failedImageFetch or successfulImageFetch, while
 * onStatusUpdate feeds in the device's latest calibration status string. Each command takes a tag
 * and sets commandInProgress, which holds later ticks until a callback with a matching tag clears
 * it. startStream, stopStream and restartCam only set the state, and the next tick acts on it.
 */
package am.smarter.smarter3.ui.fridge_cam.calibration.oldstreaming;

import android.os.SystemClock;
import android.util.Log;

public class CalibrationStreamLoaderStateMachine
{
    private static final String TAG = CalibrationStreamLoaderStateMachine.class.getCanonicalName();
    /**
     * Static, so tags keep rising across every instance; a callback carrying an earlier tag no
     * longer equals currentCommand and is ignored.
     */
    private static int commandCounter = 0;

    /**
     * Minimum gap between commands: onTick compares the current uptime with lastCommandTime plus
     * this, and Action.act sets next_cmd_at_ms to the current uptime plus this.
     */
    private static final long COMMAND_RATE_LIMIT_MS = 2100;
    /**
     * failedImageFetch restarts the stream once failedFetches exceeds this, that is on the fourth
     * failure in a row.
     */
    private static final int RETRY_FAILS = 3;
    /**
     * Size of the pastDigests ring; that many identical digests in the ring count as a stuck
     * stream.
     */
    private static final int RETRY_DUPLICATES = 3;
    private static final int TICKS_TO_REOPEN = 2;
    /**
     * In STATE_STOP_STOPPING a failed stop is retried while commandRepeatTimes is at most this;
     * after that the machine settles in STATE_STOPPED.
     */
    private static final int RETRY_STOPS = 3;
    private static final int RETRY_COMMANDS = 0;
    /**
     * statusCounter is set to this when an await state is entered and drops by one on each tick
     * not skipped by waitFor, so the timeout fires on the fourth such tick (3, 2, 1, 0, -1).
     */
    private static final int RETRY_STATUS_TICKS = 3;
    /**
     * Number of ticks onTick skips entirely after a failed command.
     */
    private static final int RETRY_COMMAND_WAIT = 2;

    private static final boolean RESTART_ON_DUPLICATES = false;
    /**
     * Gates only the verbose per-tick logging; the other Log.e calls run regardless.
     */
    private static final boolean DEBUG = true;

    /**
     * Action codes placed in Action.do_this for the caller to carry out. round_again pairs
     * ACT_ROUND_AGAIN with tag -1 and next_cmd_at_ms 0.
     */
    public static final int ACT_UNABLE_TO_START   = -1;
    public static final int ACT_ATTEMPT_STREAM_START  = 1;
    public static final int ACT_ATTEMPT_STREAM_STOP   = 2;
    public static final int ACT_ATTEMPT_IMAGE     = 3;
    public static final int ACT_DO_NOTHING        = 4;
    public static final int ACT_STOPPED           = 5;
    public static final int ACT_ROUND_AGAIN       = 6;
    public static final int ACT_RESTART_CAMERA    = 7;

    /**
     * State codes. STATE_INIT clears the counters and picks start or stop from lastStatus, the
     * INIT_AWAIT states wait for the status to confirm a command, and STATE_FETCH_IMAGE is the
     * steady streaming state.
     */
    private static final int STATE_INIT                        = 0x100;
    private static final int STATE_INIT_STOP                   = 0x101;
    private static final int STATE_INIT_START                  = 0x102;
    private static final int STATE_FETCH_IMAGE                 = 0x103;
    private static final int STATE_INIT_AWAIT_CALIBRATION_STOP = 0x107;
    private static final int STATE_INIT_AWAIT_CALIBRATION_START= 0x108;

    private static final int STATE_ATTEMPT_STOP  = 0x104;
    private static final int STATE_STOP_STOPPING = 0x105;
    private static final int STATE_STOPPED       = 0x106;
    private static final int STATE_RESTART_CAMERA = 0x109;
    private static final int STATE_RESTART_RESTARTING = 0x10a;
    /**
     * Starts stopped, so onTick only emits ACT_STOPPED, itself a tagged command, until startStream
     * or restartCam is called.
     */
    private int state = STATE_STOPPED;
    /**
     * Number of upcoming ticks to skip wholesale; set to RETRY_COMMAND_WAIT after a failed
     * command.
     */
    private int waitFor = 0; // waitFor wins over statusCounter
    private int commandRepeatTimes = 0;
    private int failedFetches = 0;
    private int duplicateFetches = 0;
    /**
     * Ring of the last RETRY_DUPLICATES image digests, written at index lastDigest and cleared by
     * STATE_INIT.
     */
    private byte[][] pastDigests = new byte[RETRY_DUPLICATES][];
    private int lastDigest = 0;
    private int commandFailures;
    /**
     * Latest status from onStatusUpdate. It is null until the first update and again after a
     * camera restart, and onTick does nothing while it is null.
     */
    private String lastStatus = null;
    /**
     * True from startCommand until a success, failure or image-fetch callback with a matching tag;
     * while it is set onTick issues nothing.
     */
    private boolean commandInProgress = false;
    private int currentCommand = -1; // tag of the command this machine is waiting on
    private int statusCounter;
    /**
     * Uptime of the last onCommandStarting call, not of startCommand, so the rate limit runs from
     * when the caller actually began the command.
     */
    private long lastCommandTime = 0L;
    /**
     * Set only by a fetch whose digests did not all match. A failed fetch clears it, and so does
     * any tick that leaves the machine outside STATE_FETCH_IMAGE.
     */
    private boolean isStreaming = false;
    public boolean isStreaming(){return isStreaming;}
    /**
     * What onTick asks the caller to do: do_this is an ACT_ code, with_tag is the tag to echo back
     * in callbacks, and next_cmd_at_ms is the uptime before which no new command should be sent.
     */
    public static class Action
    {
        public int do_this;
        public long next_cmd_at_ms;
        public int with_tag;

        public Action()
        {
            do_this = ACT_DO_NOTHING;
            with_tag = 0;
            next_cmd_at_ms = 0L;
        }

        public Action(int do_this, int with_tag, long next_cmd_at_ms)
        {
            this.do_this = do_this;
            this.with_tag = with_tag;
            this.next_cmd_at_ms = next_cmd_at_ms;
        }

        public void wait_for(long next_cmd_at_ms)
        {
            this.next_cmd_at_ms = next_cmd_at_ms;
        }

        public void round_again()
        {
            do_this = ACT_ROUND_AGAIN;
            with_tag = -1;
            next_cmd_at_ms = 0;
        }

        /**
         * Registers a new command on the machine, so commandInProgress becomes true and the
         * returned tag becomes currentCommand. Example: called at uptime 10000, it gives
         * next_cmd_at_ms 12100.
         */
        public void act(int do_this, CalibrationStreamLoaderStateMachine machine)
        {
            this.do_this = do_this;
            this.with_tag = machine.startCommand();
            this.next_cmd_at_ms = SystemClock.uptimeMillis() + COMMAND_RATE_LIMIT_MS;
        }

        @Override
        public String toString()
        {
            return String.format("do_this=0x%x,tag=%d,next=%d",do_this,with_tag,next_cmd_at_ms);
        }
    }

    public Action onTick()
    {
        long now_ms = SystemClock.uptimeMillis();

        // Default result: do nothing, and try again once the rate limit since the last command
        // start has passed. Each early return hands back this value.
        Action ret = new Action(ACT_DO_NOTHING, 0,  lastCommandTime + COMMAND_RATE_LIMIT_MS);
        if(DEBUG)Log.e(TAG, String.format("onTick() - 0x%x, cmd = %d, rpt = %d, failed = %d, dup = %d, l = %d '%s' %d",
                state, currentCommand, commandRepeatTimes,failedFetches,duplicateFetches,lastDigest,lastStatus, statusCounter));

        // waitFor is checked before statusCounter is decremented, so skipped ticks do not count
        // toward the await timeouts.
        if(waitFor > 0)
        {
            waitFor--;
            if(DEBUG)Log.e(TAG," .. waiting for "+waitFor+" ticks to "+state);
            return ret;
        }
        statusCounter--;

        if(lastStatus==null)
        {
            if(DEBUG)Log.e(TAG,"Wait for status");
            return ret;
        }

        if(commandInProgress)
        {
            if(DEBUG)Log.e(TAG,"Command in progress; waiting.");
            return ret;
        }

        // When the limit has not yet passed, states that need to send a command simply hold, and
        // ret already carries the earliest time to try again.
        boolean can_cmd = false;
        if(now_ms >= lastCommandTime + COMMAND_RATE_LIMIT_MS)
            can_cmd = true;
        else
            ret.wait_for(lastCommandTime + COMMAND_RATE_LIMIT_MS);


        switch (state)
        {
            // Resets the retry counters and the digest ring. It sends start when the status is one
            // of three idle calibration statuses and stop otherwise, and it issues that command
            // without checking can_cmd.
            case STATE_INIT:
                currentCommand = -1;
                commandRepeatTimes = 0;
                failedFetches = 0;
                duplicateFetches = 0;
                lastDigest = 0;
                for(int i=0;i<RETRY_DUPLICATES;i++)
                    pastDigests[i]=null;

                if(lastStatus.equals("wait_for_calibration") ||
                        lastStatus.equals("calibration_finished") ||
                        lastStatus.equals("wait_for_reposition"))
                {
                    state = STATE_INIT_START;
                    ret.act(ACT_ATTEMPT_STREAM_START,this);
                }
                else
                {
                    state = STATE_INIT_STOP;
                    ret.act(ACT_ATTEMPT_STREAM_STOP,this);
                }
                break;
            case STATE_INIT_STOP:
                // Arms the status timeout before moving to the await state.
                if(can_cmd)
                {
                    statusCounter = RETRY_STATUS_TICKS;
                    state = STATE_INIT_AWAIT_CALIBRATION_STOP;
                    ret.act(ACT_ATTEMPT_STREAM_START,this);
                }
                break;
            case STATE_INIT_START:
                if(can_cmd)
                {
                    statusCounter = RETRY_STATUS_TICKS;
                    state = STATE_INIT_AWAIT_CALIBRATION_START;
                    ret.act(ACT_ATTEMPT_STREAM_START,this);
                }
                break;
            // When the status is no longer calibration_started, it falls back to STATE_INIT_START
            // for the three ended statuses and to a full STATE_INIT otherwise, then asks for an
            // immediate re-tick.
            case STATE_FETCH_IMAGE:
                if (!lastStatus.equals("calibration_started"))
                {
                    Log.e(TAG,"Attempting to fetch image whilst not streaming");
                    if(lastStatus.equals("calibration_cancelled") || lastStatus.equals("calibration_finished") || lastStatus.equals("calibration_timeout"))
                        state = STATE_INIT_START;
                    else
                        state = STATE_INIT;
                    ret.round_again();
                    break;
                }

                // Each tick with the limit elapsed and no command pending requests one image, so
                // images are requested at most once per 2100 ms.
                if (can_cmd)
                    ret.act(ACT_ATTEMPT_IMAGE, this);
                else
                    Log.e(TAG,"Attempted to fetch an image too early");
                break;
            case STATE_ATTEMPT_STOP:
                if(can_cmd)
                {
                    state = STATE_STOP_STOPPING;
                    ret.act(ACT_ATTEMPT_STREAM_STOP, this);
                }
                break;
            // Stays here until the status leaves calibration_started; no timeout applies in this
            // state.
            case STATE_STOP_STOPPING:
                if(!lastStatus.equals("calibration_started"))
                {
                    state = STATE_STOPPED;
                    ret.round_again();
                }
                break;
            case STATE_STOPPED:
                if(can_cmd)
                    ret.act(ACT_STOPPED, this);
                break;
            // Any status other than calibration_cancelled moves on to starting. If the status
            // stays calibration_cancelled past the timeout, the sequence restarts from STATE_INIT.
            case STATE_INIT_AWAIT_CALIBRATION_STOP:
                if(!lastStatus.equals("calibration_cancelled"))
                {
                    state = STATE_INIT_START;
                    ret.round_again();
                }
                else
                {
                    if(statusCounter < 0)
                    {
                        state = STATE_INIT;
                        ret.round_again();
                    }
                }
                break;
            // On timeout, a cancelled or finished status retries only the start step; any other
            // status restarts from STATE_INIT.
            case STATE_INIT_AWAIT_CALIBRATION_START:
                if(lastStatus.equals("calibration_started"))
                {
                    state = STATE_FETCH_IMAGE;
                    ret.round_again();
                }
                else
                {
                    if(statusCounter < 0)
                    {
                        if(lastStatus.equals("calibration_cancelled") || lastStatus.equals("calibration_finished"))
                            state = STATE_INIT_START;
                        else
                            state = STATE_INIT;
                        ret.round_again();
                    }
                }
                break;
            // lastStatus is cleared so that STATE_RESTART_RESTARTING, and the STATE_INIT after it,
            // are not reached until the camera reports a fresh status.
            case STATE_RESTART_CAMERA:
                if(can_cmd)
                {
                    ret.act(ACT_RESTART_CAMERA, this);
                    state = STATE_RESTART_RESTARTING;
                    lastStatus = null;
                }
                break;
            case STATE_RESTART_RESTARTING:
                state = STATE_INIT;
                break;
            // An unknown state resets to STATE_INIT; act still takes a tag and sets
            // commandInProgress even for ACT_DO_NOTHING.
            default:
                Log.e(TAG,"Unrecognised state; restarting stream");
                state = STATE_INIT;
                ret.act(ACT_DO_NOTHING, this);
        }
        // Leaving STATE_FETCH_IMAGE on any tick drops the streaming flag; only
        // successfulImageFetch sets it again.
        if(state != STATE_FETCH_IMAGE)
        {
            isStreaming = false;
        }
        return ret;
    }

    public void startStream()
    {
        Log.e(TAG,"startStream()");
        state = STATE_INIT;
    }

    public void restartCam(){
        Log.e(TAG,"restartCamera()");
        state = STATE_RESTART_CAMERA;
    }

    public void stopStream()
    {
        Log.e(TAG,String.format("stopStream() %x",state));
        // Ignored once a stop is in flight or done, so a repeated call does not send another stop.
        if(state != STATE_STOP_STOPPING && state != STATE_STOPPED)
            state = STATE_ATTEMPT_STOP;
    }


    /**
     * Always returns true; the status is only stored here and is acted on at the next tick.
     */
    public boolean onStatusUpdate(String status)
    {
        lastStatus = status;
        return true;
    }

    public void onCommandSucceeded(int tag)
    {
        Log.e(TAG,String.format("onCommandSucceeded current %d tag %d",currentCommand,tag));

        // Tags other than currentCommand are ignored, so a late reply to an earlier command cannot
        // release the current one.
        if(currentCommand != tag)
            return;

        commandFailures = 0;
        commandInProgress = false;
    }

    public void onCommandStarting(int tag)
    {
        Log.e(TAG,"onCommandStarting("+tag+")");
        lastCommandTime = SystemClock.uptimeMillis();

        // Resets the repeat count for the current command, except during STATE_STOP_STOPPING,
        // where the count tracks stop retries.
        if(currentCommand == tag && state != STATE_STOP_STOPPING)
            commandRepeatTimes = 0;
    }

    public void onCommandFailed(int tag)
    {
        int ns;
        ns = state;

        // A failure is honoured only for the current tag and only while that command is pending.
        if(currentCommand!=tag)
        {
            Log.e(TAG,String.format("old command failed - ours %d theirs %d",currentCommand,tag));
            return;
        }

        if(commandInProgress == false) // unsolicited failure
        {
            Log.e(TAG,String.format("onCommandFailed() called with no command in progress - state 0x%x",state));
            return;
        }
        commandFailures++;
        if(commandFailures >= RETRY_COMMANDS)
        {
            // Init and fetch failures pause for RETRY_COMMAND_WAIT ticks and restart from
            // STATE_INIT. A failed stop goes back through STATE_ATTEMPT_STOP until the RETRY_STOPS
            // limit; other states keep their state.
            switch (ns)
            {
                case STATE_INIT:
                case STATE_INIT_STOP:
                case STATE_INIT_START:
                case STATE_FETCH_IMAGE:
                    waitFor = RETRY_COMMAND_WAIT;
                    ns = STATE_INIT;
                    break;
                case STATE_STOP_STOPPING:
                    if(commandRepeatTimes > RETRY_STOPS)
                    {
                        ns = STATE_STOPPED;
                    }
                    else
                    {
                        commandRepeatTimes++;
                        ns = STATE_ATTEMPT_STOP;
                    }
                    break;
            }
        }
        else
        {
            switch (ns)
            {
                case STATE_INIT_STOP:
                    ns = STATE_INIT;
                    break;
                case STATE_INIT_START:
                    ns = STATE_INIT_STOP;
                    break;
                case STATE_STOP_STOPPING:
                    ns = STATE_ATTEMPT_STOP;
                    break;
            }
            waitFor = RETRY_COMMAND_WAIT;
        }
        Log.e(TAG,String.format("onCommandFailed() %x -> %x",state,ns));
        state = ns;
        // Cleared on every path past the guards, so the next tick can issue a command.
        commandInProgress = false;
    }

    /**
     * Reached through Action.act; the caller must pass the returned tag back in its callbacks.
     */
    public int startCommand()
    {
        Log.e(TAG,"startCommand() "+commandCounter);

        currentCommand = commandCounter++;
        commandInProgress = true;
        return currentCommand;
    }

    public void failedImageFetch(int tag)
    {
        // A matching failure frees the machine, so the next tick in STATE_FETCH_IMAGE requests
        // another image. The fourth failure in a row (failedFetches 4 > 3) resets to STATE_INIT.
        if(currentCommand==tag && commandInProgress)
        {
            failedFetches++;
            commandFailures = 0;
            commandInProgress = false;
            isStreaming = false;
            if(failedFetches > RETRY_FAILS)
            {
                Log.e(TAG,"Too many failed images - restart stream");
                startStream();
            }
        }
        else
        {
            Log.e(TAG,String.format("disregarding failed fetch - ours %d theirs %d, in_p %b"
                    ,currentCommand,tag,commandInProgress));
        }
    }

    public void successfulImageFetch(int tag,byte[] digest)
    {
        // Stores the digest in the ring and compares neighbouring slots. Three equal digests, such
        // as the same frame returned by three fetches, reset the machine to STATE_INIT.
        if(currentCommand==tag && commandInProgress)
        {
            // track for duplicates

            commandFailures = 0;
            failedFetches = 0;
            commandInProgress = false;

            Log.e(TAG,String.format("lastDigest = %d",lastDigest));
            // Example: with lastDigest 2, the digest goes into slot 2 and lastDigest wraps to 0.
            pastDigests[lastDigest] = digest;
            lastDigest = (lastDigest + 1)%RETRY_DUPLICATES;

            for(int i=0;i<RETRY_DUPLICATES;i++)
            {
                if(pastDigests[i]==null)
                    Log.e(TAG,String.format("Digest[%d] = null",i));
                else
                Log.e(TAG,String.format("Digest[%d] = %x %x %x %x ...",i
                                        ,pastDigests[i][0]
                                        ,pastDigests[i][1]
                                        ,pastDigests[i][2]
                                        ,pastDigests[i][3]));
            }

            // only check if there's RETRY_DUPLICATES in the list
            boolean all_same = true;
            for(int i=1;all_same && (i < RETRY_DUPLICATES); i++)
            {
                byte[] last = pastDigests[i-1];
                byte[] cur = pastDigests[i];

                // A null slot means fewer than three fetches since STATE_INIT cleared the ring, so
                // no stall is reported yet.
                if(last == null || cur == null || last.length!=cur.length)
                {
                    all_same = false;
                    break;
                }
                for(int j=0;j<last.length;j++)
                {
                    if(last[j] != cur[j])
                    {
                        all_same = false;
                        break;
                    }

                }
            }

            if(all_same==true)
            {
                Log.e(TAG,String.format("%d digests equal - stream stuck.",RETRY_DUPLICATES));
                startStream();
            }
            else
            {
                isStreaming = true;
            }
        }
        else
        {
            Log.e(TAG,String.format("disregarding succeeded fetch - ours %d theirs %d, in_p %b"
                    ,currentCommand,tag,commandInProgress));
        }
    }
}
