// Stand-in for an ad SDK's interstitial: loads locally and "shows" by running the content callback.
package fullscreenad;

import adcallbacks.ContentCallback;
import adcallbacks.LoadError;
import adcallbacks.ShowError;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class FullScreenAd {
    /** Whether a load finds an ad; only a test sets it to false. */
    public static boolean available = true;
    /** Whether a loaded ad can be shown; only a test sets it to false. */
    public static boolean showable = true;

    private ContentCallback contentCallback;

    public static void load(Context context, String adUnitId, LoadCallbackBase callback) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (available) {
                callback.onLoaded(new FullScreenAd());
            } else {
                callback.onLoadFailed(new LoadError("No fill for " + adUnitId));
            }
        }, 500);
    }

    public void setContentCallback(ContentCallback contentCallback) {
        this.contentCallback = contentCallback;
    }

    public void show(Activity activity) {
        if (contentCallback != null) {
            if (showable) {
                // Shown and dismissed at once with nothing on screen; the real SDK reports
                // dismissal only when the user closes the ad.
                contentCallback.onShown();
                contentCallback.onDismissed();
            } else {
                contentCallback.onFailedToShow(new ShowError("Ad could not be shown"));
            }
        }
    }
}
