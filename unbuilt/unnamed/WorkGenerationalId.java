/*
 * Value key pairing a work spec id with a generation; two instances are equal only when both the
 * id string and the generation match.
 */
package unnamed;

/**
 * Identifies a work spec together with its generation.
 */
public final class WorkGenerationalId {
    public final String workSpecId;

    public final int generation;

    public WorkGenerationalId(int generation, String workSpecId) {
        // getClass on a null id throws NullPointerException, so a null id fails at construction.
        workSpecId.getClass();
        this.workSpecId = workSpecId;
        this.generation = generation;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof WorkGenerationalId)) {
            return false;
        }
        WorkGenerationalId other = (WorkGenerationalId) o;
        return this.workSpecId.equals(other.workSpecId) && this.generation == other.generation;
    }

    @Override
    public final int hashCode() {
        // For example, id "a" (hash 97) with generation 2 gives 97 * 31 + 2 = 3009.
        return (this.workSpecId.hashCode() * 31) + this.generation;
    }

    @Override
    public final String toString() {
        return "WorkGenerationalId(workSpecId=" + this.workSpecId + ", generation=" + this.generation + ')';
    }
}
