/*
 * Builds compat window insets on a platform WindowInsets.Builder. Each setter converts the compat
 * insets to platform form and passes them to the builder. build turns the builder's result into a
 * compat object carrying the overridden insets.
 */
package unnamed;

import android.view.WindowInsets;

public class WindowInsetsBuilderImpl extends LayoutBuilder {
    public final WindowInsets.Builder builder;

    public WindowInsetsBuilderImpl() {
        this.builder = WindowInsetsApi.newBuilder();
    }

    @Override
    public CompatWindowInsets build() {
        // Runs before the platform build, so anything it applies reaches the builder first.
        applyInsetTypes();
        CompatWindowInsets cast = CompatWindowInsets.toCompat(null, this.builder.build());
        cast.impl.setOverriddenInsets(this.overriddenInsets);
        return cast;
    }

    @Override
    public void setStableInsets(CompatInsets insets) {
        WindowInsetsApi.setStableInsets(this.builder, insets.toPlatformInsets());
    }

    @Override
    public void setSystemGestureInsets(CompatInsets insets) {
        WindowInsetsApi.setSystemGestureInsets(this.builder, insets.toPlatformInsets());
    }

    @Override
    public void setSystemWindowInsets(CompatInsets insets) {
        WindowInsetsApi.setSystemWindowInsets(this.builder, insets.toPlatformInsets());
    }

    @Override
    public void setTappableElementInsets(CompatInsets insets) {
        WindowInsetsCompatHelper.setTappableElementInsets(this.builder, insets.toPlatformInsets());
    }

    @Override
    public void setMandatorySystemGestureInsets(CompatInsets insets) {
        WindowInsetsApi.setMandatorySystemGestureInsets(this.builder, insets.toPlatformInsets());
    }

    public WindowInsetsBuilderImpl(CompatWindowInsets windowInsetsCompat) {
        super(windowInsetsCompat);
        WindowInsets insets = windowInsetsCompat.toWindowInsets();
        // Starts from the given insets when they convert to platform form, otherwise from an empty
        // builder.
        this.builder = insets != null ? WindowInsetsApi.newBuilderFrom(insets) : WindowInsetsApi.newBuilder();
    }
}
