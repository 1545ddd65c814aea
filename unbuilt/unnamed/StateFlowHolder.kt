/*
 * Holds one current value and lets any number of collectors observe it. Writes replace the value
 * under the object's lock and then wake collectors through their slots. An odd or even sequence
 * number makes sure only one writer notifies at a time while later writes are still seen. Each
 * collector takes a slot, emits whenever the value changes by equals, and suspends on its slot in
 * between. A null value is stored as NullSentinel.VALUE.
 */
package unnamed

import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.suspendCancellableCoroutine

class StateFlowHolder(initialState: Any?) : SlotFlowBase(), ContextFusibleFlow, CancellableSource,
    MutableValueFlow, FlowCollector<Any?> {
    /**
     * Even while no update is notifying slots, odd while one is. A concurrent update adds 2, which
     * keeps the parity and tells the notifier the value changed again.
     */
    var sequence: Int = 0

    // read and written only through STATE_OFFSET
    @Volatile
    private var `_state$volatile`: Any? = initialState

    fun currentValue(): Any? {
        val state = UnsafeAccess.unsafe.getObjectVolatile(this, STATE_OFFSET)
        // A stored NullSentinel.VALUE is returned as null.
        return if (state === NullSentinel.VALUE) null else state
    }

    fun updateValue(value: Any?) {
        // A null expected value makes this write unconditional.
        updateState(null, value ?: NullSentinel.VALUE)
    }

    @Suppress("UNCHECKED_CAST")
    fun updateState(expected: Any?, newState: Any?): Boolean {
        var version: Int
        var currentSlots: Array<FlowSlot?>?
        synchronized(this) {
            val unsafe = UnsafeAccess.unsafe
            val oldState = unsafe.getObjectVolatile(this, STATE_OFFSET)
            // With a non-null expected value this acts as a compare-and-set by equals; on a
            // mismatch it returns false and changes nothing.
            if (expected != null && oldState != expected) {
                return false
            }
            // Writing a value equal to the current one still succeeds, but it wakes no collector.
            if (oldState == newState) {
                return true
            }
            unsafe.putObjectVolatile(this, STATE_OFFSET, newState)
            val current = sequence
            // an odd sequence means another update is already notifying the slots
            if (current and 1 != 0) {
                sequence = current + 2
                return true
            }
            // For example, sequence 4 becomes version 5, and this thread notifies the slots
            // captured under the lock.
            version = current + 1
            sequence = version
            currentSlots = slots as Array<FlowSlot?>?
        }
        while (true) {
            val stateSlots = currentSlots as Array<StateSlot?>?
            if (stateSlots != null) {
                for (slot in stateSlots) {
                    if (slot != null) {
                        val slotState = slot.state
                        // Per slot: null means the slot is free, and PENDING means it is already
                        // flagged. NONE becomes PENDING so the collector skips its next
                        // suspension. A stored continuation is swapped for NONE and resumed. A
                        // failed CAS retries.
                        while (true) {
                            val state = slotState.get() ?: break
                            if (state === SlotMarkers.PENDING) {
                                break
                            }
                            if (state === SlotMarkers.NONE) {
                                if (slotState.compareAndSet(state, SlotMarkers.PENDING)) {
                                    break
                                }
                                continue
                            }
                            if (slotState.compareAndSet(state, SlotMarkers.NONE)) {
                                (state as CancellableContinuation<Unit>).resume(Unit)
                                break
                            }
                        }
                    }
                }
            }
            synchronized(this) {
                val current = sequence
                // With no other update in between, the sequence becomes even (5 to 6) and
                // notifying ends. Otherwise, say at 7, the loop runs again with fresh slots and
                // version 7 and later ends at 8.
                if (current == version) {
                    sequence = version + 1
                    return true
                }
                currentSlots = slots as Array<FlowSlot?>?
                version = current
            }
        }
    }

    override fun fuse(
        context: CoroutineContext,
        capacity: Int,
        onBufferOverflow: BufferOverflow
    ): ContextFusibleFlow {
        // Only these capacity and overflow pairs return this flow itself; any other pair gets a
        // FusedChannelFlow wrapping it.
        if ((capacity in 0..1 || capacity == -2) && onBufferOverflow == BufferOverflow.DROP_OLDEST ||
            (capacity == 0 || capacity == -3) && onBufferOverflow == BufferOverflow.SUSPEND
        ) {
            return this
        }
        return FusedChannelFlow(this, context, capacity, onBufferOverflow, 1)
    }

    override suspend fun collect(collector: FlowCollector<Any?>): Nothing {
        // The collector holds this slot until the finally block frees it, which also happens on
        // cancellation or when emit throws.
        val slot = allocateSlot() as StateSlot
        try {
            val collectorJob = coroutineContext[Job]
            // Starting from null forces the first pass to emit the current value; after that a
            // value is emitted only when it differs by equals.
            var oldState: Any? = null
            while (true) {
                val newState = UnsafeAccess.unsafe.getObjectVolatile(this, STATE_OFFSET)
                if (collectorJob != null && !collectorJob.isActive) {
                    throw collectorJob.getCancellationException()
                }
                if (oldState == null || oldState != newState) {
                    collector.emit(if (newState === NullSentinel.VALUE) null else newState)
                    oldState = newState
                }
                // PENDING means an update arrived after the last read, so the loop runs again at
                // once. Otherwise it suspends with its continuation in the slot, and resumes at
                // once if an update replaced NONE first.
                val previous = slot.state.getAndSet(SlotMarkers.NONE)!!
                if (previous !== SlotMarkers.PENDING) {
                    suspendCancellableCoroutine<Unit> { cont ->
                        if (!slot.state.compareAndSet(SlotMarkers.NONE, cont)) {
                            cont.resume(Unit)
                        }
                    }
                }
            }
        } finally {
            freeSlot(slot)
        }
    }

    override fun createSlot(): FlowSlot = StateSlot()

    @Suppress("UNCHECKED_CAST")
    override fun createSlotArray(): Array<FlowSlot?> = arrayOfNulls<StateSlot>(2) as Array<FlowSlot?>

    override suspend fun emit(value: Any?) {
        // Emitting always succeeds, since updateValue writes unconditionally.
        updateValue(value)
    }

    companion object {
        @JvmField
        val STATE_OFFSET: Long = UnsafeAccess.unsafe.objectFieldOffset(
            StateFlowHolder::class.java.getDeclaredField("_state\$volatile")
        )
    }
}
