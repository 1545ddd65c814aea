// Stand-in for AndroidX AppCompat's AppCompatActivity (with the FragmentActivity and
// ComponentActivity parts the app uses), which is not served here: a platform Activity with a
// lifecycle, the support fragment manager over the platform's, fragments named by the
// FragmentContainerViews of its content, and activity results.
package androidx.appcompat.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.ActivityResultRegistry;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentContainerView;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import java.util.HashMap;
import java.util.Map;

public class AppCompatActivity extends Activity implements LifecycleOwner {
    private final Lifecycle lifecycle = new Lifecycle(this);
    private final Map<Integer, ActivityResultCallback<Object>> callbacks = new HashMap<>();
    private final Map<Integer, ActivityResultContract<Object, Object>> contracts = new HashMap<>();
    /**
     * Request codes count up from this value; the AndroidX registry picks random codes of 0x10000
     * and above.
     */
    private int nextRequestCode = 0x7100;
    private int contentLayoutId;

    public AppCompatActivity() {
    }

    /** As ComponentActivity(int): onCreate sets this layout as the content view. */
    public AppCompatActivity(int contentLayoutId) {
        this.contentLayoutId = contentLayoutId;
    }

    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    private final FragmentManager fragmentManager = new FragmentManager(this, null);

    public FragmentManager getSupportFragmentManager() {
        return fragmentManager;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        fragmentManager.moveToState(Lifecycle.State.CREATED);
        ProcessLifecycleOwner.get().activityCreated();
        if (contentLayoutId != 0) {
            setContentView(contentLayoutId);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Container fragments are added only for layouts set here, after inflation; AndroidX adds
        // them while the activity's inflater inflates the layout, wherever that happens.
        addContainerFragments(getWindow().getDecorView());
    }

    private void addContainerFragments(View view) {
        if (view instanceof FragmentContainerView) {
            FragmentContainerView container = (FragmentContainerView) view;
            if (container.fragmentClassName != null && fragmentManager.findFragmentById(container.getId()) == null) {
                Fragment fragment = Fragment.instantiate(container.fragmentClassName, container.arguments);
                fragmentManager.beginTransaction().add(container.getId(), fragment)
                    .setPrimaryNavigationFragment(fragment).commitNow();
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) addContainerFragments(group.getChildAt(i));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_START);
        fragmentManager.moveToState(Lifecycle.State.STARTED);
        ProcessLifecycleOwner.get().activityStarted();
    }

    @Override
    protected void onResume() {
        super.onResume();
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        fragmentManager.moveToState(Lifecycle.State.RESUMED);
        ProcessLifecycleOwner.get().activityResumed();
    }

    @Override
    protected void onPause() {
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        fragmentManager.moveToState(Lifecycle.State.STARTED);
        ProcessLifecycleOwner.get().activityPaused();
        super.onPause();
    }

    @Override
    protected void onStop() {
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        fragmentManager.moveToState(Lifecycle.State.CREATED);
        ProcessLifecycleOwner.get().activityStopped();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        fragmentManager.moveToState(Lifecycle.State.DESTROYED);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        ActivityResultCallback<Object> callback = callbacks.get(requestCode);
        if (callback != null) {
            callback.onActivityResult(contracts.get(requestCode).parseResult(resultCode, data));
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private final Map<String, Integer> registryKeys = new HashMap<>();

    private final ActivityResultRegistry activityResultRegistry = new ActivityResultRegistry() {
        @Override
        @SuppressWarnings("unchecked")
        public <I, O> ActivityResultLauncher<I> register(String key, ActivityResultContract<I, O> contract, ActivityResultCallback<O> callback) {
            Integer known = registryKeys.get(key);
            int requestCode = known != null ? known : nextRequestCode++;
            registryKeys.put(key, requestCode);
            contracts.put(requestCode, (ActivityResultContract<Object, Object>) contract);
            callbacks.put(requestCode, (ActivityResultCallback<Object>) callback);
            return input -> startActivityForResult(contract.createIntent(AppCompatActivity.this, input), requestCode);
        }
    };

    /** As the real API, registering through the registry with a key works in any state; a key registered again replaces its callback. */
    public ActivityResultRegistry getActivityResultRegistry() {
        return activityResultRegistry;
    }
}
