/*
 * Declares the binder calls that read the advertising ID, read the limit-ad-tracking flag and set
 * that flag.
 */
package app.adid;

import android.os.IInterface;
import android.os.RemoteException;

public interface IAdvertisingIdService extends IInterface {
    String getId() throws RemoteException;

    boolean isLimitAdTrackingEnabled() throws RemoteException;

    boolean setLimitAdTracking(boolean limitAdTracking) throws RemoteException;
}
