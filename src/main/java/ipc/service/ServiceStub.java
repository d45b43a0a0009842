/*
 * Receiving-side binder base that registers itself under a descriptor, checks each incoming call's
 * token and forwards it to dispatchRequest. By default every forwarded code is reported as
 * unhandled until a subclass overrides the dispatch.
 */
package ipc.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class ServiceStub extends Binder implements IInterface {

    protected ServiceStub(String descriptor) {
        // Lets a same-process lookup with this descriptor get this object back directly.
        this.attachInterface(this, descriptor);
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // System codes above LAST_CALL_TRANSACTION go to Binder first. All other codes must carry
        // this interface's token.
        if (code > IBinder.LAST_CALL_TRANSACTION) {
            // If Binder does not handle the system code, control continues to dispatchRequest.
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
     * Default returns false, so the caller learns the code was not handled; unlike InterfaceStub,
     * an override may throw RemoteException.
     */
    protected boolean dispatchRequest(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        return false;
    }
}
