/*
 * Forwards view bounds, visibility flags and matrix transforms to API 29 helpers. On Android 28 it
 * writes view flags through reflection instead. Each helper call is guarded by a static flag
 * shared by all instances. The first NoSuchMethodError clears that flag, and after that the
 * operation silently does nothing.
 */
package unnamed;

import android.graphics.Matrix;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import java.lang.reflect.Field;

public class ViewUtilsApi29 extends NullChecks {

  public static boolean sTransformToLocal = true;
  public static boolean sTransformToGlobal = true;
  public static boolean sSetLeftTopRightBottom = true;
  public static boolean sSetViewFlags = true;


  @Override
  public void setLeftTopRightBottom(@NonNull View view, int left, int top, int right, int bottom) {
    if (sSetLeftTopRightBottom) {
      try {
        ViewBoundsApi29.setLeftTopRightBottom(view, left, top, right, bottom);
      } catch (NoSuchMethodError e) {
        sSetLeftTopRightBottom = false;
      }
    }
  }


  @Override
  public void setViewFlags(@NonNull View view, int viewFlags) {
    if (Build.VERSION.SDK_INT == 28) {
      // The field lookup runs at most once. The fetched flag is set even when the lookup fails, so
      // a missing field is not searched for again and the flags write is skipped.
      if (!NullChecks.viewFlagsFieldFetched) {
        try {
          NullChecks.viewFlagsField = View.class.getDeclaredField("mViewFlags");
          NullChecks.viewFlagsField.setAccessible(true);
        } catch (NoSuchFieldException e) {
          Log.i("ViewUtilsApi19", "fetchViewFlagsField: ");
        }
        NullChecks.viewFlagsFieldFetched = true;
      }
      Field viewFlagsField = NullChecks.viewFlagsField;
      if (viewFlagsField != null) {
        try {
          int oldViewFlags = viewFlagsField.getInt(view);
          int mask = 0x0000000C;// View.VISIBILITY_MASK
          // Only bits 0x0C are cleared before the OR, so any bits of viewFlags outside that mask
          // are added as well. For example, old 0x15 with viewFlags 0x08 becomes 0x11 after
          // clearing and 0x19 after the OR.
          int newViewFlags = oldViewFlags & ~mask | viewFlags;
          viewFlagsField.setInt(view, newViewFlags);
        } catch (IllegalAccessException ignored) {
        }
      }
      return;
    }

    if (sSetViewFlags) {
      try {
        ViewFlagsApi29.setViewFlags(view, viewFlags);
      } catch (NoSuchMethodError e) {
        sSetViewFlags = false;
      }
    }
  }

  @Override
  public void transformToLocal(@NonNull View view, @NonNull Matrix matrix) {
    if (sTransformToLocal) {
      try {
        MatrixApi29.transformToLocal(view, matrix);
      } catch (NoSuchMethodError e) {
        sTransformToLocal = false;
      }
    }
  }

  @Override
  public void transformToGlobal(@NonNull ViewGroup viewGroup, @NonNull Matrix matrix) {
    if (sTransformToGlobal) {
      try {
        MatrixApi29.transformToGlobal(viewGroup, matrix);
      } catch (NoSuchMethodError e) {
        sTransformToGlobal = false;
      }
    }
  }
}
