/*
 * Returns whatever binder is stored in its public field as this interface's binder.
 */
package unnamed;

import android.os.IBinder;

public final class BinderProxy implements RemoteInterface {

  public IBinder remoteBinder;

  @Override
  public final IBinder asBinder() {
    return remoteBinder;
  }
}
