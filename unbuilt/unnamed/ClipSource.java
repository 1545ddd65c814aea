/*
 * Contract for a clip's data, description, link URI and content URI, with a release step.
 */
package unnamed;

import android.content.ClipDescription;
import android.net.Uri;

public interface ClipSource {
    Object getData();

    ClipDescription getDescription();

    Uri getLinkUri();

    Uri getUri();

    void release();
}
