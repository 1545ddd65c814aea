/*
 * Binder proxy whose one call sends transaction code 7 with the data parcel from obtainData and
 * reads the reply's int as a boolean, nonzero meaning true.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class RemoteStateProxy extends BaseProxy implements RemoteStateService {
    public RemoteStateProxy(final IBinder binder, String descriptor, int type) {
        super(binder, descriptor, type);
    }

    public final boolean transactBoolean() throws RemoteException {
        final Parcel reply = this.transact(this.obtainData(), 7);
        int n = ParcelHelper.marker;
        final boolean b = reply.readInt() != 0;
        // The reply is recycled after the read, so it must not be used afterwards.
        reply.recycle();
        return b;
    }
}
