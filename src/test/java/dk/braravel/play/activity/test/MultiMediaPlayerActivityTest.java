/*
 * Drives the player test screen under Robolectric through one session. A first player is playing
 * after setup, and one click adds a second player offset in the container. A switch replaces every
 * player with a single player of the other kind, a remove empties the container, and a player
 * added later is released when the screen is destroyed. The click helper idles the main looper
 * before and after each click, so posted work runs and the clock moves between clicks.
 */
package dk.braravel.play.activity.test;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import dk.braravel.play.R;
import dk.braravel.play.videoplayer.player.PlayExoPlayer;
import dk.braravel.play.videoplayer.player.PlayMediaPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

/** The player test screen adds, switches and removes players. */
@RunWith(RobolectricTestRunner.class)
public class MultiMediaPlayerActivityTest {
    /**
     * The URI whose media info is registered with ShadowMediaPlayer below. That info applies only
     * to a MediaPlayer whose data source equals this exact URI.
     */
    static final String VIDEO = "content://dk.braravel.play.fileprovider/assets/c780017b-b5bd-4d5c-af36-860c6fab1e25.mp4";

    static void click(MultiMediaPlayerActivity activity, int id) {
        // A person's clicks are apart; the screen names each new player by the clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        activity.findViewById(id).performClick();
        // Idling again after the click lets the work the click posts to the main looper finish
        // before the caller asserts on the container or the toolbar.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void addsSwitchesAndRemovesPlayers() {
        // Registers a 10 000 ms duration and no preparation delay for this data source. It is done
        // before the screen is built, so the first MediaPlayer already finds it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(VIDEO)),
            new ShadowMediaPlayer.MediaInfo(10_000, 0));
        ActivityController<MultiMediaPlayerActivity> screen = Robolectric.buildActivity(MultiMediaPlayerActivity.class).setup();
        MultiMediaPlayerActivity activity = screen.get();
        ViewGroup container = activity.findViewById(R.id.container);
        // setup() can leave posted work behind; idling lets the first player start before its
        // playing state is checked.
        shadowOf(Looper.getMainLooper()).idle();
        PlayExoPlayer first = (PlayExoPlayer) container.getChildAt(0);
        assertTrue(first.player.isPlaying());
        assertEquals("ExoPlayer", activity.toolbar.getTitle().toString());

        click(activity, R.id.addButton);
        assertEquals(2, container.getChildCount());
        float density = activity.getResources().getDisplayMetrics().density;
        RelativeLayout.LayoutParams second = (RelativeLayout.LayoutParams) container.getChildAt(1).getLayoutParams();
        // The added player sits 150 dp right and 50 dp down, converted to pixels and rounded; at
        // density 1.5 that is 225 and 75 px.
        assertEquals(Math.round(150 * density), second.leftMargin);
        assertEquals(Math.round(50 * density), second.topMargin);

        click(activity, R.id.switchPlayer);
        assertEquals("MediaPlayer", activity.toolbar.getTitle().toString());
        assertEquals(1, container.getChildCount());
        // The switch stops the old player instead of leaving it playing, and it leaves only the
        // new player in the container.
        assertFalse(first.player.isPlaying());
        PlayMediaPlayer switched = (PlayMediaPlayer) container.getChildAt(0);
        assertTrue(switched.player.isPlaying());

        click(activity, R.id.removeButton);
        assertEquals(0, container.getChildCount());
        // Removing the player releases its MediaPlayer, and END is the shadow state a released
        // MediaPlayer reports.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(switched.player).getState());

        click(activity, R.id.addButton);
        PlayMediaPlayer last = (PlayMediaPlayer) container.getChildAt(0);
        // Destroying the screen must also release a player added after the switch, not only the
        // players that were present at setup.
        screen.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(last.player).getState());
    }
}
