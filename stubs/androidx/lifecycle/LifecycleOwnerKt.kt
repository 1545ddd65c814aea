// Stand-in for AndroidX lifecycle-runtime-ktx, which is not served here: a coroutine scope on the
// main thread, cancelled when its owner is destroyed.
@file:JvmName("LifecycleOwnerKt")
package androidx.lifecycle

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import java.util.WeakHashMap

private val scopes = WeakHashMap<Lifecycle, CoroutineScope>()

val LifecycleOwner.lifecycleScope: CoroutineScope
    get() = synchronized(scopes) {
        scopes.getOrPut(lifecycle) {
            val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
            // Made after destroy, this scope stays live here; the library's is cancelled at once.
            lifecycle.addObserver { _, event -> if (event == Lifecycle.Event.ON_DESTROY) scope.cancel() }
            scope
        }
    }
