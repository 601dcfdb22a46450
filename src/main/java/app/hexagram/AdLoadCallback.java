/*
 * When loading finishes, stores the loaded interstitial in the activity, marks it ready and swaps
 * the loading spinner for the start button. When loading fails, it only clears the activity's ad
 * reference.
 */
package app.hexagram;

import adcallbacks.LoadError;

import android.view.View;

import divination.changes.belvabex.MainActivity;
import divination.changes.belvabex.R;

import fullscreenad.FullScreenAd;
import fullscreenad.LoadCallbackBase;

public final class AdLoadCallback extends LoadCallbackBase {
    public final MainActivity activity;

    public AdLoadCallback(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onLoadFailed(LoadError loadError) {
        this.activity.interstitialAd = null;
    }

    @Override
    public void onLoaded(Object obj) {
        // The loaded object is cast to FullScreenAd, so any other type throws ClassCastException.
        activity.interstitialAd = (FullScreenAd) obj;
        activity.adReady = true;
        activity.findCachedView(R.id.btnstart).setVisibility(View.VISIBLE);
        activity.findCachedView(R.id.rotateloading).setVisibility(View.GONE);
    }
}
