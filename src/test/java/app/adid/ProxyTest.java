/*
 * Robolectric tests that a Proxy over a real AdIdService reports the service's id. They also check
 * that the limit-ad-tracking flag is forwarded in both directions.
 */
package app.adid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import adidservice.AdIdService;

import android.os.RemoteException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProxyTest {
    private final AdIdService service = new AdIdService();
    private final Proxy proxy = new Proxy(service);

    @Test
    public void getIdComesFromTheService() throws RemoteException {
        assertEquals(service.getId(), proxy.getId());
        assertEquals(36, proxy.getId().length());
    }

    @Test
    public void limitAdTrackingStartsOffAndSetReadsBackItsValue() throws RemoteException {
        assertFalse(proxy.isLimitAdTrackingEnabled());
        // setLimitAdTracking returns the value now in force: true after setting true, false after
        // setting false.
        assertTrue(proxy.setLimitAdTracking(true));
        assertTrue(proxy.isLimitAdTrackingEnabled());
        // The service itself changed, so the proxy passes writes through instead of keeping its
        // own copy.
        assertTrue(service.isLimitAdTrackingEnabled());
        assertFalse(proxy.setLimitAdTracking(false));
        assertFalse(proxy.isLimitAdTrackingEnabled());
    }
}
