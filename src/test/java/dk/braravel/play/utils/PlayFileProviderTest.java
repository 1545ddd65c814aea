/*
 * Starts MainActivity under Robolectric and reads two content URIs back through its
 * ContentResolver to check what the file provider serves. The main page URI must return exactly
 * the bytes MainActivity copied to external storage, typed text/html. A file written under the
 * provider's assets directory must be served under the assets path with an mp4 type. The activity
 * must be set up and the main looper idled first, so the copied page exists before it is read.
 */
package dk.braravel.play.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.Looper;

import dk.braravel.play.activity.MainActivity;
import dk.braravel.play.bridge.JavaScriptAPI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The provider of the manifest serves the web app and the downloaded assets. */
@RunWith(RobolectricTestRunner.class)
public class PlayFileProviderTest {
    /**
     * Reads the whole stream as UTF-8, and try-with-resources closes it even if reading throws.
     */
    private static String read(ContentResolver resolver, Uri uri) throws Exception {
        try (InputStream in = resolver.openInputStream(uri)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void servesTheWebAppAndAssets() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs whatever MainActivity posted to the main looper during setup before any file is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        ContentResolver resolver = activity.getContentResolver();

        // The main WebView's page: the bundled web app, copied by MainActivity.
        Uri page = Uri.parse(JavaScriptAPI.BASE_URL);
        File copied = new File(activity.getExternalFilesDir(null), "www/www/index.html");
        assertEquals(new String(Files.readAllBytes(copied.toPath()), StandardCharsets.UTF_8), read(resolver, page));
        assertEquals("text/html", resolver.getType(page));

        File asset = new File(activity.getExternalFilesDir(null), "www/assets/sub/clip.mp4");
        // assetsDir is the directory two levels above the clip, www/assets, so the URI path after
        // assets/ (sub/clip.mp4) resolves under it.
        assertEquals(asset.getParentFile().getParentFile(), PlayFileProvider.assetsDir);
        // The sub directory does not exist yet, and the write would fail without mkdirs.
        asset.getParentFile().mkdirs();
        Files.write(asset.toPath(), "not really a video".getBytes(StandardCharsets.UTF_8));
        Uri assetUri = Uri.parse("content://dk.braravel.play.fileprovider/assets/sub/clip.mp4");
        assertEquals("not really a video", read(resolver, assetUri));
        assertEquals("video/mp4", resolver.getType(assetUri));
    }
}
