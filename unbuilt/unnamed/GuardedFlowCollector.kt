/*
 * Wraps a downstream ScreenBridge in one of two modes, fixed by the constructor used: mode 0 drops
 * a value equal to the last one forwarded, and mode 1 stores any exception thrown downstream in
 * the shared state before rethrowing it.
 */
package unnamed

class GuardedFlowCollector private constructor(
    private val mode: Int,
    private val delegate: ScreenBridge,
    private val ownershipState: BitmapRef
) : ScreenBridge {

    constructor(owner: DistinctFlow, ownershipState: BitmapRef, delegate: ScreenBridge) :
        this(0, delegate, ownershipState)

    constructor(delegate: ScreenBridge, ownershipState: BitmapRef) : this(1, delegate, ownershipState)

    override suspend fun emit(value: Any?) {
        when (mode) {
            0 -> {
                // Pass on only values that differ from the last one passed on
                val previous = ownershipState.value
                // The sentinel means nothing has passed yet, so the first value always goes
                // through, even null; equality uses equals.
                if (previous === FlowSentinel.NULL || previous != value) {
                    ownershipState.value = value
                    delegate.emit(value)
                }
            }

            else -> {
                // Remember a failure thrown downstream before rethrowing it
                try {
                    delegate.emit(value)
                } catch (e: Throwable) {
                    ownershipState.value = e
                    throw e
                }
            }
        }
    }
}
