/*
 * Reflected property object for Timestamp's nanoseconds getter; get reads the Timestamp's int
 * field r and returns it boxed.
 */
package unnamed;

import com.google.firebase.Timestamp;

public final class TimestampNanosecondsProperty extends ReflectedProperty {
    public TimestampNanosecondsProperty(Class<?> ownerJClass, String name, String signature, int arity) {
        super(ownerJClass, name, signature, arity);
    }

    @Override
    public Object get(Object obj) {
        return Integer.valueOf(((Timestamp) obj).r);
    }

    public static final TimestampNanosecondsProperty INSTANCE = new TimestampNanosecondsProperty(Timestamp.class, "nanoseconds", "getNanoseconds()I", 0);
}
