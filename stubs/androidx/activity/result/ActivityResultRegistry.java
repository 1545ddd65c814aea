// Stand-in for AndroidX Activity result API's ActivityResultRegistry, which is not served here:
// an activity's registry, whose register(key, ...) may be called in any lifecycle state; the
// results come back through the activity (AppCompatActivity stand-in).
package androidx.activity.result;

import androidx.activity.result.contract.ActivityResultContract;

public abstract class ActivityResultRegistry {
    public abstract <I, O> ActivityResultLauncher<I> register(String key, ActivityResultContract<I, O> contract, ActivityResultCallback<O> callback);
}
