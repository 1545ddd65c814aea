package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.util.TypedValue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * AndroidX's ResourcesCompat font loading under the name the code calls: the typeface of a font
 * resource (a .ttf in res/font). Before API 26 the font file is copied to the cache folder and read
 * from there.
 */
public final class FontLoader {
    private FontLoader() {
    }

    public static Typeface load(Context context, int id, TypedValue value, int style, Object fontCallback,
                                boolean isRequestFromLayoutInflator, boolean isCachedOnly) throws java.io.IOException {
        if (Build.VERSION.SDK_INT >= 26) {
            return context.getResources().getFont(id);
        }
        File file = new File(context.getCacheDir(), "font_" + id + ".ttf");
        try (InputStream in = context.getResources().openRawResource(id); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
        return Typeface.createFromFile(file);
    }
}
