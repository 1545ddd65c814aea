/*
 * Feeds a sink by one of four strategies chosen by kind. Kinds 0 and 1 pass the payload producer a
 * CoroutineOwner holding the sink and that kind. Kind 2 runs the payload as a suspend block on a
 * ProducerScope bound to the sink and the caller's context. Every other kind treats the payload as
 * an array of handles and starts a MergeBody over them.
 */
package unnamed

import kotlin.coroutines.coroutineContext
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

class FlowBuilder(
    private val kind: Int,
    private val payload: Any?
) : CallHandle {
    override suspend fun collect(sink: FlowSink) {
        when (kind) {
            0 -> (payload as FlowProducer).produce(CoroutineOwner(sink, 0))
            1 -> (payload as FlowProducer).produce(CoroutineOwner(sink, 1))
            2 -> {
                @Suppress("UNCHECKED_CAST")
                val block = payload as suspend ProducerScope<Any>.() -> Unit
                val scope = ProducerScope<Any>(sink, coroutineContext)
                try {
                    block(scope)
                } finally {
                    // Closing in finally ends the scope even when the block throws.
                    scope.close()
                }
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                val handles = payload as Array<CallHandle>
                // The lambda's result becomes collect's result or its suspension marker, so the
                // merge decides when collect returns.
                suspendCoroutineUninterceptedOrReturn<Unit> { continuation ->
                    val scope = ScopedCoroutine(continuation, continuation.context)
                    CoroutineStarter.runUndispatched(
                        scope,
                        true,
                        scope,
                        MergeBody(
                            handles,
                            MergeCollector(handles),
                            ExceptionMerger(3, null),
                            sink,
                            null
                        )
                    )
                }
            }
        }
    }
}
