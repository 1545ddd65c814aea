package dk.braravel.play;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "dk.braravel.play";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "play";
  public static final int VERSION_CODE = 4014001;
  public static final String VERSION_NAME = "4.14.1";
}
