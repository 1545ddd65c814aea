/*
 * A plain two-constant enum with no fields; the ordinals are BUNDLED 0 and ZIP 1.
 */
package unnamed;

/** Where the web app bundle comes from: the app's bundled assets, or a downloaded zip. */
public enum WebAppLaunchMode {
    BUNDLED,
    ZIP
}
