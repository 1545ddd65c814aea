/*
 * Holds a count that its only constructor fixes at zero.
 */
package unnamed;

public final class StateHolder {

    private void dispatchEvent(EventType type, Object value, EventHandler handler) {}

    public final int count;
    public StateHolder() {
        this.count = 0;
    }
}
