// Stand-in for AndroidX Lifecycle (androidx.lifecycle), which is not served here.
package androidx.lifecycle;

public interface LifecycleEventObserver {
    void onStateChanged(LifecycleOwner source, Lifecycle.Event event);
}
