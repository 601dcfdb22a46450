/*
 * Routes taps on the coin-throw screen by kind. Kinds 0 to 2 only toggle the tutorial overlay, and
 * 0 also stores "oraculo" as 1. Every other kind runs a throw on the picker: it locks the throw
 * button, clears the cards, reveals card1 and schedules the other two cards on the picker's
 * handler.
 */
package app.hexagram;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import divination.changes.belvabex.CardPicker;
import divination.changes.belvabex.MainActivity;
import divination.changes.belvabex.R;

/**
 * Click handler of the coin throw. 0 closes the first-use tutorial for good, 1 closes it, 2 opens
 * it as help, and 3 throws: card1 now, card2 and card3 by tasks 1 and 2.
 */
public final class CardPickerClickListener implements View.OnClickListener {
    public final int kind;
    public final CardPicker picker;

    @Override
    public final void onClick(View view) {
        // Any kind above 2 reaches default, not only 3.
        switch (this.kind) {
            case 0:
                ((MainActivity) picker.requireActivity()).saveFloatSetting("oraculo", 1.0F);
                picker.findCachedView(R.id.tuto).setVisibility(View.GONE);
                return;
            case 1:
                picker.findCachedView(R.id.tuto).setVisibility(View.GONE);
                return;
            case 2:
                picker.findCachedView(R.id.tuto).setVisibility(View.VISIBLE);
                return;
            default:
                {
                    // Disabled until task 3 starts the next line.
                    View tirar = picker.findCachedView(R.id.tirar);
                    tirar.setEnabled(false);
                    // Half alpha shows the button as disabled while the three cards turn.
                    tirar.setAlpha(0.5F);
                    // The last line's faces give way to the spinning coins.
                    for (int card : new int[] {R.id.card1, R.id.card2, R.id.card3}) {
                        ((ImageView) picker.findCachedView(card).findViewWithTag("back")).setImageDrawable(null);
                    }
                    picker.revealCard((RelativeLayout) picker.findCachedView(R.id.card1));
                    // Both delays count from this tap, so card2 turns at 400 ms and card3 at 800
                    // ms. Both tasks are on the picker's handler, so CardPickerResetListener can
                    // cancel them.
                    picker.getHandler().postDelayed(new CardPickerTask(picker, 1), 400);
                    picker.getHandler().postDelayed(new CardPickerTask(picker, 2), 800);
                    return;
                }
        }
    }

    public CardPickerClickListener(CardPicker cardPicker, int kind) {
        this.kind = kind;
        this.picker = cardPicker;
    }
}
