/*
 * Binder that answers transactions for RemoteInterface.DESCRIPTOR. onTransact checks the
 * descriptor on client call codes and replies with the descriptor to INTERFACE_TRANSACTION. Code 1
 * reads an int and an optional Bundle, then returns true without writing a reply. Any other code
 * goes to Binder.onTransact.
 */
package unnamed;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class RemoteStub extends Binder implements RemoteInterface {
    public static final int NO_CODE;

    static {
        NO_CODE = 0;
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        String interfaceDescriptor = RemoteInterface.DESCRIPTOR;
        if (code >= IBinder.FIRST_CALL_TRANSACTION && code <= IBinder.LAST_CALL_TRANSACTION) {
            // Interface enforcement should only be enforced on transactions defined in the client,
            // not for internal transactions declared in {@link Binder}.
            data.enforceInterface(interfaceDescriptor);
        }

        // INTERFACE_TRANSACTION lies outside the call range, so it is answered without the
        // descriptor check.
        if (code == INTERFACE_TRANSACTION) {
            reply.writeString(interfaceDescriptor);
            return true;
        }

        switch (code) {
            case 1:
                data.readInt();
                Bundle bundle;
                // The int before the Bundle is a presence flag: 0 means null, and any other value
                // means a Bundle follows in the parcel.
                if ((0 != data.readInt())) {
                    bundle = Bundle.CREATOR.createFromParcel(data);
                } else {
                    bundle = null;
                }
                return true;
        }
        return super.onTransact(code, data, reply, flags);
    }

}
