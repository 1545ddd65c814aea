// Stand-in for AndroidX Fragment's FragmentManager, which is not served here: it adds, replaces
// and removes fragments in container views at once (commits run immediately), keeps a back stack
// and moves its fragments with its host's lifecycle.
package androidx.fragment.app;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

public final class FragmentManager {
    final Activity activity;
    private final Fragment parent;
    private final List<Fragment> fragments = new ArrayList<>();
    private final Deque<List<Fragment[]>> backStack = new ArrayDeque<>();
    private Fragment primaryNavigationFragment;
    private Lifecycle.State state = Lifecycle.State.INITIALIZED;

    public FragmentManager(Activity activity, Fragment parent) {
        this.activity = activity;
        this.parent = parent;
        if (parent != null) state = parent.getLifecycle().getCurrentState();
    }

    ViewGroup findContainer(int containerId) {
        View root = parent != null ? parent.getView() : activity.getWindow().getDecorView();
        return root == null ? null : root.findViewById(containerId);
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    public Fragment findFragmentById(int id) {
        for (int i = fragments.size() - 1; i >= 0; i--) {
            if (fragments.get(i).containerId == id) return fragments.get(i);
        }
        return null;
    }

    public Fragment getPrimaryNavigationFragment() {
        return primaryNavigationFragment;
    }

    void setPrimaryNavigationFragment(Fragment fragment) {
        primaryNavigationFragment = fragment;
    }

    public List<Fragment> getFragments() {
        return new ArrayList<>(fragments);
    }

    /** Runs the transaction's steps: each is {removed, added}; a back-stack entry can undo them. */
    void execute(List<Fragment[]> steps, boolean addToBackStack) {
        for (Fragment[] step : steps) {
            if (step[0] != null) remove(step[0]);
            if (step[1] != null) add(step[1]);
        }
        if (addToBackStack) backStack.push(steps);
    }

    private void add(Fragment fragment) {
        fragment.fragmentManager = this;
        fragment.parentFragment = parent;
        fragments.add(fragment);
        fragment.moveToState(state);
    }

    private void remove(Fragment fragment) {
        fragments.remove(fragment);
        // Removed fragments are always destroyed here, even when the transaction goes on the back
        // stack; the library keeps such a fragment created, with only its view destroyed.
        fragment.moveToState(Lifecycle.State.DESTROYED);
        if (primaryNavigationFragment == fragment) primaryNavigationFragment = null;
    }

    public boolean popBackStackImmediate() {
        if (backStack.isEmpty()) return false;
        List<Fragment[]> steps = backStack.pop();
        for (int i = steps.size() - 1; i >= 0; i--) {
            Fragment[] step = steps.get(i);
            if (step[1] != null) remove(step[1]);
            if (step[0] != null) {
                // Popping builds a new instance of the removed fragment's class from its
                // arguments, so fields set on the old instance are lost; the library puts back the
                // same instance.
                Fragment restored = Fragment.instantiate(step[0].getClass().getName(), step[0].getArguments());
                restored.containerId = step[0].containerId;
                add(restored);
                // Older entries now refer to the restored fragment.
                for (List<Fragment[]> entry : backStack) {
                    for (Fragment[] older : entry) {
                        if (older[1] == step[0]) older[1] = restored;
                    }
                }
            }
        }
        return true;
    }

    public void popBackStack() {
        popBackStackImmediate();
    }

    /** Moves the fragments with the host's lifecycle. */
    public void moveToState(Lifecycle.State target) {
        state = target;
        for (Fragment fragment : new ArrayList<>(fragments)) fragment.moveToState(target);
    }
}
