/*
 * Plain public fields with defaults. Any value the JSON leaves out stays at 0, or at landscape for
 * the orientation.
 */
package unnamed;

/**
 * Where and how large the trial banner is drawn, as the web app sends it (JSON with these names).
 * Sizes and offsets are dp; orientation is "landscape", "portrait" or "portrait-ccw"; a
 * lineHeightScale above 0 fixes the line height as a multiple of the text size.
 */
public final class BannerConfig {
    public String orientation = "landscape";
    public float offsetX;
    public float offsetY;
    public float width;
    public float height;
    public float fontSize;
    public float margin;
    /**
     * At 0, the default, the line height is not fixed.
     */
    public float lineHeightScale;
}
