// Stand-in for AndroidX Core's ResourcesCompat (androidx.core.content.res.ResourcesCompat), which is
// not served here: the typeface of a font resource (a .ttf in res/font). Before API 26 the font file
// is copied to the cache folder and read from there.
package androidx.core.content.res;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import kotlin.io.ByteStreamsKt;
import kotlin.io.ConstantsKt;

public final class ResourcesCompat {
    private ResourcesCompat() {
    }

    /** The font resource's typeface; null for a restricted context. */
    public static Typeface getFont(Context context, int id) throws Resources.NotFoundException {
        if (context.isRestricted()) {
            return null;
        }
        if (Build.VERSION.SDK_INT >= 26) {
            return context.getResources().getFont(id);
        }
        // The font is copied anew on each call and the copy is left in the cache; AndroidX deletes
        // its temporary copy after making the typeface.
        File file = new File(context.getCacheDir(), "font_" + id + ".ttf");
        try (InputStream in = context.getResources().openRawResource(id); OutputStream out = new FileOutputStream(file)) {
            ByteStreamsKt.copyTo(in, out, ConstantsKt.DEFAULT_BUFFER_SIZE);
        } catch (IOException e) {
            throw new Resources.NotFoundException("Font resource ID #0x" + Integer.toHexString(id) + " could not be retrieved.");
        }
        return Typeface.createFromFile(file);
    }
}
