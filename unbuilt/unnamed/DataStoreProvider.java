/*
 * Supplies a data store on demand, by mode. Mode 0 builds a new DataStore after recording its
 * canonical file path in StoreRegistry's shared activeFiles set, refusing a path already present;
 * other modes return the handle of the store held lazily by the holder. Checked exceptions such as
 * the IOException from getCanonicalFile leave through rethrow unwrapped.
 */
package unnamed;

import java.io.File;
import java.util.Set;

import kotlin.jvm.functions.Function0;

public final class DataStoreProvider implements Function0 {
    public final int mode;
    public final StoreHolder holder;

    public DataStoreProvider(StoreHolder holder, int mode) {
        this.mode = mode;
        this.holder = holder;
    }

    /**
     * Mode 0 creates the store for the canonical file and fails when another store
     * is already active for that file; any other mode returns the lazily created store's handle.
     *
     * @throws IllegalStateException If there are multiple DataStores active for the same file.
     */
    @Override
    public final Object invoke() {
        try {
        switch (mode) {
            case 0:
                StoreRegistry registry = this.holder.registry;
                // Canonicalizing first makes different spellings of one file, such as
                // "dir/../data.pb" and "data.pb", produce the same registry key.
                File canonicalFile = ((File) registry.fileProducer.invoke()).getCanonicalFile();
                Object lock = StoreRegistry.activeFilesLock;
                // The contains check and the add run under one shared lock, so two concurrent
                // creators for the same path cannot both pass the check.
                synchronized (lock) {
                    String absolutePath = canonicalFile.getAbsolutePath();
                    Set activeFiles = StoreRegistry.activeFiles;

                    if (activeFiles.contains(absolutePath)) {

                        String message = "There are multiple DataStores active for the same file: " +
                                absolutePath +
                                ". You should either maintain your DataStore as a singleton or confirm that there is no two DataStore's active on the same file (by confirming that the scope is cancelled).";
                        throw new IllegalStateException(message);

                    }

                    absolutePath.getClass();
                    activeFiles.add(absolutePath);
                }

                return new DataStore(

                        canonicalFile,
                        registry.config,

                        (Serializer2) registry.serializerFactory.transform(canonicalFile),
                        new OptimizeEdgeJob(2, canonicalFile)

                );

            default:
                // The first call creates the store through the lazy holder; later calls reuse that
                // same store.
                return ((DataStore) holder.lazyStore.getValue()).handle;
        }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }

    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
