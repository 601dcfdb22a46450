/*
 * Abstract binder base for a local implementation of the advertising-ID service interface.
 */
package app.adid;

import android.os.Binder;
import android.os.IInterface;

public abstract class Stub extends Binder implements IAdvertisingIdService, IInterface {

    public static final int NO_FLAGS = 0;
}
