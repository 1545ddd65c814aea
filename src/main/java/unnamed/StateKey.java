/*
 * Immutable value pairing an int level with a boolean flag, compared by both fields; DEFAULT holds
 * level 0 with the flag off.
 */
package unnamed;

/**
 * Value key made of a level and an active flag.
 */
public final class StateKey
{
    public static final StateKey DEFAULT = new StateKey(0, false);
    public final int level;
    public final boolean active;

    public StateKey(final int level, final boolean active)
    {
        this.level = level;
        this.active = active;
    }

    @Override
    public final boolean equals(final Object o)
    {
        if (this == o)
        {
            return true;
        }

        final Class<?> clazz;

        return (o != null && StateKey.class == (clazz = o.getClass())
                && this.level == ((StateKey) o).level
                && this.active == ((StateKey) o).active);
    }

    @Override
    public final int hashCode()
    {
        // Doubles the level and adds 1 when active, so level 3 active gives 7 and level 3 inactive
        // gives 6; keys that are equal have equal fields and so hash alike.
        return (this.level << 1) + (this.active ? 1 : 0);
    }
}
