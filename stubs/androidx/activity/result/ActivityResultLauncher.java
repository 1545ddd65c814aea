// Stand-in for AndroidX Activity result API, which is not served here.
package androidx.activity.result;

public interface ActivityResultLauncher<I> {
    void launch(I input);
}
