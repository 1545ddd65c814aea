/*
 * Returns a corner radius for the given bounds, and gives 0 for a negative size; equality and
 * hashing use only the size value.
 */
package unnamed;

import android.graphics.RectF;

import java.util.Arrays;

/**
 * Corner size clamped to half of the smaller side of the bounds.
 */
public final class RoundedCornerSize implements CornerSize {
	public final float size;

	public RoundedCornerSize(float size) {
		this.size = size;
	}

	@Override
	public final float getCornerSize(RectF rect) {
		// For a 100 by 40 rectangle the cap is 20, so size 30 yields 20 and size 12 yields 12.
		float value = Math.min(rect.width() / 2.0f, rect.height() / 2.0f);
		if (size < 0.0f) {
			return 0.0f;
		}
		return size > value ? value : size;
	}

	@Override
	public final boolean equals(Object object) {
		if (this == object) {
			return true;
		}
		if (!(object instanceof RoundedCornerSize other)) {
			return false;
		}
		return size == other.size;
	}

	@Override
	public final int hashCode() {
		return Arrays.hashCode(new Object[]{Float.valueOf(size)});
	}
}
