package ipc.service;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class ServiceProxy implements IInterface {
    private final IBinder binder;
    private final String descriptor;

    protected ServiceProxy(IBinder impl, String descriptor) {
        this.binder = impl;
        this.descriptor = descriptor;
    }

    @Override
    public final IBinder asBinder() {
        return binder;
    }

    /**
     * The reply is returned open, and the caller must recycle it. It is recycled here only when an
     * exception escapes. The request is always recycled.
     */
    protected final Parcel transactAndRead(int code, Parcel request) throws RemoteException {

        Parcel reply = Parcel.obtain();
        try {
            binder.transact(code, request, reply, 0);
            reply.readException();
        } catch (RuntimeException | RemoteException e) {
            reply.recycle();
            throw e;
        } finally {
            request.recycle();
        }
        return reply;
    }

    protected final Parcel newRequestParcel() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(descriptor);
        return data;
    }
}
