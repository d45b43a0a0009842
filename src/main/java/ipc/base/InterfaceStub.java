/*
 * Base for the receiving side of a binder interface. The constructor registers this object under
 * the descriptor, and onTransact checks each call before passing it to the subclass's
 * dispatchRequest.
 */
package ipc.base;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class InterfaceStub extends Binder implements IInterface {

    protected InterfaceStub(String descriptor) {
        // Registering here lets queryLocalInterface with the same descriptor return this object
        // directly instead of a proxy.
        this.attachInterface(this, descriptor);
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {

        // Codes above LAST_CALL_TRANSACTION are system transactions, which Binder gets first. Other
        // codes must carry this interface's token, or enforceInterface throws.
        if (code > IBinder.LAST_CALL_TRANSACTION) {
            // A system code that Binder does not handle still falls through to dispatchRequest.
            if (super.onTransact(code, data, reply, flags)) {
                return true;
            }
        }
        else {
            data.enforceInterface(this.getInterfaceDescriptor());
        }

        return this.dispatchRequest(code, data, reply, flags);
    }

    /**
     * Returns true when the subclass handled the code; false tells Binder the transaction was not
     * recognized.
     */
    protected abstract boolean dispatchRequest(int code, Parcel data, Parcel reply, int flags);
}
