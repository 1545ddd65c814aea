/*
 * onMeasure gives every child exactly this layout's size, with width and height swapped when the
 * angle is not a multiple of 180. onLayout centres each child and sets its rotation. setAngle
 * requests a new layout, so the swap and the turn take effect together.
 */
package unnamed

import android.content.Context
import android.view.ViewGroup

/**
 * Shows its children turned by an angle, e.g. a web site zone in portrait on a landscape screen.
 * The angle is counter-clockwise: -90 turns the children clockwise, as portrait content is turned
 * elsewhere. At 90 or -90 degrees they are laid out with width and height swapped and then turned
 * about their centre, so they fill this layout exactly.
 */
class RotatableLayout(context: Context) : ViewGroup(context) {
    private var angle = 0

    fun setAngle(angle: Int) {
        this.angle = angle
        requestLayout()
    }

    private val isSwapped: Boolean
        get() = angle % 180 != 0

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = getDefaultSize(suggestedMinimumWidth, widthMeasureSpec)
        val height = getDefaultSize(suggestedMinimumHeight, heightMeasureSpec)
        setMeasuredDimension(width, height)
        // For example, a 1920×1080 layout at -90 measures each child as 1080×1920.
        val childWidth = MeasureSpec.makeMeasureSpec(if (isSwapped) height else width, MeasureSpec.EXACTLY)
        val childHeight = MeasureSpec.makeMeasureSpec(if (isSwapped) width else height, MeasureSpec.EXACTLY)
        for (i in 0 until childCount) {
            getChildAt(i).measure(childWidth, childHeight)
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val width = r - l
        val height = b - t
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            // Centred, so turning about the child's centre puts it over this layout.
            val left = (width - child.measuredWidth) / 2
            val top = (height - child.measuredHeight) / 2
            child.layout(left, top, left + child.measuredWidth, top + child.measuredHeight)
            // View.rotation is clockwise when positive and pivots on the view's centre by default,
            // so an angle of -90 gives a 90° clockwise turn.
            child.rotation = -angle.toFloat()
        }
    }
}
