/*
 * Holds one state in a MutableStateFlow, started at InitialState or at an IntArray of the given
 * size, and lets callers read it, collect it or merge in a new state.
 */
package unnamed

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

class DataStoreState {
    private val state: MutableStateFlow<Any?>

    constructor() {
        state = MutableStateFlow<Any?>(InitialState)
    }

    constructor(size: Int) {
        state = MutableStateFlow<Any?>(IntArray(size))
    }

    val value: IndexedBase? get() = state.value as IndexedBase?

    suspend fun collect(
        collector: StateCollector
    ) {
        state.collect(collector)
    }

    fun updateValue(df: IndexedBase) {
        // update reruns this lambda if the value changed meanwhile. An IndexedValue gives way only
        // to a strictly higher index: current 3 stays for 3 and is replaced by 4.
        state.update { o ->
            when (val current = o as IndexedBase?) {
                is ReplaceableState, InitialState -> df
                is IndexedValue -> if (df.index > current.index) df else current
                is RetainedState -> current
                is Corrupted -> error("This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542")
                else -> throw NoWhenBranchMatchedException()
            }
        }
    }
}
