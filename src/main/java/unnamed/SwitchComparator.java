/*
 * Compares app exit records by timestamp.
 */
package unnamed;

import android.app.ApplicationExitInfo;

import java.util.Comparator;

/** Orders values by one key; mode 4 orders app exits by their timestamp, oldest first. */
public final class SwitchComparator implements Comparator<Object> {
    public final int mode;

    public SwitchComparator(int mode) {
        this.mode = mode;
    }

    @Override
    public int compare(Object a, Object b) {
        // Long.compare avoids the overflow that a subtraction of timestamps could give; a value
        // that is not an ApplicationExitInfo throws ClassCastException.
        return Long.compare(((ApplicationExitInfo) a).getTimestamp(), ((ApplicationExitInfo) b).getTimestamp());
    }
}
