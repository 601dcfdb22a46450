/*
 * One click listener class for MainActivity, whose kind picks the action. Kind 0 shows the loaded
 * interstitial or goes straight to the menu, kinds 1 to 5 open the matching section, kinds 6 and 7
 * dismiss the rating prompt, and any other kind handles a submitted rating. The rating branches
 * save their outcome through the activity's settings and hide the prompt views with exit
 * animations. The ad path hands control to InterstitialAdCallback, which continues to the menu
 * after the ad.
 */
package app.hexagram;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import divination.changes.belvabex.MainActivity;
import divination.changes.belvabex.R;

import fullscreenad.FullScreenAd;

public final class MainActivityClickListener implements View.OnClickListener {
    /**
     * Any value outside 0 to 7 falls through to the rating branch.
     */
    public final int kind;
    public final MainActivity activity;

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                {
                    FullScreenAd ad = activity.interstitialAd;
                    if (ad != null) {
                        // The callback is set before show, so a dismissal or a failure to show
                        // still leads to the menu.
                        ad.setContentCallback(new InterstitialAdCallback(activity));
                        ad.show(activity);
                    } else {
                        // When no ad is loaded, or it was already shown and cleared, the click
                        // skips straight to the menu.
                        activity.continueToMenu();
                    }
                    return;
                }
            case 1:
                // Kinds 1 to 5 each pass their own number as the section index.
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
                    // Stores 5 under "rated", the same value the default branch saves after any
                    // rating.
                    activity.saveFloatSetting("rated", 5.0F);
                    activity.findCachedView(R.id.bottomrate)
                            .startAnimation(AnimationUtils.loadAnimation(activity, R.anim.fragment_fade_exit));
                    activity.findCachedView(R.id.insiderating)
                            .startAnimation(AnimationUtils.loadAnimation(activity, R.anim.zoom_out));
                    activity.findCachedView(R.id.bottomrate).setVisibility(View.INVISIBLE);
                    activity.findCachedView(R.id.insiderating).setVisibility(View.INVISIBLE);
                    // INVISIBLE keeps the prompt's layout space.
                    return;
                }
            case 7:
                {
                    // Records the current time in milliseconds under "lastrated" instead of a
                    // rating, then hides the prompt the same way kind 6 does.
                    activity.saveLongSetting("lastrated", System.currentTimeMillis());
                    activity.findCachedView(R.id.bottomrate)
                            .startAnimation(AnimationUtils.loadAnimation(activity, R.anim.fragment_fade_exit));
                    activity.findCachedView(R.id.insiderating)
                            .startAnimation(AnimationUtils.loadAnimation(activity, R.anim.zoom_out));
                    activity.findCachedView(R.id.bottomrate).setVisibility(View.INVISIBLE);
                    activity.findCachedView(R.id.insiderating).setVisibility(View.INVISIBLE);
                    return;
                }
            default:
                {
                    // Only ratings of 4 or more hide the prompt with GONE, which frees its space.
                    // High ratings are sent on to the store page
                    if (activity.rating >= 4) {
                        activity.findCachedView(R.id.bottomrate)
                                .startAnimation(AnimationUtils.loadAnimation(activity, R.anim.fragment_fade_exit));
                        activity.findCachedView(R.id.insiderating)
                                .startAnimation(AnimationUtils.loadAnimation(activity, R.anim.zoom_out));
                        activity.findCachedView(R.id.bottomrate).setVisibility(View.GONE);
                        activity.findCachedView(R.id.insiderating).setVisibility(View.GONE);
                        // Opens the store listing for this app's own package name, where an app
                        // handles store links.
                        try {
                            // If no app handles the market link, the exception is caught and the
                            // prompt stays dismissed with nothing further done.
                            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=" + activity.getPackageName())));
                        } catch (ActivityNotFoundException e) {}
                    } else {
                        // Ratings below 4, such as 3, only show the thank-you toast and hide the
                        // prompt as INVISIBLE.
                        Toast.makeText(activity, activity.getString(R.string.gracias), Toast.LENGTH_SHORT).show();
                        activity.findCachedView(R.id.bottomrate)
                                .startAnimation(AnimationUtils.loadAnimation(activity, R.anim.fragment_fade_exit));
                        activity.findCachedView(R.id.insiderating)
                                .startAnimation(AnimationUtils.loadAnimation(activity, R.anim.zoom_out));
                        activity.findCachedView(R.id.bottomrate).setVisibility(View.INVISIBLE);
                        activity.findCachedView(R.id.insiderating).setVisibility(View.INVISIBLE);
                    }
                    // Both outcomes store 5 under "rated" whatever the actual rating was, so the
                    // chosen rating itself is not saved here.
                    activity.saveFloatSetting("rated", 5.0F);
                    return;
                }
        }
    }

    /**
     * Stores the action kind and the activity that the action runs on.
     */
    public MainActivityClickListener(MainActivity mainActivity, int kind) {
        this.kind = kind;
        this.activity = mainActivity;
    }
}
