package unnamed;

/** A coroutine body taking its scope and continuation. */
public interface BinaryFunction extends kotlin.jvm.functions.Function2<Object, Object, Object> {
}
