// Stand-in for AndroidX Fragment's FragmentTransaction, which is not served here.
package androidx.fragment.app;

import java.util.ArrayList;
import java.util.List;

public final class FragmentTransaction {
    private final FragmentManager manager;
    private final List<Fragment[]> steps = new ArrayList<>();
    private boolean addToBackStack;
    private Fragment primary;

    FragmentTransaction(FragmentManager manager) {
        this.manager = manager;
    }

    public FragmentTransaction add(int containerId, Fragment fragment) {
        fragment.containerId = containerId;
        steps.add(new Fragment[]{null, fragment});
        return this;
    }

    public FragmentTransaction replace(int containerId, Fragment fragment) {
        Fragment current = manager.findFragmentById(containerId);
        fragment.containerId = containerId;
        steps.add(new Fragment[]{current, fragment});
        return this;
    }

    public FragmentTransaction remove(Fragment fragment) {
        steps.add(new Fragment[]{fragment, null});
        return this;
    }

    public FragmentTransaction setPrimaryNavigationFragment(Fragment fragment) {
        primary = fragment;
        return this;
    }

    public FragmentTransaction addToBackStack(String name) {
        addToBackStack = true;
        return this;
    }

    public int commit() {
        // Commit runs the steps at once here; the library schedules them on the main thread, and
        // only commitNow runs immediately.
        manager.execute(steps, addToBackStack);
        if (primary != null) manager.setPrimaryNavigationFragment(primary);
        return 0;
    }

    public void commitNow() {
        commit();
    }
}
