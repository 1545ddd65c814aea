/*
 * A plain View whose whole look is its alpha and visibility. Each method sets both together, so
 * visibility and opacity always change as a pair.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A full-size black layer over the video container that dims everything below it. The container
 * creates it transparent and GONE; show and hide change that.
 */
public final class DimOverlayView extends View {
    public DimOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the layer with the given opacity, from 0 (no dimming) to 1 (black). */
    public final void show(float opacity) {
        setAlpha(opacity);
        setVisibility(VISIBLE);
    }

    /** Hides the layer; it is transparent and GONE again. */
    public final void hide() {
        setVisibility(GONE);
        // Hiding resets alpha to 0, so a hidden layer has no leftover opacity until show sets a
        // new one.
        setAlpha(0.0F);
    }
}
