/*
 * Drives a PlayerControllerImpl over a bare RelativeLayout with a Robolectric-scripted 10 s clip.
 * It checks layering, dp placement and rotation, start-position and looping rules, and when the
 * played callback fires. Each player is reached by id through the controller's map of video
 * players. Its playing state and position are read straight from the underlying player object of
 * whichever player class it is. The looper is advanced by hand with idle, so every timing
 * assertion counts fake milliseconds from the playVideo calls.
 */
package dk.braravel.play.videoplayer.player;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.widget.RelativeLayout;

import dk.braravel.play.R;
import dk.braravel.play.videoplayer.controller.PlayerControllerImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The rules of the players the bridge's video calls rest on, for both player types. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class PlayerRulesTest {
    /**
     * The one content URI that the setup registers with ShadowMediaPlayer and that every test
     * plays.
     */
    static final String VIDEO = "content://dk.braravel.play.fileprovider/assets/c780017b-b5bd-4d5c-af36-860c6fab1e25.mp4";

    Application app = RuntimeEnvironment.getApplication();
    RelativeLayout layer = new RelativeLayout(app);
    List<String> played = new ArrayList<>();
    /**
     * The callback records every name the controller reports as played, in order, and returns
     * kotlin.Unit because the controller takes a Kotlin function.
     */
    PlayerControllerImpl controller = new PlayerControllerImpl(app, layer, R.drawable.watermark, name -> {
        played.add(name);
        return kotlin.Unit.INSTANCE;
    });

    @Before
    public void tenSecondVideo() {
        // A 10 s video whose first frame shows 100 ms after start, with a 200 ms stall at 3 s.
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(10_000, 0);
        // 100 ms after start is when the MediaPlayer-based player is expected to report played.
        info.scheduleInfoAtOffset(100, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        info.scheduleBufferUnderrunAtOffset(3_000, 200);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(VIDEO)), info);
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Throws if no player has that id, since get returns null and the result is dereferenced.
     */
    PlayPlayer player(int id) {
        return controller.getVideoPlayers().get(id).videoPlayer;
    }

    static boolean playing(PlayPlayer player) {
        return player instanceof PlayExoPlayer ? ((PlayExoPlayer) player).player.isPlaying() : ((PlayMediaPlayer) player).player.isPlaying();
    }

    static long position(PlayPlayer player) {
        return player instanceof PlayExoPlayer ? ((PlayExoPlayer) player).player.getCurrentPosition() : ((PlayMediaPlayer) player).player.getCurrentPosition();
    }

    @Test
    public void lastPlayedIsOnTopAndPlacementIsInDpTurnedForPortrait() {
        // Landscape at 320 x 180 dp is 640 x 360 px at xhdpi, and the config's first two values,
        // 10 and 20, come out as topMargin 20 and leftMargin 40.
        controller.playVideo(1, VIDEO, new PlayerConfig(10, 20, 320, 180, false, 9f, "landscape", 0, false, 1f, false), "a", true);
        controller.playVideo(2, VIDEO, new PlayerConfig(30, 40, 320, 180, false, 0f, "portrait", 0, false, 1f, false), "b", false);
        assertTrue(player(2).getZ() > player(1).getZ());
        // Playing id 1 again reuses its view and lifts it above id 2 instead of adding a third
        // child.
        controller.playVideo(1, VIDEO, new PlayerConfig(10, 20, 320, 180, false, 0f, "landscape", 0, false, 1f, false), "a", true);
        assertTrue(player(1).getZ() > player(2).getZ());
        assertEquals(2, layer.getChildCount());

        RelativeLayout.LayoutParams landscape = (RelativeLayout.LayoutParams) player(1).getLayoutParams();
        assertEquals(640, landscape.width);
        assertEquals(360, landscape.height);
        assertEquals(40, landscape.leftMargin);
        assertEquals(20, landscape.topMargin);
        // Turned clockwise: 360 px wide, 640 px high, its left counted down from the top and its
        // top in from the right edge.
        RelativeLayout.LayoutParams portrait = (RelativeLayout.LayoutParams) player(2).getLayoutParams();
        // For id 2, the 40 dp that landscape would use as its left becomes topMargin 80, and the
        // 30 dp becomes rightMargin 60.
        assertEquals(360, portrait.width);
        assertEquals(640, portrait.height);
        assertEquals(RelativeLayout.TRUE, portrait.getRules()[RelativeLayout.ALIGN_PARENT_RIGHT]);
        assertEquals(80, portrait.topMargin);
        assertEquals(60, portrait.rightMargin);
    }

    @Test
    public void startPastTheEndPlaysFromTheBeginningAndOnlyLoopingVideosGoOn() {
        // Both player types run the same scenario, and the last playVideo argument selects which
        // one.
        for (boolean exo : new boolean[] {true, false}) {
            // Clears the players of the previous pass so ids 1 and 2 start fresh.
            controller.destroyAllVideoPlayers();
            // A start of 20 000 ms lies past the 10 000 ms end and this clip loops, while id 2
            // starts at 4 000 ms without looping.
            controller.playVideo(1, VIDEO, new PlayerConfig(0, 0, 320, 180, false, 0f, "landscape", 20_000, true, 1f, false), "loop", exo);
            controller.playVideo(2, VIDEO, new PlayerConfig(0, 0, 320, 180, false, 0f, "landscape", 4_000, false, 1f, false), "once", exo);
            idle(1_000);
            // From a start past the end the clip begins at 0, so 1 s later it is at 1 000, while
            // id 2 is at 4 000 + 1 000.
            assertEquals("exo " + exo, 1_000, position(player(1)));
            assertEquals("exo " + exo, 5_000, position(player(2)));
            // At 12 s in total, id 2 has run out at 10 000 ms and stopped, while the looping id 1
            // has wrapped and goes on.
            idle(11_000);
            assertTrue("exo " + exo, playing(player(1)));
            assertFalse("exo " + exo, playing(player(2)));
        }
    }

    @Test
    public void playedIsReportedOnceWhilePlayingAndNeverAfterDispose() {
        controller.playVideo(1, VIDEO, new PlayerConfig(), "exoPlayed", true);
        controller.playVideo(2, VIDEO, new PlayerConfig(), "mediaPlayed", false);
        // The MediaPlayer reports at its first frame, the ExoPlayer 750 ms after it plays and not
        // again after the stall at 3 s.
        idle(50);
        // At 50 ms neither player has reported, because the first frame is scheduled at 100 ms.
        assertEquals(List.of(), played);
        idle(150);
        assertTrue(played.contains("mediaPlayed"));
        assertFalse(played.contains("exoPlayed"));
        // 5 200 ms in total covers the 750 ms delay and the 200 ms stall at 3 s, and the stall
        // must not cause a second report.
        idle(5_000);
        assertEquals(1, Collections.frequency(played, "exoPlayed"));

        played.clear();
        controller.playVideo(3, VIDEO, new PlayerConfig(), "exoStopped", true);
        controller.playVideo(4, VIDEO, new PlayerConfig(), "mediaStopped", false);
        idle(50);
        // Stopping 50 ms in, before either report is due, must cancel both reports, and the 2 s
        // that follow are longer than both delays.
        controller.stopVideo(3);
        controller.stopVideo(4);
        idle(2_000);
        assertEquals(List.of(), played);
    }
}
