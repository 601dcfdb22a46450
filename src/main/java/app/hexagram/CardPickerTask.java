/*
 * Runnable posted from a CardPicker that performs one UI step chosen by kind. Kind 0 sizes and
 * fades in the lines and numbers panels, and kinds 1 and 2 reveal the second and third cards. Kind
 * 3 resets the picker for a new throw, and any other value fires a confetti burst from the result
 * button. The task reads and writes the picker's fields and the coin animations held statically in
 * MainActivity, and it changes views, so it belongs on the UI thread.
 */
package app.hexagram;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import divination.changes.belvabex.CardPicker;
import divination.changes.belvabex.MainActivity;
import divination.changes.belvabex.MenuFragment;
import divination.changes.belvabex.R;

import initializers.ParticleRotationConfig;

import particles.ParticleEmitter;

public final class CardPickerTask implements Runnable {
    /**
     * Selects the branch in run, and any value other than 0 to 3 reaches the confetti branch.
     */
    public final int kind;
    public final CardPicker picker;

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                {
                    // Any exception here, such as one from requireContext, is swallowed, so this
                    // step can stop part way without any error showing.
                    try {
                        ViewGroup.LayoutParams linesParams = picker.findCachedView(R.id.linespanel).getLayoutParams();
                        ViewGroup.LayoutParams numbersParams = picker.findCachedView(R.id.numeros).getLayoutParams();
                        // Cap both panels at 300dp
                        if (Math.round(picker.findCachedView(R.id.linespanel).getHeight()
                                / picker.requireContext().getResources().getDisplayMetrics().density) > 300.0F) {
                            // The check converts px to dp with the display density. For example,
                            // 960 px at density 3 is 320 dp, so both panels are set to 300 dp.
                            linesParams.height = picker.dpToPx(300.0F);
                            // The numbers panel is capped based on the lines panel's height, not
                            // its own, so both panels end up the same height.
                            numbersParams.height = picker.dpToPx(300.0F);
                            // Reassigning the layout params requests a new layout pass with the
                            // capped height.
                            picker.findCachedView(R.id.linespanel).setLayoutParams(linesParams);
                            picker.findCachedView(R.id.numeros).setLayoutParams(numbersParams);
                        }
                        picker.findCachedView(R.id.linespanel)
                                .startAnimation(AnimationUtils.loadAnimation(picker.requireContext(), R.anim.fragment_fade_enter));
                        picker.findCachedView(R.id.numeros)
                                .startAnimation(AnimationUtils.loadAnimation(picker.requireContext(), R.anim.fragment_fade_enter));
                        picker.findCachedView(R.id.linespanel).setVisibility(View.VISIBLE);
                        picker.findCachedView(R.id.numeros).setVisibility(View.VISIBLE);
                    } catch (Exception e) {}
                    // Fade in first, then make the panels visible.
                    return;
                }
            case 1:
                {
                    // The card container is cast to RelativeLayout for revealCard, so a different
                    // view type throws ClassCastException.
                    picker.revealCard((RelativeLayout) picker.findCachedView(R.id.card2));
                    return;
                }
            case 2:
                {
                    picker.revealCard((RelativeLayout) picker.findCachedView(R.id.card3));
                    return;
                }
            case 3:
                {
                    // Re-enables the throw button at full opacity for the next round.
                    picker.findCachedView(R.id.tirar).setEnabled(true);
                    picker.findCachedView(R.id.tirar).setAlpha(1.0F);
                    // Restarts the throw counter and clears the tag each card holds to an empty
                    // string.
                    picker.throwIndex = 0;
                    picker.findCachedView(R.id.card1).setTag("");
                    picker.findCachedView(R.id.card2).setTag("");
                    picker.findCachedView(R.id.card3).setTag("");
                    ((ImageView) picker.findCachedView(R.id.coin1)).setImageDrawable(MainActivity.animationDrawable);
                    ((ImageView) picker.findCachedView(R.id.coin2)).setImageDrawable(MainActivity.animationDrawable2);
                    ((ImageView) picker.findCachedView(R.id.coin3)).setImageDrawable(MainActivity.animationDrawable3);
                    // The three coin animations restart only after being reattached to their image
                    // views.
                    MainActivity.animationDrawable.start();
                    MainActivity.animationDrawable2.start();
                    MainActivity.animationDrawable3.start();
                    // The tallies of twos and threes and the running line-value sum return to zero
                    // along with the counter, so the next round counts from scratch.
                    picker.twoCount = 0;
                    picker.threeCount = 0;
                    picker.lineValueSum = 0;
                    return;
                }
            default:
                {
                    try {
                        // A null emitter means no confetti is shown, and any exception from
                        // configuring or firing it is swallowed.
                        ParticleEmitter emitter = picker.confettiEmitter;
                        if (emitter != null) {
                            emitter.setSpeedRange(0.008F, 0.13F);
                            emitter.initializers.add(new ParticleRotationConfig(144.0F, 144.0F, 0));
                            // Particles fade out over 1000 ms.
                            emitter.setFadeOut(1000L);
                            emitter.initializers.add(new ParticleRotationConfig(MenuFragment.screenScale, MenuFragment.screenFactor, 1));
                            // Launches a single burst anchored at the result button.
                            emitter.oneShot(picker.findCachedView(R.id.resultbtn), 40);
                        }
                    } catch (Exception e) {}
                    return;
                }
        }
    }

    /**
     * Stores which step to run and the picker it acts on; nothing happens until run is called.
     */
    public CardPickerTask(CardPicker cardPicker, int kind) {
        this.kind = kind;
        this.picker = cardPicker;
    }
}
