/*
 * Holds the one ResourceCache instance, created when the class loads and shared by every caller.
 */
package unnamed;

/** The HTML-code cache: pages the web app hands over, served at html-code.playsignage.invalid/d/<key>. */
public final class Caches {
    public static final ResourceCache cache = new ResourceCache();

    private Caches() {
    }
}
