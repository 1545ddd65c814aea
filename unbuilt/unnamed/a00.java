/*
 * Static helpers: string building and concatenation, paired map puts, type-based release of
 * resources, small int-to-name and int range checks, and a shared focus listener for a group of
 * EditTexts. The methods keep no state; the only shared data is the int table q, which B copies
 * from.
 */
package unnamed;

import android.content.ContentProviderClient;
import android.content.res.TypedArray;
import android.drm.DrmManagerClient;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;

public abstract class a00 implements to {

  /**
   * Adds two entries, v1 to key and v2 to value; an existing entry under either name is
   * overwritten.
   */
  public static void s(int key, @NonNull HashMap map, @NonNull String v1, int value, @NonNull String v2) {
    map.put(v1, key);
    map.put(v2, value);
  }

  /**
   * Picks the release call by runtime type. AutoCloseable is tested first, so an object that is
   * also one of the later types is closed, not released; a type matching no branch goes to
   * ya1.d().
   */
  public static void t(@NonNull s42 s42) throws Exception {
    if (s42 instanceof AutoCloseable) {
      ((AutoCloseable)s42).close();

    } else if (s42 instanceof ExecutorService) {
      i92.u((ExecutorService)s42);

    } else if (s42 instanceof TypedArray) {
      ((TypedArray)s42).recycle();

    } else if (s42 instanceof MediaMetadataRetriever) {
      ((MediaMetadataRetriever)s42).release();

    } else if ((Object) s42 instanceof MediaDrm) {
      ((MediaDrm)((Object) s42)).release();

    } else if (s42 instanceof DrmManagerClient) {
      ((DrmManagerClient)s42).release();

    } else if (s42 instanceof ContentProviderClient) {
      ((ContentProviderClient)s42).release();

    } else {
      ya1.d();
    }
  }

  public static void u(@NonNull String message, @NonNull String tag, int code) {
    // The code is appended right after the message, so ("count=", tag, 3) logs "count=3".
    um.H(tag, message + code);
  }

  public static void a(@NonNull xf trySend, @NonNull m42 unsafeFlow) {
    // Only a zh2 passes its q value to trySend.c; any other flow is ignored.
    if (unsafeFlow instanceof zh2) {
      trySend.c(((zh2)unsafeFlow).q);
    }
  }

  public static boolean x(@Nullable Object obj) {
    return obj != null;
  }

  @NonNull
  public static int[] B(int size) {
    int[] data = new int[size];
    System.arraycopy(q, 0, data, 0, size);

    return data;
  }

  @Nullable
  public static String h(@NonNull String parent, @NonNull String child) {
    return parent + child;
  }

  @NonNull
  public static StringBuilder q(@NonNull String a, @NonNull String b, @NonNull String c) {
    return new StringBuilder(a).append(b).append(c);
  }

  public static boolean c(int kt, int other) {
    // A zero value throws NullPointerException; any other value is compared as is.
    if (kt == 0) throw null;
    return kt == other;
  }

  public static int z(int kt) {
    if (kt == 0) throw null;
    // Turns 1-based values into 0-based, so z(1) is 0; zero throws NullPointerException.
    return kt - 1;
  }

  public static int e(int seed, @NonNull String str, int f) {
    // Int math wraps on overflow: seed 0, "a" (hash 97) and f 31 give 3007.
    return (str.hashCode() + seed) * f;
  }

  @NonNull
  public static String i(@NonNull String a, @NonNull String b, @NonNull String c) {
    return a + b + c;
  }

  @NonNull
  public static String y(int s) {
    // Only 1 to 9 have names; any other value throws NullPointerException.
    switch (s) {
      case 1:    return "NONE";
      case 2:    return "LEFT";
      case 3:    return "TOP";
      case 4:    return "RIGHT";
      case 5:    return "BOTTOM";
      case 6:    return "BASELINE";
      case 7:    return "CENTER";
      case 8:    return "CENTER_X";
      case 9:    return "CENTER_Y";
      default:   throw null;
    }
  }

  public static int d(int wrapMode) {
    // Returns 1 to 4 unchanged and throws NullPointerException for anything else.
    switch (wrapMode) {
      case 1: return 1;
      case 2: return 2;
      case 3: return 3;
      case 4: return 4;
      default:   throw null;
    }
  }

  @NonNull
  public static StringBuilder o(@NonNull String p1, int p2, @NonNull String p3, int p4, @NonNull String p5) {
    return new StringBuilder(p1).append(p2).append(p3).append(p4).append(p5);
  }

  public static void w(@NonNull StringBuilder builder, @NonNull String p1, @NonNull String p2, @NonNull String p3, @NonNull String p4) {
    builder.append(p1);
    builder.append(p2);
    builder.append(p3);
    builder.append(p4);
  }

  public static void r(int pattern, int color, int size, int thick, int thin) {
    lt2.H(pattern);
    lt2.H(color);
    lt2.H(size);
    lt2.H(thick);
    lt2.H(thin);
  }

  public static void A(@NonNull EditText... editTexts) {
    // Returning on an empty array avoids reading editTexts[0] below.
    if (editTexts.length == 0) return;

    // One listener instance is shared by every field given.
    ms listener = new ms(1, editTexts);
    for (EditText editText : editTexts) {
      editText.setOnFocusChangeListener(listener);
    }

    // Acts on the first field 100 ms later, after the current frame has been handled.
    editTexts[0].postDelayed(new u50(editTexts[0], 0), 100L);
  }

  @NonNull
  public static ClassCastException f(int position, @NonNull ArrayList items) {
    // The read throws IndexOutOfBoundsException for a bad position and getClass throws
    // NullPointerException for a null item; otherwise the exception is returned, not thrown.
    items.get(position).getClass();
    return new ClassCastException();
  }

  public static void v(@NonNull String p1, @NonNull String p2, @NonNull String tag) {
    um.H(tag, p1 + p2);
  }

  @Nullable
  public static String k(@NonNull StringBuilder builder, int p1, @NonNull String p2) {
    builder.append(p1);
    builder.append(p2);
    // k, l, m and n append to the caller's builder and return its whole contents, not just the
    // parts added here.
    return builder.toString();
  }

  @Nullable
  public static String l(@NonNull StringBuilder builder, @NonNull String p1, int p2) {
    builder.append(p1);
    builder.append(p2);
    return builder.toString();
  }

  @NonNull
  public static String j(@NonNull String s, @NonNull StringBuilder builder) {
    return new StringBuilder(s).append((Object) builder).toString();
  }

  @NonNull
  public static StringBuilder p(@NonNull String s, @NonNull String builder, int i) {
    // The int goes before the second string: p("x", "y", 5) gives "x5y".
    return new StringBuilder(s).append(i).append(builder);
  }

  @NonNull
  public static String g(int i1, int i2, @NonNull String s1, @NonNull String s2) {
    // Builds s1, i1, s2, i2 in that order: g(1, 2, "a=", ",b=") gives "a=1,b=2".
    return new StringBuilder(s1).append(i1).append(s2).append(i2).toString();
  }

  @Nullable
  public static String m(@NonNull StringBuilder builder, @NonNull String p1, @NonNull String p2) {
    builder.append(p1);
    builder.append(p2);
    return builder.toString();
  }

  @NonNull
  public static String n(@NonNull StringBuilder builder, @NonNull String p1, @NonNull String p2, @NonNull String p3) {
    builder.append(p1);
    builder.append(p2);
    builder.append(p3);
    return builder.toString();
  }

  /**
   * Holds 1 through 32 in order, so B(n) yields the numbers 1 to n for n up to 32.
   */
  public static final int[] q = new int[] {
    1,
    2,
    3,
    4,
    5,
    6,
    7,
    8,
    9,
    10,
    11,
    12,
    13,
    14,
    15,
    16,
    17,
    18,
    19,
    20,
    21,
    22,
    23,
    24,
    25,
    26,
    27,
    28,
    29,
    30,
    31,
    32
  };
}
