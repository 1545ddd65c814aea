/*
 * Insets wrapper that answers type-mask queries straight from the platform WindowInsets in c,
 * translating the mask with e03.a and converting each platform Insets result with f11.d.
 */
package unnamed;

import android.view.View;
import android.view.WindowInsets;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class WindowInsetsCompatImpl30 extends zz2 {
  /**
   * One shared wrapper built once around the platform's WindowInsets.CONSUMED.
   */
  public static final g03 CONSUMED = g03.g(null, WindowInsets.CONSUMED);

  public WindowInsetsCompatImpl30(@NonNull g03 insetsCompat, @NonNull WindowInsets insets) {
    super(insetsCompat, insets);
  }

  @Override
  public final void d(@Nullable View view) {
    // Intentionally empty
  }

  @Override
  @NonNull
  public f11 f(int typeMask) {
    // Insets of the given types that are visible right now.
    return f11.d(c.getInsets(e03.a(typeMask)));
  }

  @Override
  @NonNull
  public f11 g(int typeMask) {
    // Unlike f, this also counts insets of bars that are currently hidden.
    return f11.d(c.getInsetsIgnoringVisibility(e03.a(typeMask)));
  }
}
