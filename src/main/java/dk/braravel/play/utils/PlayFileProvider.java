package dk.braravel.play.utils;

import android.content.Context;

import androidx.core.content.FileProvider;

import dk.braravel.play.PlayApplication;

import java.io.File;

/**
 * The app's own file provider.
 */
public final class PlayFileProvider extends FileProvider {
  // The folder served as content://dk.braravel.play.fileprovider/<path>
  /** <external files dir, or files dir when there is none>/www; www/index.html in it is the web app. */
  public static File rootDir;

  /** The downloaded assets: content://dk.braravel.play.fileprovider/assets/<file>. */
  public static File assetsDir;

  static {
    // The provider's onCreate sets them when it is made first, at process start.
    if (PlayApplication.instance != null) init(PlayApplication.instance);
  }

  public static void init(Context context) {
    File externalFilesDir = context.getExternalFilesDir(null);
    rootDir = new File(externalFilesDir != null ? externalFilesDir : context.getFilesDir(), "www");
    assetsDir = new File(rootDir, "assets");
  }

  @Override
  public boolean onCreate() {
    init(getContext());
    return true;
  }

  @Override
  protected File getRoot() {
    return rootDir;
  }
}
