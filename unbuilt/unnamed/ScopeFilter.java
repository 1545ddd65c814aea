/*
 * Mapping that passes a FilterItem through or turns it into null. A null item always gives null.
 * Otherwise the item is dropped only when the owner's flag bit is set and KeyChecks.isBlocked
 * reports its key.
 */
package unnamed;

public final class ScopeFilter implements MappingFunction {
    public final int kind;
    public final FilterConfig owner;

    public ScopeFilter(FilterConfig config, int i) {
        this.kind = i;
        this.owner = config;
    }

    @Override
    public final Object apply(Object obj) {
        int kind = this.kind;
        FilterConfig owner = this.owner;
        // Kind 0 needs a PrimaryFilterConfig owner and any other kind a SecondaryFilterConfig, or
        // the cast throws ClassCastException.
        switch (kind) {
            case 0:
                PrimaryFilterConfig primary = (PrimaryFilterConfig) owner;
                FilterItem item = (FilterItem) obj;
                // With bit 0x800 clear, isBlocked is never called. With flags 0x800 and a blocked
                // key, the item becomes null.
                if (item != null && ((primary.flags & 0x800) == 0 || !KeyChecks.isBlocked(item.key))) {
                    return item;
                }
                break;
            default:
                SecondaryFilterConfig secondary = (SecondaryFilterConfig) owner;
                FilterItem item2 = (FilterItem) obj;
                // Same rule for secondary owners, using bit 0x400.
                if (item2 != null && ((secondary.flags & 0x400) == 0 || !KeyChecks.isBlocked(item2.key))) {
                    return item2;
                }
                break;
        }
        return null;
    }
}
