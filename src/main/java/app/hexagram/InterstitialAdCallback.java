/*
 * Reacts to interstitial display events. Once the ad is shown, the activity drops its ad
 * reference, so a later start press goes straight to the menu. Whether the ad is dismissed or
 * fails to show, the activity continues to the menu.
 */
package app.hexagram;

import adcallbacks.ContentCallback;
import adcallbacks.ShowError;

import divination.changes.belvabex.MainActivity;

public final class InterstitialAdCallback extends ContentCallback {
    public final MainActivity activity;

    @Override
    public void onFailedToShow(ShowError showError) {
        this.activity.continueToMenu();
    }

    public InterstitialAdCallback(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onDismissed() {
        this.activity.continueToMenu();
    }

    @Override
    public void onShown() {
        this.activity.interstitialAd = null;
    }
}
