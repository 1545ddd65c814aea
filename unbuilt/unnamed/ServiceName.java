/*
 * Annotation kept at runtime, so reflection can read the ServiceType it carries.
 */
package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(value=RetentionPolicy.RUNTIME)
public @interface ServiceName {
    ServiceType value();
}
