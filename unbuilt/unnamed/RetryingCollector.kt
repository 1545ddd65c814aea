/*
 * Adapts a downstream collector in one of three ways, fixed by which constructor built it. Each
 * constructor stores that mode's inputs in the shared source, target and block fields, and emit
 * casts them back. Mode 0 keeps a flag it is given across calls, mode 1 awaits a state read on
 * every value, and mode 2 delegates to CoroutineHelpers.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector with three behaviours selected by [mode]:
 * 0 drops values while the predicate holds, 1 emits a value read from a state source,
 * 2 emits in another coroutine context without dispatching.
 */
class RetryingCollector : FlowCollector<Any?> {
    val mode: Int
    val source: Any?
    val target: Any?
    val block: Any

    constructor(downstream: FlowCollector<Any?>, emitContext: CoroutineContext) {
        mode = 2
        source = emitContext
        // The context elements are worked out once here rather than on each emit.
        target = ThreadContextSupport.elementsOf(emitContext)
        val emitBlock: suspend (Any?) -> Unit = { downstream.emit(it) }
        block = emitBlock
    }

    constructor(matched: BooleanFlag, downstream: FlowCollector<Any?>, predicate: suspend (Any?) -> Boolean) {
        mode = 0
        source = matched
        target = downstream
        block = predicate
    }

    constructor(downstream: FlowCollector<Any?>, stateSource: StateSource, reader: StateReader) {
        mode = 1
        target = downstream
        source = stateSource
        block = reader
    }

    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Any?) {
        when (mode) {
            0 -> {
                val downstream = target as FlowCollector<Any?>
                val matched = source as BooleanFlag
                // Once the flag is set it stays true, so the predicate is not called again and
                // every later value passes straight through.
                if (matched.value) {
                    downstream.emit(value)
                    return
                }
                // Values are dropped until the predicate first returns false. For example, with
                // predicate "less than 3" on 1, 2, 5, 1, only 5 and 1 are emitted.
                if ((block as suspend (Any?) -> Boolean)(value)) {
                    return
                }
                matched.value = true
                downstream.emit(value)
            }

            1 -> {
                val downstream = target as FlowCollector<Any?>
                // The incoming value is ignored; what goes downstream is the value awaited from
                // the state source.
                val result = SuspendUtils.awaitValue(source as StateSource, true, block as StateReader)
                downstream.emit(result)
            }

            else -> CoroutineHelpers.runUndispatched(
                source as CoroutineContext,
                value,
                target,
                block as suspend (Any?) -> Unit
            )
        }
    }
}
