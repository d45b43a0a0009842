/*
 * Exercises the binder base classes by subclassing each stub and proxy, passing the stub object
 * itself to the proxy as its IBinder so every transaction reaches dispatchRequest directly.
 * Doubler and Recorder answer each code by writing either a no-exception header with any result,
 * or an exception, into the reply. DoublerProxy and RecorderProxy build requests with
 * newRequestParcel and send them with transactAndRead or transactOneway. The tests check returned
 * values, rethrown exceptions, refusal of another descriptor, unhandled codes and the order in
 * which Recorder sees calls.
 */
package ipc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import ipc.base.InterfaceProxy;
import ipc.base.InterfaceStub;
import ipc.service.ServiceProxy;
import ipc.service.ServiceStub;

/** The binder base classes, extended here as a caller would, over a local Binder. */
@RunWith(RobolectricTestRunner.class)
public class BinderTest {
    private static final String DESCRIPTOR = "test.Doubler";
    /**
     * Codes shared by each stub and proxy pair; any other code sent to Doubler falls through to
     * the base dispatch.
     */
    private static final int TWICE = 1, FAIL = 2;

    static class Doubler extends ServiceStub {
        Doubler() {
            super(DESCRIPTOR);
        }

        @Override
        protected boolean dispatchRequest(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TWICE) {
                // The header goes first and the doubled int second, the order DoublerProxy reads
                // them back; 21 in gives 42 out.
                reply.writeNoException();
                reply.writeInt(2 * data.readInt());
                return true;
            }
            if (code == FAIL) {
                // The exception is the whole reply and true is still returned, so the proxy side
                // is expected to rethrow IllegalStateException.
                reply.writeException(new IllegalStateException("refused"));
                return true;
            }
            // The second test expects transact to return false when code 99 reaches this call.
            return super.dispatchRequest(code, data, reply, flags);
        }
    }

    static class DoublerProxy extends ServiceProxy {
        DoublerProxy(IBinder binder, String descriptor) {
            super(binder, descriptor);
        }

        int twice(int value) throws RemoteException {
            Parcel request = newRequestParcel();
            request.writeInt(value);
            // This method owns the returned reply and recycles it in the finally, even if readInt
            // throws.
            Parcel reply = transactAndRead(TWICE, request);
            try {
                return reply.readInt();
            } finally {
                reply.recycle();
            }
        }

        void fail() throws RemoteException {
            transactAndRead(FAIL, newRequestParcel()).recycle();
        }
    }

    static class Recorder extends InterfaceStub {
        final List<String> calls = new ArrayList<>();

        Recorder() {
            super(DESCRIPTOR);
        }

        @Override
        protected boolean dispatchRequest(int code, Parcel data, Parcel reply, int flags) {
            // Recording comes before the branch, so failing and oneway calls are logged too, in
            // call order.
            calls.add(code + ":" + data.readString());
            if (code == FAIL) {
                reply.writeException(new IllegalStateException("refused"));
            } else if (reply != null) {
                reply.writeNoException();
            }
            return true;
        }
    }

    static class RecorderProxy extends InterfaceProxy {
        RecorderProxy(IBinder binder) {
            super(binder, DESCRIPTOR);
        }

        void send(int code, String value) throws RemoteException {
            Parcel request = newRequestParcel();
            request.writeString(value);
            // The reply is not read, but going through transactAndRead still lets a FAIL reply
            // surface as an exception.
            transactAndRead(code, request);
        }

        void post(int code, String value) {
            Parcel request = newRequestParcel();
            request.writeString(value);
            // Unlike send, this declares no RemoteException and reads no reply.
            transactOneway(code, request);
        }
    }

    @Test
    public void serviceProxyReadsTheStubsReplyAndRethrowsItsException() throws Exception {
        DoublerProxy proxy = new DoublerProxy(new Doubler(), DESCRIPTOR);

        assertEquals(42, proxy.twice(21));
        assertThrows(IllegalStateException.class, proxy::fail);
    }

    @Test
    public void serviceStubRefusesAnotherTokenAndReportsUnhandledCodes() throws Exception {
        Doubler stub = new Doubler();

        // A proxy built with another descriptor is expected to be refused with SecurityException
        // before any doubling.
        assertThrows(SecurityException.class, () -> new DoublerProxy(stub, "test.Other").twice(1));

        Parcel request = Parcel.obtain();
        // The token is written by hand so the request passes the token check and only the unknown
        // code 99 decides the result.
        request.writeInterfaceToken(DESCRIPTOR);
        Parcel reply = Parcel.obtain();
        assertFalse(stub.transact(99, request, reply, 0));
        request.recycle();
        reply.recycle();
    }

    @Test
    public void baseProxyCallsReachTheStubWithTheirOwnCodes() throws Exception {
        Recorder stub = new Recorder();
        RecorderProxy proxy = new RecorderProxy(stub);

        proxy.send(5, "void");
        proxy.post(7, "oneway");
        // FAIL is still recorded before the exception is rethrown, which is why it is the last
        // entry.
        assertThrows(IllegalStateException.class, () -> proxy.send(FAIL, "fail"));

        assertEquals(List.of("5:void", "7:oneway", FAIL + ":fail"), stub.calls);
    }
}
