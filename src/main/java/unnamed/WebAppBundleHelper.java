package unnamed;

import android.content.SharedPreferences;
import android.content.res.AssetManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import dk.braravel.play.BuildConfig;
import dk.braravel.play.activity.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import kotlin.collections.CollectionsKt;
import kotlin.io.ByteStreamsKt;
import kotlin.io.ConstantsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * Utility methods related to the managing of web app bundles
 */
public final class WebAppBundleHelper {
  public static final int NO_FLAGS = 0x00000000;

  /**
   * Stores the given source as the web app bundle launch mode.
   */
  public static void setBundleSource(@NonNull WebAppLaunchMode type) {
    AppLog.logger.info(MessageFormatter.format("--->WebAppBundleSource<--- Changing web app bundle source to ", type.name()));
    // The mode is stored by enum name, so renaming a WebAppLaunchMode constant changes the stored
    // value.
    final SharedPreferences.Editor editor = SettingsStore.sPrefs.edit();
    editor.putString("pref_webapp_launch_mode", type.name());
    editor.apply();
  }

  /**
   * Recursively copies assets from `currentPath` into the given directory `directory`
   */
  public static void copyAssetsToDir(@NonNull MainActivity activity, @NonNull File directory, @Nullable String currentPath) {
    try {
      final AssetManager assetManager = activity.getAssets();
      // A null currentPath means the asset root, which is listed as "".
      final String[] filesIn = assetManager.list(currentPath == null ? "" : currentPath);
      //noinspection ConstantConditions
      if (filesIn != null) {
        for (String name : filesIn) {
          final String path = currentPath == null ? name : currentPath + "/" + name;
          // Keep traversing subdirectories until we reach a file
          String[] subfiles = assetManager.list(path);
          // An empty listing is taken to mean a file.
          if (subfiles == null || subfiles.length == 0) {
            // Now that we know this path is a file we can copy it. Both streams are closed also
            // when the copy fails.
            try (final InputStream webappFileInputStream = assetManager.open(path)) {
              // The destination file uses only the entry name; the tree is mirrored through the
              // subDir passed to the recursive call.
              final File destFile = new File(directory, name);
              // Some asset managers list nested paths as names; their folders are made here.
              destFile.getParentFile().mkdirs();
              try (final FileOutputStream destFileOutputStream = new FileOutputStream(destFile)) {
                ByteStreamsKt.copyTo(webappFileInputStream, destFileOutputStream, ConstantsKt.DEFAULT_BUFFER_SIZE);
                destFileOutputStream.flush();
              }
            }
          } else {
            final File subDir = new File(directory, name + "/");
            subDir.mkdirs();
            // Traverse subdirectory
            copyAssetsToDir(activity, subDir, path);
          }
        }
      }
    } catch (IOException e) {
      // Each recursive call catches its own IOException, so a failure ends only that directory
      // level and the parent keeps copying its other entries.
      e.printStackTrace();
    }
  }

  /**
   * Returns true if the binary version is newer than the web app version stored in the settings.
   * If there is no web app version or if it cannot be read, returns false.
   */
  public static boolean isWebAppVersionOutdated() {
    // A missing key yields "", which returns false below.
    final String settings = SettingsStore.sPrefs.getString("settings", "");
    if (settings == null) return false;
    try {
      if (settings.length() == 0) return false;
      final String webappVersion = new JSONObject(settings).optString("VERSION", "");
      if (webappVersion.length() == 0) return false;

      // Integer.parseInt throws on a non-numeric part such as "0-beta", and the catch below turns
      // that into false.
      final Iterable<String> binaryVersionParts = StringsKt.split(BuildConfig.VERSION_NAME, new String[] {"."}, false, 0);
      final List<Integer> binaryVersionComponents = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(binaryVersionParts, 10));
      for (String component : binaryVersionParts) {
        binaryVersionComponents.add(Integer.parseInt(component));
      }
      final Iterable<String> webappVersionParts = StringsKt.split(webappVersion, new String[] {"."}, false, 0);
      final List<Integer> webappVersionComponents = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(webappVersionParts, 10));
      for (String component : webappVersionParts) {
        webappVersionComponents.add(Integer.parseInt(component));
      }

      AppLog.logger.info("--->WebAppBundleSource<--- Comparing binary version " + BuildConfig.VERSION_NAME + " vs webapp version " + webappVersion);
      // Walks the longer list, with missing components counting as 0. So "4.17" equals "4.17.0",
      // and "4.17.0" against "4.9" compares 17 with 9 and returns true.
      for (
        int i = 0, componentCount = Math.max(binaryVersionComponents.size(), webappVersionComponents.size());
        i < componentCount;
        ++i
      ) {
        final Integer binaryComponent = CollectionsKt.getOrNull(binaryVersionComponents, i);
        final int binaryVersionComponent = binaryComponent == null ? 0 : binaryComponent;
        final Integer webappComponent = CollectionsKt.getOrNull(webappVersionComponents, i);
        final int webappVersionComponent = webappComponent == null ? 0 : webappComponent;
        if (binaryVersionComponent != webappVersionComponent) {
          final int result = Intrinsics.compare(binaryVersionComponent, webappVersionComponent);
          // The first differing component decides, and the result is true only when the binary's
          // component is larger.
          return result > 0;
        }
      }
      // Equal versions are not outdated.
      return false;
    } catch (Exception e) {
      AppLog.logger.error(e, "Error occurred while checking if binary version is newer, settings are: " + settings);
      return false;
    }
  }
}
