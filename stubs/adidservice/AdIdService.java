// Stand-in for the platform's advertising-id service.
package adidservice;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import app.adid.Stub;

import java.util.UUID;

public final class AdIdService extends Stub {
    /**
     * A new random id for each instance, unlike the platform service, whose id stays the same
     * until the user resets it.
     */
    private final String id = UUID.randomUUID().toString();
    private boolean limitAdTracking;

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != 1 && code != 2 && code != 6) return super.onTransact(code, data, reply, flags);
        data.enforceInterface("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
        reply.writeNoException();
        if (code == 1) reply.writeString(getId());
        else reply.writeInt((code == 2 ? setLimitAdTracking(data.readInt() != 0) : isLimitAdTrackingEnabled()) ? 1 : 0);
        return true;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public boolean isLimitAdTrackingEnabled() {
        return limitAdTracking;
    }

    @Override
    public boolean setLimitAdTracking(boolean limitAdTracking) {
        this.limitAdTracking = limitAdTracking;
        return limitAdTracking;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
