// Stand-in for AndroidX media3 (androidx.media3.common.Format), which is not served here.
// Playback itself is handed on to android.media.MediaPlayer; this is only a value class
// describing a media format for the app's subtitle parser factory.
package androidx.media3.common;

import java.util.Collections;
import java.util.List;

/** Describes a media format. */
public final class Format {

    /** The sample MIME type, for example "text/vtt", or null if unknown. */
    public final String sampleMimeType;

    /** Format-specific initialization data; never null, possibly empty. */
    public final List<byte[]> initializationData;

    public Format(String sampleMimeType, List<byte[]> initializationData) {
        this.sampleMimeType = sampleMimeType;
        this.initializationData = initializationData == null
                ? Collections.<byte[]>emptyList()
                : Collections.unmodifiableList(initializationData);
    }
}
