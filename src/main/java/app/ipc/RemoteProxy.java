/*
 * Client side of a Binder call that keeps the remote IBinder and its interface descriptor. A
 * caller takes a parcel from obtainRequestParcel, writes its arguments, then passes it to transact
 * with a call code and reads the reply.
 */
package app.ipc;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class RemoteProxy implements IInterface {
    public final IBinder remote;
    public final String descriptor;

    public RemoteProxy(IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    public final IBinder asBinder() {
        return this.remote;
    }

    public final Parcel obtainRequestParcel() {
        Parcel request = Parcel.obtain();
        // The token goes first because a receiver calling enforceInterface reads it before any
        // argument.
        request.writeInterfaceToken(this.descriptor);
        return request;
    }

    /**
     * The request is recycled in every case, so callers must not reuse it. On success the caller
     * owns the reply and must recycle it. A RuntimeException, including one raised by
     * readException, recycles the reply before rethrowing.
     */
    public final Parcel transact(Parcel request, int code) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            this.remote.transact(code, request, reply, 0);
            reply.readException();
            return reply;
        } catch (RuntimeException e) {
            reply.recycle();
            throw e;
        } finally {
            request.recycle();
        }
    }
}
