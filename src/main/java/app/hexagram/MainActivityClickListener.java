package app.hexagram;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import divination.changes.belvabex.MainActivity;
import divination.changes.belvabex.R;

import fullscreenad.FullScreenAd;

/**
 * Shared click handler for MainActivity; kind selects the action.
 */
public final class MainActivityClickListener implements View.OnClickListener {
    public final int kind;
    public final MainActivity activity;

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                {
                    MainActivity activity = this.activity;
                    // With a loaded ad, the menu is reached through the ad's dismiss callback.
                    // Without one, it opens directly.
                    FullScreenAd ad = activity.interstitialAd;
                    if (ad != null) {
                        ad.setContentCallback(new InterstitialAdCallback(activity));
                        // The ad is re-read and null-checked before showing it.
                        FullScreenAd ad1 = activity.interstitialAd;
                        if (ad1 != null) {
                            ad1.show(activity);
                        }
                    } else {
                        activity.continueToMenu();
                    }
                    return;
                }
            // Kinds 1 to 5 each open the section with the same number.
            case 1:
                this.activity.openSection(1);
                return;
            case 2:
                this.activity.openSection(2);
                return;
            case 3:
                this.activity.openSection(3);
                return;
            case 4:
                this.activity.openSection(4);
                return;
            case 5:
                this.activity.openSection(5);
                return;
            case 6:
                {
                    MainActivity activity = this.activity;
                    // Kind 6 records rated as 5. Kind 7 instead records when the prompt was
                    // dismissed and leaves rated untouched.
                    activity.saveFloatSetting("rated", 5.0F);
                    ((RelativeLayout) activity.findCachedView(R.id.bottomrate))
                            .startAnimation(AnimationUtils.loadAnimation(activity, R.anim.fragment_fade_exit));
                    ((LinearLayout) activity.findCachedView(R.id.insiderating))
                            .startAnimation(AnimationUtils.loadAnimation(activity, R.anim.zoom_out));
                    ((RelativeLayout) activity.findCachedView(R.id.bottomrate)).setVisibility(4);
                    ((LinearLayout) activity.findCachedView(R.id.insiderating)).setVisibility(4);
                    // Visibility 4 is INVISIBLE, so the prompt keeps its layout space.
                    return;
                }
            case 7:
                {
                    MainActivity activity = this.activity;
                    activity.saveLongSetting("lastrated", System.currentTimeMillis());
                    ((RelativeLayout) activity.findCachedView(R.id.bottomrate))
                            .startAnimation(AnimationUtils.loadAnimation(activity, R.anim.fragment_fade_exit));
                    ((LinearLayout) activity.findCachedView(R.id.insiderating))
                            .startAnimation(AnimationUtils.loadAnimation(activity, R.anim.zoom_out));
                    ((RelativeLayout) activity.findCachedView(R.id.bottomrate)).setVisibility(4);
                    ((LinearLayout) activity.findCachedView(R.id.insiderating)).setVisibility(4);
                    return;
                }
            default:
                {
                    // Only ratings of 4 or more hide the prompt with 8, which is GONE and frees
                    // its space.
                    MainActivity activity = this.activity;
                    // High ratings are sent on to the store page
                    if (activity.rating >= 4) {
                        ((RelativeLayout) activity.findCachedView(R.id.bottomrate))
                                .startAnimation(AnimationUtils.loadAnimation(activity, R.anim.fragment_fade_exit));
                        ((LinearLayout) activity.findCachedView(R.id.insiderating))
                                .startAnimation(AnimationUtils.loadAnimation(activity, R.anim.zoom_out));
                        ((RelativeLayout) activity.findCachedView(R.id.bottomrate)).setVisibility(8);
                        ((LinearLayout) activity.findCachedView(R.id.insiderating)).setVisibility(8);
                        // Opens the store listing for this app's own package name, where an app
                        // handles store links.
                        try {
                            activity.startActivity(new Intent("android.intent.action.VIEW",
                                    Uri.parse("market://details?id=" + activity.getPackageName())));
                        } catch (ActivityNotFoundException e) {}
                    } else {
                        // Length 0 is Toast.LENGTH_SHORT.
                        Toast.makeText(activity, activity.getString(R.string.gracias), 0).show();
                        ((RelativeLayout) activity.findCachedView(R.id.bottomrate))
                                .startAnimation(AnimationUtils.loadAnimation(activity, R.anim.fragment_fade_exit));
                        ((LinearLayout) activity.findCachedView(R.id.insiderating))
                                .startAnimation(AnimationUtils.loadAnimation(activity, R.anim.zoom_out));
                        ((RelativeLayout) activity.findCachedView(R.id.bottomrate)).setVisibility(4);
                        ((LinearLayout) activity.findCachedView(R.id.insiderating)).setVisibility(4);
                    }
                    // Both branches store rated as 5, whatever rating was chosen.
                    activity.saveFloatSetting("rated", 5.0F);
                    return;
                }
        }
    }

    public MainActivityClickListener(MainActivity mainActivity, int kind) {
        this.kind = kind;
        this.activity = mainActivity;
    }
}
