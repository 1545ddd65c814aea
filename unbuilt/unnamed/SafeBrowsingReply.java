/*
 * Plain holder for a platform SafeBrowsingResponse and a support-library
 * SafeBrowsingResponseBoundaryInterface; it adds no behavior.
 */
package unnamed;

import android.webkit.SafeBrowsingResponse;

import org.chromium.support_lib_boundary.SafeBrowsingResponseBoundaryInterface;

public final class SafeBrowsingReply extends SafeBrowsingReplyBase {
    public SafeBrowsingResponse frameworkResponse;
    public SafeBrowsingResponseBoundaryInterface boundaryInterface;
}
