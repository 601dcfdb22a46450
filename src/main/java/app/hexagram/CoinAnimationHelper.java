/*
 * Appends a frame to a coin animation and, in the same call, loads the next drawable by id from
 * the picker's context, so frames can be chained one after another.
 */
package app.hexagram;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;

import divination.changes.belvabex.CardPicker;

public final class CoinAnimationHelper {
    public static Drawable addFrameAndGetDrawable(AnimationDrawable animationDrawable, Drawable drawable, int duration, CardPicker cardPicker, int drawableId) {
        animationDrawable.addFrame(drawable, duration);
        return cardPicker.requireContext().getDrawable(drawableId);
    }
}
