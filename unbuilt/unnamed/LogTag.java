/*
 * Annotation kept only in source, so it is gone after compiling. It declares a String property key
 * named "android_log_tag".
 */
package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(value=RetentionPolicy.SOURCE)
public @interface LogTag {
    PropertyKey TAG_SPEC = new PropertyKey("android_log_tag", String.class, false, false);
}
