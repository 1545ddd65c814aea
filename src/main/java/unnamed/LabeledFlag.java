package unnamed;

public final class LabeledFlag {
    /**
     * Flag value.
     */
    public final boolean enabled;
    public final String label;
    public final int mode;
    /**
     * Initialize the class objects with mode 1.
     *
     * @param label   label of the flag.
     * @param enabled value of the flag.
     */
    public LabeledFlag(String label, boolean enabled) {
        this(1, label, enabled);
    }

    public LabeledFlag(int mode, String label, boolean enabled) {
        this.mode = mode;
        this.label = label;
        this.enabled = enabled;
    }

    /**
     * In mode 0 returns the label in braces followed by the flag value;
     * otherwise the default object representation.
     */
    @Override
    public String toString() {
        // In mode 0, label "x" with enabled true prints "{x}true"; a null label prints "{null}".
        switch (mode) {
            case 0:
                String label = this.label;
                return "{" + label + "}" + enabled;
            default:
                return super.toString();
        }

    }
}
