/*
 * Runs MigrationService against files in the old external assets folder and checks where they end
 * up and what is broadcast. migrate() calls the companion's checkAndStartMigration and builds the
 * service from the intent it started. Because the move runs off the main thread, migrate() then
 * polls in real time, for up to five seconds, until the service stops itself, and idles the main
 * looper so posted work runs. Tests then inspect the provider's assets directory, the
 * application's broadcast list, and the service shadow's foreground and stop state.
 */
package dk.braravel.play.service;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import dk.braravel.play.utils.PlayFileProvider;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;

import timber.log.Timber;

/** MigrationService moves the old <external storage>/assets into the provider's assets folder. */
@RunWith(RobolectricTestRunner.class)
public class MigrationServiceTest {
    private Application app;
    private File oldAssets;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // A device makes the app's providers at process start; Robolectric only on first use.
        Robolectric.setupContentProvider(PlayFileProvider.class, "dk.braravel.play.fileprovider");
        // The old location the service looks in.
        oldAssets = new File(Environment.getExternalStorageDirectory(), "assets");
    }

    /** Starts the service with the intent checkAndStartMigration sends and waits for it to stop itself. */
    private MigrationService migrate() throws InterruptedException {
        MigrationService.Companion.checkAndStartMigration(app);
        Intent intent = shadowOf(app).getNextStartedService();
        // checkAndStartMigration must start the service with this action.
        assertEquals("dk.braravel.play.service.ACTION_START_MIGRATION", intent.getAction());
        ServiceController<MigrationService> controller = Robolectric.buildService(MigrationService.class, intent).create().startCommand(0, 1);
        // 500 tries of 10 ms bound the wait at about five seconds.
        for (int i = 0; i < 500 && !shadowOf(controller.get()).isStoppedBySelf(); i++) Thread.sleep(10);
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
        // Runs what the service posted to the main thread before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private List<String> broadcasts() {
        // Only the actions, in send order, so a test can compare the whole sequence.
        return shadowOf(app).getBroadcastIntents().stream().map(Intent::getAction).collect(Collectors.toList());
    }

    private static void write(File file, String text) throws Exception {
        // Creates missing parent folders so nested test files can be written.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void movesAFolderWithASubFolder() throws Exception {
        write(new File(oldAssets, "a.mp4"), "a");
        write(new File(oldAssets, "playlist/b.png"), "b");
        write(new File(oldAssets, "playlist/deeper/c.json"), "c");

        // The files are moved off the main thread.
        Thread[] mover = new Thread[1];
        // A Timber tree that records which thread logs the "Old assets found" message, to show
        // where the move runs.
        Timber.Tree tree = new Timber.Tree() {
            @Override
            protected void log(int priority, String tag, String message, Throwable t) {
                if (message.startsWith("Old assets found")) mover[0] = Thread.currentThread();
            }
        };
        Timber.plant(tree);
        MigrationService service;
        try {
            service = migrate();
        } finally {
            // Uprooted in finally so the tree does not stay planted for other tests.
            Timber.uproot(tree);
        }
        assertNotNull(mover[0]);
        assertNotSame(Thread.currentThread(), mover[0]);

        File assets = PlayFileProvider.assetsDir;
        assertEquals("a", read(new File(assets, "a.mp4")));
        assertEquals("b", read(new File(assets, "playlist/b.png")));
        assertEquals("c", read(new File(assets, "playlist/deeper/c.json")));
        assertFalse(oldAssets.exists());
        // Exactly two broadcasts, started then complete, in that order.
        assertEquals(List.of("dk.braravel.play.service.ACTION_MIGRATION_STARTED", MigrationService.ACTION_MIGRATION_COMPLETE), broadcasts());
        Intent complete = shadowOf(app).getBroadcastIntents().get(1);
        JSONArray moved = new JSONArray(complete.getStringExtra("movedFiles"));
        assertEquals(2, moved.length());
        // movedFiles lists top-level entries only: the file a.mp4 and the folder playlist, not the
        // files inside the folder.
        assertTrue(moved.toString(), moved.toString().contains("\"a.mp4\"") && moved.toString().contains("\"playlist\""));
        assertTrue(shadowOf(service).isStoppedBySelf());
        // The service left the foreground state before it stopped.
        assertTrue(shadowOf(service).isForegroundStopped());
    }

    @Test
    public void migrationRules() throws Exception {
        // Nothing to move: no notification, no broadcasts, the service stops.
        MigrationService idle = migrate();
        // With nothing to move, the service never entered the foreground, so it had nothing to
        // leave.
        assertNull(shadowOf(idle).getLastForegroundNotification());
        assertFalse(shadowOf(idle).isForegroundStopped());
        assertTrue(broadcasts().isEmpty());
        assertTrue(shadowOf(idle).isStoppedBySelf());

        // A file of the same name in the new storage is replaced; what was there stays listed.
        write(new File(PlayFileProvider.assetsDir, "a.mp4"), "old");
        write(new File(PlayFileProvider.assetsDir, "kept.png"), "kept");
        write(new File(oldAssets, "a.mp4"), "new");
        MigrationService service = migrate();
        // The old-storage file overwrites the one of the same name, while other files in the new
        // folder stay.
        assertEquals("new", read(new File(PlayFileProvider.assetsDir, "a.mp4")));
        assertEquals("kept", read(new File(PlayFileProvider.assetsDir, "kept.png")));
        // The first run sent nothing, so index 1 is this run's complete broadcast.
        JSONArray moved = new JSONArray(shadowOf(app).getBroadcastIntents().get(1).getStringExtra("movedFiles"));
        // Two entries, although only a.mp4 came from the old folder.
        assertEquals(2, moved.length());
    }
}
