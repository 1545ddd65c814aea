/*
 * Allocates objects by invoking a reflected method on constructorId with the requested raw type.
 * HeartBeatHandler.describeUninstantiable must return null first; any message it returns is passed
 * to Check.fail instead of allocating.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ReflectiveAllocator extends Allocator {
    public final Method newInstanceMethod;
    public final Object constructorId;

    public ReflectiveAllocator(Method newInstanceMethod, Object constructorId) {
        this.newInstanceMethod = newInstanceMethod;
        this.constructorId = constructorId;
    }

    @Override
    public final Object newInstance(Class rawType)
            throws IllegalAccessException, InvocationTargetException {

        String message = HeartBeatHandler.describeUninstantiable(rawType);
        if (message == null) {
            // The raw type is the only argument, and checked reflection exceptions propagate to
            // the caller.
            return newInstanceMethod.invoke(constructorId, new Object[] { rawType });
        }
        Check.fail("UnsafeAllocator is used for non-instantiable type: " + message);
        return null;
    }
}
