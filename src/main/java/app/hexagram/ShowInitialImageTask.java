/*
 * Runnable that makes the activity's initial3 image visible and starts the given animation on it.
 */
package app.hexagram;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import kotlin.jvm.internal.Intrinsics;

import divination.changes.belvabex.MainActivity;
import divination.changes.belvabex.R;

public final class ShowInitialImageTask implements Runnable {
    public final MainActivity activity;
    public final Animation animation;

    public ShowInitialImageTask(MainActivity mainActivity, Animation animation) {
        this.activity = mainActivity;
        this.animation = animation;
    }

    @Override
    public final void run() {
        ImageView view = (ImageView) activity.findCachedView(R.id.initial3);
        // Throws NullPointerException at once if the view is absent.
        Intrinsics.checkNotNull(view);
        // Visibility is set before the animation starts, so the animation plays on a shown view.
        view.setVisibility(View.VISIBLE);
        view.startAnimation(animation);
    }
}
