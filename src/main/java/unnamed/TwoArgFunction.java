package unnamed;

/** A coroutine body taking its scope and continuation. */
public interface TwoArgFunction extends kotlin.jvm.functions.Function2<Object, Object, Object> {
}
