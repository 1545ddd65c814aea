/*
 * One animator update listener serves several kinds of target, chosen by the type code passed with
 * the target at construction. On each update it reads the animator's current value as a Float and
 * pushes it into that target.
 */
package unnamed;

import android.animation.ValueAnimator;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;

public final class AnimatorUpdateHandler implements ValueAnimator.AnimatorUpdateListener {
    /**
     * Picks the branch in onAnimationUpdate: 0, 1, or anything else.
     */
    public final int type;

    /**
     * Cast separately in each branch, so its class must match type or the update throws
     * ClassCastException.
     */
    public final Object target;

    public AnimatorUpdateHandler(int type, Object obj) {
        this.type = type;
        this.target = obj;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        int i = this.type;
        Object obj = this.target;
        switch (i) {
            case 0:
                float floatValue = ((Float) animation.getAnimatedValue()).floatValue();
                // Reads the ShapeableDrawable in the behavior's field j; a null drawable or an
                // unchanged value leaves everything as it is.
                ShapeableDrawable drawable = ((BottomSheetBehavior) obj).j;
                if (drawable != null && drawable.drawableState.interpolation != floatValue) {
                    drawable.drawableState.interpolation = floatValue;
                    drawable.pathDirty = true;
                    drawable.strokePathDirty = true;
                    drawable.invalidateSelf();
                    return;
                }
                return;
            case 1:
                float floatValue2 = ((Float) animation.getAnimatedValue()).floatValue();
                ScrollbarController scrollbar = (ScrollbarController) obj;
                // The 0 to 1 value scales to alpha 0 to 255 by truncation, e.g. 0.5 gives 127; the
                // RecyclerView is then invalidated so it draws again.
                scrollbar.thumbDrawable.setAlpha((int) (floatValue2 * 255.0f));
                scrollbar.trackDrawable.setAlpha((int) (255.0f * floatValue2));
                scrollbar.recyclerView.invalidate();
                return;
            default:
                ((TextInputLayout) obj).M0.m(((Float) animation.getAnimatedValue()).floatValue());
                return;
        }
    }
}
