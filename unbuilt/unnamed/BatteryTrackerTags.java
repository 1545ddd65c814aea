package unnamed;

/** The log tag for the battery charging tracker. */
public abstract class BatteryTrackerTags {
    /**
     * Built once at class load.
     */
    public static final String TAG = Logger2.tagWithPrefix("BatteryChrgTracker");
}
