// Stand-in for an ad SDK's entry point: no network, initialization completes on the main looper.
package adinit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class Ads {
    private Ads() {}

    public static void initialize(Context context, InitCompleteListener listener) {
        // Always reports ready, with no network work; the real SDK can report adapters as not
        // ready.
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitComplete(new InitStatus(true)));
    }
}
