package app.hexagram;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;

import divination.changes.belvabex.MenuFragment;

public final class MenuAnimationHelper {
    /**
     * Appends a frame to a menu animation and, in the same call, loads the next drawable by id
     * from the fragment's context, so frames can be chained.
     */
    public static Drawable addFrameAndGetDrawable(AnimationDrawable animationDrawable, Drawable drawable, int duration, MenuFragment menuFragment, int drawableId) {
        animationDrawable.addFrame(drawable, duration);
        return menuFragment.requireContext().getDrawable(drawableId);
    }
}
