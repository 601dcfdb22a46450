package app.hexagram;

import adcallbacks.LoadError;

import android.widget.Button;

import com.victor.loading.rotate.RotateLoading;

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
        // With no ad, the start click goes straight to the menu.
        this.activity.interstitialAd = null;
    }

    @Override
    public void onLoaded(Object obj) {
        FullScreenAd ad = (FullScreenAd) obj;
        MainActivity activity = this.activity;
        activity.interstitialAd = ad;
        // Marks the ad ready, then swaps the loading spinner for the start button.
        activity.adReady = true;
        ((Button) activity.findCachedView(R.id.btnstart)).setVisibility(0);
        ((RotateLoading) this.activity.findCachedView(R.id.rotateloading)).setVisibility(8);
    }
}
