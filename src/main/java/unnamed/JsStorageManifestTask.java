/*
 * A Runnable that creates the storage folder and then writes "[]" to the manifest file only when
 * that file is missing, so an existing manifest is never overwritten. A failed write is logged and
 * not thrown, which leaves the manifest absent until the task runs again.
 */
package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * A storage task; mode 25 makes sure the js-storage folder and its manifest exist: an empty JSON
 * array of stored names when there is none yet.
 */
public final class JsStorageManifestTask implements Runnable {
    public final JsStorage storage;
    public final int mode;
    public final File file;

    public JsStorageManifestTask(JsStorage storage, int mode, File file) {
        this.storage = storage;
        this.mode = mode;
        this.file = file;
    }

    @Override
    public void run() {
        // mkdirs runs first so that the FileOutputStream below can create the file. Its result is
        // ignored, and a folder that already exists is fine.
        storage.dir.mkdirs();
        if (file.exists()) return;
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("[]".getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            AppLogger.logger.error(e, "Could not create the js-storage manifest");
        }
    }
}
