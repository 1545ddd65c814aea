// Stand-in for AndroidX FragmentContainerView, which is not served here: a FrameLayout that names
// the fragment its activity adds to it (android:name) and a navigation graph (app:navGraph).
package androidx.fragment.app;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class FragmentContainerView extends FrameLayout {
    public String fragmentClassName;
    public Bundle arguments;

    public FragmentContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Unlike the library, this stub throws on null attrs and ignores the class attribute.
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            String name = attrs.getAttributeName(i);
            if ("name".equals(name)) {
                fragmentClassName = attrs.getAttributeValue(i);
            } else if ("navGraph".equals(name)) {
                arguments = new Bundle();
                arguments.putInt("navGraph", attrs.getAttributeResourceValue(i, 0));
            }
        }
    }
}
