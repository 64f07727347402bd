/*
 * Checks the alarm ringtone service under Robolectric's media player. Each tone is registered with
 * media info so the shadow player can load it, and every player created is collected so tests can
 * ask whether it plays. A test starts the service with a tone name and then advances the main
 * looper 10 seconds to see the ring end and the service stop itself. tearDown sends the stop
 * action so that no ring carries over into the next test.
 */
package am.smarter.smarter3.olddevices;

import am.smarter.smarter3.R;
import am.smarter.smarter3.alarm_helpers.RingtoneService;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RingtoneServiceTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final List<MediaPlayer> players = new ArrayList<>();

    /** The bundled tones, a minute long each, for the media player stand-in. */
    static void knowTheTones(Context context) {
        for (int tone : new int[]{R.raw.buzzer, R.raw.sunday, R.raw.new_technologies}) {
            // The uri is built from the package name and the raw resource id.
            Uri uri = Uri.parse("android.resource://" + context.getPackageName() + "/" + tone);
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, uri), new ShadowMediaPlayer.MediaInfo(60_000, 0));
        }
    }

    @Before
    public void setUp() {
        knowTheTones(app);
        // A call in a state the real player refuses throws, as on a phone.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
            // Players are added in creation order, so players.get(0) is the first player the
            // service made.
            players.add(player);
        });
    }

    private RingtoneService ring(String tone) {
        Intent intent = new Intent(app, RingtoneService.class).putExtra(RingtoneService.EXTRA_ALARM_PART_URI, tone);
        // startCommand(0, 1) passes flags 0 and start id 1; the service instance is returned for
        // the shadow checks.
        return Robolectric.buildService(RingtoneService.class, intent).create().startCommand(0, 1).get();
    }

    @After
    public void tearDown() {
        // Whatever a test left ringing is stopped, as the notification's stop action does.
        Intent stop = new Intent(app, RingtoneService.class).setAction(RingtoneService.STOP_SELF_ACTION);
        Robolectric.buildService(RingtoneService.class, stop).create().startCommand(0, 1);
    }

    @Test
    public void theChosenTonePlaysAndStopsAfterTenSeconds() {
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_ALARM, 5, 0);
        RingtoneService service = ring("buzzer");
        assertEquals(1, players.size());
        assertTrue(players.get(0).isPlaying());

        // The ring must be over once ten seconds of main-looper time have run.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);

        assertFalse(players.get(0).isPlaying());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void atZeroAlarmVolumeNothingPlaysAndTheServiceStillStops() {
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_ALARM, 0, 0);
        RingtoneService service = ring("sunday");
        // A player is still created at zero volume, so index 0 exists; it never starts playing.
        assertFalse(players.get(0).isPlaying());

        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);

        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
