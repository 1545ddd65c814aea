/*
 * Abstract action with invoke, plus two shared static token instances.
 */
package unnamed;

public abstract class SharedHolder {

    public static final HolderToken FIRST = new HolderToken();
    public static final HolderToken SECOND = new HolderToken();

    public abstract void invoke();
}
