// Stand-in for AndroidX WorkManager's successful Result, under the name the app's workers return.
package unnamed;

import androidx.work.ListenableWorker;

public final class a91 extends ListenableWorker.Result {
}
