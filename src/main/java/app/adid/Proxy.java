/*
 * Client-side binder proxy for the advertising-ID service. Each call writes the interface token
 * into a pooled Parcel, adds any argument and sends a transaction with a fixed code: 1 reads the
 * ID, 2 sets the flag and 6 reads it. The call then decodes the reply. transactAndReadException
 * always recycles the request parcel, and recycles the reply only when it throws; on success the
 * caller reads the reply and then recycles it.
 */
package app.adid;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public final class Proxy implements IAdvertisingIdService, IInterface {
    public final IBinder remote;
    
    public Proxy(IBinder remote) {
        this.remote = remote;
    }

    public final Parcel obtainInterfaceParcel() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
        return data;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    /**
     * Rethrows any exception the service wrote into the reply. If transact or readException throws
     * a runtime or remote exception, the reply is recycled before rethrowing. The request parcel
     * is recycled in every case, so callers must not reuse it.
     */
    public final Parcel transactAndReadException(int transactionCode, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            // Flags of 0 make this a blocking two-way call, so the reply is filled in before
            // transact returns.
            remote.transact(transactionCode, data, reply, 0);
            reply.readException();
        } catch (RuntimeException | RemoteException e) {
            reply.recycle();
            throw e;
        } finally {
            data.recycle();
        }
        return reply;
    }

    @Override
    public final boolean isLimitAdTrackingEnabled() throws RemoteException {
        Parcel data = obtainInterfaceParcel();
        Parcel reply = transactAndReadException(6, data);
        // Booleans travel as ints, and any nonzero value reads as true.
        boolean result = reply.readInt() != 0;
        reply.recycle();
        return result;
    }

    @Override
    public final boolean setLimitAdTracking(boolean limitAdTracking) throws RemoteException {
        Parcel data = obtainInterfaceParcel();
        data.writeInt(limitAdTracking ? 1 : 0);
        Parcel reply = transactAndReadException(2, data);
        boolean result = reply.readInt() != 0;
        reply.recycle();
        return result;
    }

    @Override
    public final String getId() throws RemoteException {
        Parcel data = obtainInterfaceParcel();
        Parcel reply = transactAndReadException(1, data);
        String result = reply.readString();
        reply.recycle();
        return result;
    }
}
