/*
 * Animation Property whose kind picks both the target and the value type. Kinds 0 and 1 set the
 * top-left and bottom-right corners of a BoundsTracker. Kinds 2, 3 and 4 set a View's bottom-right
 * corner, top-left corner or position. Kind 5 sets a SwitchCompat's thumb position, 6 the
 * transition alpha, and any other kind the clip Rect.
 */
package unnamed;

import android.graphics.PointF;
import android.graphics.Rect;
import android.util.Property;
import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

public final class ViewPropertyAdapter extends Property {
    public final int kind;

    /**
     * cls and name go to Property unchanged; kind alone decides behaviour.
     */
    public ViewPropertyAdapter(int kind, Class cls, String name) {
        super(cls, name);
        this.kind = kind;
    }

    @Override
    public final void set(Object instance, Object value) {
        switch (kind) {
            // Rounds the point to whole pixels (10.5 becomes 11), stores it as left and top, and
            // counts the call. Bounds go to the view only when both corners have been set the same
            // number of times. Then both counters reset, so one frame's pair of calls applies one
            // full rectangle.
            case 0:
                BoundsTracker bounds = (BoundsTracker) instance;
                PointF point = (PointF) value;
                bounds.left = Math.round(point.x);
                bounds.top = Math.round(point.y);
                int i = bounds.topLeftCalls + 1;
                bounds.topLeftCalls = i;
                // Top-left first: counts 1 and 0 wait; the matching bottom-right call makes 1 and
                // 1 and applies.
                if (bounds.bottomRightCalls == i) {
                    TransitionViewUtils.setLeftTopRightBottom(bounds.view, bounds.left, bounds.top, bounds.right, bounds.bottom);
                    bounds.topLeftCalls = 0;
                    bounds.bottomRightCalls = 0;
                    break;
                }
                break;
            // Mirror of kind 0 for right and bottom; whichever corner arrives second applies the
            // bounds.
            case 1:
                BoundsTracker bounds2 = (BoundsTracker) instance;
                PointF point2 = (PointF) value;
                bounds2.right = Math.round(point2.x);
                bounds2.bottom = Math.round(point2.y);
                int i2 = bounds2.bottomRightCalls + 1;
                bounds2.bottomRightCalls = i2;
                if (bounds2.topLeftCalls == i2) {
                    TransitionViewUtils.setLeftTopRightBottom(bounds2.view, bounds2.left, bounds2.top, bounds2.right, bounds2.bottom);
                    bounds2.topLeftCalls = 0;
                    bounds2.bottomRightCalls = 0;
                    break;
                }
                break;
            // Moves only the bottom-right corner; left and top stay where they are.
            case 2:
                View view = (View) instance;
                PointF point3 = (PointF) value;
                TransitionViewUtils.setLeftTopRightBottom(view, view.getLeft(), view.getTop(), Math.round(point3.x), Math.round(point3.y));
                break;
            // Moves only the top-left corner; right and bottom stay where they are.
            case 3:
                View view2 = (View) instance;
                PointF point4 = (PointF) value;
                TransitionViewUtils.setLeftTopRightBottom(view2, Math.round(point4.x), Math.round(point4.y), view2.getRight(), view2.getBottom());
                break;
            // Moves the view and keeps its size: point (10, 20) with width 100 and height 50 gives
            // bounds 10, 20, 110, 70.
            case 4:
                View view3 = (View) instance;
                PointF point5 = (PointF) value;
                int round = Math.round(point5.x);
                int round2 = Math.round(point5.y);
                TransitionViewUtils.setLeftTopRightBottom(view3, round, round2, view3.getWidth() + round, view3.getHeight() + round2);
                break;
            case 5:
                ((SwitchCompat) instance).setThumbPosition((Float) value);
                break;
            // The value must be a Float; alpha goes through TransitionViewUtils.impl instead of
            // setAlpha.
            case 6:
                View view4 = (View) instance;
                float floatValue = (Float) value;
                TransitionViewUtils.impl.setTransitionAlpha(view4, floatValue);
                break;
            // Every kind other than 0 to 6 sets the clip bounds from a Rect.
            default: 
                View view5 = (View) instance;
                Rect rect = (Rect) value;
                view5.setClipBounds(rect);
                break;
        }
    }

    /**
     * Kinds 0 to 4 return null, so those properties only take values; the other kinds read back
     * what set writes.
     */
    @Override
    public final Object get(Object instance) {
        switch (this.kind) {
            case 0:
                BoundsTracker topLeftBounds = (BoundsTracker)instance;
                return null;
            case 1:
                BoundsTracker bottomRightBounds = (BoundsTracker)instance;
                return null;
            case 2:
                View bottomRightView = (View)instance;
                return null;
            case 3:
                View topLeftView = (View)instance;
                return null;
            case 4:
                View positionView = (View)instance;
                return null;
            // Returns the switch's field P as it is.
            case 5:
                SwitchCompat switchCompat = (SwitchCompat)instance;
                Object thumbPosition = switchCompat.P;
                return thumbPosition;
            case 6:
                View alphaView = (View)instance;
                return TransitionViewUtils.impl.getTransitionAlpha(alphaView);
            default:
                View clipView = (View)instance;
                Object clipBounds = clipView.getClipBounds();
                return clipBounds;
        }
    }
}
