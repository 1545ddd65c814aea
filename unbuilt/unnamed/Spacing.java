/*
 * Immutable pair of ints and a flag. ZERO holds 0, 0 and false.
 */
package unnamed;

public final class Spacing {
    public static final Spacing ZERO = new Spacing(0, 0, false);
    public final int first;
    public final int second;
    public final boolean flag;

    public Spacing(int first, int second, boolean flag) {
        this.first = first;
        this.second = second;
        this.flag = flag;
    }

    /**
     * Same fields as the other constructor, with the parameters in another order; the names, not
     * the positions, decide which field gets which value.
     */
    public Spacing(int first, boolean flag, int second) {
        this.first = first;
        this.flag = flag;
        this.second = second;
    }
}
