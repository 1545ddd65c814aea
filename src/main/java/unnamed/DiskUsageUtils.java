/*
 * Walks the app's folders recursively and adds up file lengths, then reads the volume figures from
 * StatFs. It returns everything in one ResultMap and logs it.
 */
package unnamed;

import android.content.Context;
import android.os.StatFs;

import java.io.File;

/** Disk usage where StorageStatsManager is missing or fails: the app's folders measured on disk. */
public final class DiskUsageUtils {
    private DiskUsageUtils() {
    }

    /**
     * The figures the StorageStatsManager query gives, under the same keys: the app's data (its data
     * folder and its external files), its code, its cache, and the size and free space of the volume
     * that holds the files directory.
     */
    public static ResultMap fallbackUsage() {
        Context context = ContextHelper.appContext();
        File externalFilesDir = context.getExternalFilesDir(null);
        // Taking the parent of the files directory counts every folder beside it in the app's data
        // folder, not only the files.
        long dataBytes = sizeOf(context.getFilesDir().getParentFile());
        // The external files directory is null when external storage is not available, and is then
        // skipped.
        if (externalFilesDir != null) dataBytes += sizeOf(externalFilesDir.getParentFile());
        StatFs statFs = new StatFs(context.getFilesDir().getPath());
        ResultMap usage = new ResultMap();
        usage.put("appStorageBytes", dataBytes);
        String sourceDir = context.getApplicationInfo().sourceDir;
        // Only the length of the installed base APK counts; a missing sourceDir counts as 0.
        usage.put("appBytes", sourceDir != null ? new File(sourceDir).length() : 0L);
        usage.put("appCacheBytes", sizeOf(context.getCacheDir()));
        usage.put("total", statFs.getTotalBytes());
        // Available bytes are those this app may use, which can be fewer than the free blocks.
        usage.put("free", statFs.getAvailableBytes());
        AppLog.logger.info("getDiscUsage=" + usage);
        return usage;
    }

    /** A file's length, or the lengths of all files under a folder. */
    private static long sizeOf(File file) {
        if (file == null) return 0;
        // A plain file counts its length, and a path that does not exist counts 0, since
        // File.length gives 0 for it.
        if (!file.isDirectory()) return file.length();
        long size = 0;
        File[] children = file.listFiles();
        // listFiles gives null on an I/O error, and that folder then counts as 0. For example,
        // files of 10 and 20 bytes plus a subfolder holding 5 bytes add up to 35.
        if (children != null) {
            for (File child : children) size += sizeOf(child);
        }
        return size;
    }
}
