/*
 * Plays one of the app's bundled alarm sounds on the alarm stream for up to ten seconds as a
 * foreground service, then stops itself. HomeWifiReceiver starts it with the sound name in
 * EXTRA_ALARM_PART_URI. A static flag makes starts that arrive during playback do nothing, and an
 * intent with STOP_SELF_ACTION ends playback early.
 */
package am.smarter.smarter3.alarm_helpers;

import am.smarter.smarter3.R;
import am.smarter.smarter3.util.NotificationUtils;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import java.io.IOException;

public class RingtoneService extends Service {

    /**
     * Length of playback in milliseconds (10 s); after it, the posted runnable stops the player
     * and the service.
     */
    public static final long EXTRA_RINGTONE_DURATION = 10000L;

    public static final String STOP_SELF_ACTION = "stopSelfAction";
    public static final String EXTRA_ALARM_PART_URI = "extraAlarmPartUri";

    private MediaPlayer mMediaPlayer;
    private Handler mHandler;

    /**
     * Static, so it is shared by every start of the service. It is set once playback is set up,
     * and cleared on stop, timeout or a setup exception.
     */
    private static boolean isRunning;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Callers start this service with startForegroundService, so it enters the foreground
        // state as soon as it is created.
        NotificationUtils.startForeground(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getAction() != null && intent.getAction().equals(STOP_SELF_ACTION)) {
            stopPlayer();
            stopSelf();
            isRunning = false;
            return Service.START_NOT_STICKY;
        } else if (isRunning) {
            return super.onStartCommand(intent, flags, startId);
        }

        AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // play only in normal ringer mode
        if (am.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }

        NotificationUtils.showStopRingtoneServiceNotification(getApplicationContext());

        String ringtoneUri = null;
        if (intent != null && intent.hasExtra(EXTRA_ALARM_PART_URI)) {
            ringtoneUri = intent.getStringExtra(EXTRA_ALARM_PART_URI);
        }

        // With no sound name, the stop notification is shown but nothing plays, and this start
        // does not stop the service.
        if (TextUtils.isEmpty(ringtoneUri)) {
            return super.onStartCommand(intent, flags, startId);
        }

        isRunning = true;
        mMediaPlayer = new MediaPlayer();
        // getRingtone maps the three known names to raw resources and gives null for any other
        // name. A NullPointerException during setup is caught with IOException and only clears the
        // flag.
        Uri uriRingtone = getRingtone(getPackageName(), ringtoneUri);
        try {
            mMediaPlayer.setDataSource(getApplicationContext(), uriRingtone);
            AudioManager manager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
            // At alarm volume zero, nothing plays but the timer below is still posted, so the
            // service stops itself after ten seconds.
            if (manager.getStreamVolume(AudioManager.STREAM_ALARM) != 0) {
                mMediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
                mMediaPlayer.prepare();
                mMediaPlayer.start();
            }
            mHandler = new Handler();
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mMediaPlayer.isPlaying()) mMediaPlayer.stop();
                    isRunning = false;
                    stopSelf();
                }
            }, EXTRA_RINGTONE_DURATION);
        } catch (IOException | NullPointerException e) {
            isRunning = false;
        }

        return super.onStartCommand(intent, flags, startId);
    }

    private static Uri getRingtone(String packageName, String sound) {
        switch (sound) {
            case "sunday":
                return Uri.parse("android.resource://" + packageName + "/" + R.raw.sunday);
            case "new_technologies":
                return Uri.parse("android.resource://" + packageName + "/" + R.raw.new_technologies);
            case "buzzer":
                return Uri.parse("android.resource://" + packageName + "/" + R.raw.buzzer);
        }
        return null;
    }

    @Override
    public void onDestroy() {
        stopPlayer();
        super.onDestroy();
    }

    /**
     * Shared by the stop action and onDestroy; removing all handler callbacks keeps the pending
     * timeout from running after an early stop.
     */
    void stopPlayer() {
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.stop();
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        isRunning = false;
    }
}
