/*
 * Shows or hides the coins-by-hand tutorial overlay by kind. Kind 0 also stores "manual" as 1.
 */
package app.hexagram;

import android.view.View;

import divination.changes.belvabex.MainActivity;
import divination.changes.belvabex.PickCoins;
import divination.changes.belvabex.R;

/**
 * Tutorial buttons of the coins by hand. 0 closes the first-use tutorial for good, 1 closes it,
 * and 2 opens it as help.
 */
public final class PickCoinsClickListener implements View.OnClickListener {
    public final int kind;
    public final PickCoins fragment;

    @Override
    public final void onClick(View view) {
        // The overlay is looked up afresh on each tap, and requireView throws if the fragment has
        // no view.
        View tuto = fragment.requireView().findViewById(R.id.tuto);
        switch (this.kind) {
            case 0:
                ((MainActivity) fragment.requireActivity()).saveFloatSetting("manual", 1.0F);
                tuto.setVisibility(View.GONE);
                return;
            case 1:
                tuto.setVisibility(View.GONE);
                return;
            // Every kind other than 0 and 1 shows the overlay.
            default:
                tuto.setVisibility(View.VISIBLE);
        }
    }

    public PickCoinsClickListener(PickCoins pickCoins, int kind) {
        this.kind = kind;
        this.fragment = pickCoins;
    }
}
