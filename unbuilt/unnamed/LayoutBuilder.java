/*
 * Abstract builder that collects EdgeInsets per inset type in a ten-slot array and then pushes
 * them to subclass hooks. setInsets stores one value under every type bit set in its mask; build
 * then passes applyBase the max of the first two slots, each replaced by the window insets'
 * default when empty, and afterwards calls applyOverlay, applyRounded and applyCaption for types
 * 16, 32 and 64 when those slots are set.
 */
package unnamed;

public abstract class LayoutBuilder
{
    public final WindowInsetsData windowInsets;
    public EdgeInsets[] insets;

    public LayoutBuilder() {
        this(new WindowInsetsData());
    }

    public LayoutBuilder(final WindowInsetsData windowInsets) {
        this.windowInsets = windowInsets;
    }

    public abstract WindowInsetsData createInsets();

    public abstract void applyBase(final EdgeInsets p0);

    public abstract void applyDisplay(final EdgeInsets p0);

    public void applyRounded(final EdgeInsets value) {
    }

    public void applyOverlay(final EdgeInsets value) {
    }

    public void applyCaption(final EdgeInsets value) {
    }

    /**
     * The array is made on the first call; bits 1 through 512 are checked, ten in all, so n = 3
     * writes value to the slots for types 1 and 2, and higher bits are ignored.
     */
    public void setInsets(final int n, final EdgeInsets value) {
        if (this.insets == null) {
            this.insets = new EdgeInsets[10];
        }
        int i = 1;
        while (i <= 512) {
            if ((n & i) != 0x0) {
                this.insets[SharedUtils.typeIndex(i)] = value;
            }
            i <<= 1;
        }
    }

    public final void build() {
        // If setInsets was never called, build applies nothing, not even the base.
        if (this.insets != null) {
            final EdgeInsets first = this.insets[0];
            final EdgeInsets second = this.insets[1];
            final WindowInsetsData windowInsets = this.windowInsets;
            final EdgeInsets secondOrDefault = (second != null) ? second : windowInsets.impl.getInsets(2);
            EdgeInsets firstOrDefault;
            if (first != null) {
                firstOrDefault = first;
            }
            else {
                firstOrDefault = windowInsets.impl.getInsets(1);
            }
            this.applyBase(EdgeInsets.max(firstOrDefault, secondOrDefault));
            final EdgeInsets overlay = this.insets[SharedUtils.typeIndex(16)];
            if (overlay != null) {
                this.applyOverlay(overlay);
            }
            final EdgeInsets rounded = this.insets[SharedUtils.typeIndex(32)];
            if (rounded != null) {
                this.applyRounded(rounded);
            }
            final EdgeInsets caption = this.insets[SharedUtils.typeIndex(64)];
            if (caption != null) {
                this.applyCaption(caption);
            }
        }
    }
}
