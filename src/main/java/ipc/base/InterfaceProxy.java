/*
 * Base for client-side binder interfaces. A subclass gets a request parcel already stamped with
 * the interface descriptor from newRequestParcel, writes its arguments, then sends it with
 * transactAndRead or transactOneway. Both send methods recycle the request, so a parcel must not
 * be used after it is sent.
 */
package ipc.base;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class InterfaceProxy implements IInterface {
    private final IBinder binder;
    private final String descriptor;

    protected InterfaceProxy(IBinder impl, String descriptor) {
        this.binder = impl;
        this.descriptor = descriptor;
    }

    /**
     * Waits for the reply only to surface a remote exception; the reply's contents are discarded,
     * so this suits calls that return nothing.
     */
    protected final void transactAndRead(int code, Parcel request) throws RemoteException {

        Parcel reply = Parcel.obtain();
        try {
            binder.transact(code, request, reply, 0);
            // Rethrows any exception the remote side wrote into the reply.
            reply.readException();
        } finally {
            request.recycle();
            reply.recycle();
        }
    }

    protected final void transactOneway(int code, Parcel request) {
        try {
            binder.transact(code, request, null, IBinder.FLAG_ONEWAY);
        }
        catch (RemoteException e) {
            // RemoteException is checked and this method does not declare it; the helper throws it
            // unchanged, and the throw keyword lets the compiler see that the catch block never
            // completes normally.
            throw rethrowUnchecked(e);
        }
        finally {
            // Recycled even when the call fails, so the caller must not touch the request
            // afterwards.
            request.recycle();
        }
    }

    @Override
    public final IBinder asBinder() {
        return binder;
    }

    protected final Parcel newRequestParcel() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(descriptor);
        return data;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
