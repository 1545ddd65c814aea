/*
 * Runnable that runs one installation job for an InstallationController, chosen by mode. Modes 0
 * and 1 both call syncInstallation; any other mode refreshes the stored installation entry. That
 * refresh reads the entry under locks, picks registration or a token fetch from its status, saves
 * the result, and reports success or failure through the controller.
 */
package unnamed;

import java.io.IOException;

public final class InstallationTask implements Runnable {
   public final int mode;
   public final InstallationController owner;

   public InstallationTask(InstallationController owner, int mode) {
      this.mode = mode;
      this.owner = owner;
   }

   @Override
   public final void run() {
      InstallationController owner = this.owner;
      switch (this.mode) {
         case 0:
            owner.syncInstallation();
            return;
         case 1:
            owner.syncInstallation();
            return;
         default: {
            InstallationEntry entry;
            // The read happens under both the static LOCK and a ProcessFileLock. The file lock is
            // released in finally even if readEntry throws, and a null lock is skipped.
            synchronized (InstallationController.LOCK) {
               AppHandle app = owner.app;
               app.ensureNotDeleted();
               ProcessFileLock fileLock = ProcessFileLock.acquire(app.applicationContext);

               try {
                  entry = owner.entryStore.readEntry();
               } finally {
                  if (fileLock != null) {
                     fileLock.release();
                  }
               }
            }

            InstallationEntry updated;
            try {
               int status = entry.status;
               // Statuses 5 and 3 go to register. Any other status contacts the server only when
               // the token has expired; otherwise the task ends with nothing saved or reported.
               if (status != 5 && status != 3) {
                  if (!owner.tokenUtils.isTokenExpired(entry)) {
                     return;
                  }

                  updated = owner.fetchAuthToken(entry);
               } else {
                  updated = owner.register(entry);
               }
            } catch (InstallationException e) {
               owner.notifyFailure(e);
               return;
            }

            owner.saveEntry(updated);
            owner.notifyIdChanged(entry, updated);
            if (updated.status == 4) {
               owner.cacheId(updated.installationId);
            }

            // Status 5 and statuses 1 and 2 are reported as failures, the latter with a message
            // asking for a retry; any other status is passed to notifyStateReached.
            int status = updated.status;
            if (status == 5) {
               owner.notifyFailure(new InstallationException());
            } else if (status != 2 && status != 1) {
               owner.notifyStateReached(updated);
            } else {
               owner.notifyFailure(new IOException("Installation ID could not be validated with the Firebase servers (maybe it was deleted). Firebase Installations will need to create a new Installation ID and auth token. Please retry your last request."));
            }

            return;
         }
      }
   }
}
