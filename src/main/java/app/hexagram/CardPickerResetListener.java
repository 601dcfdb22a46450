/*
 * Opens the result view from the coin throw once the lines are drawn. Before it navigates, it
 * empties the picker's handler of every callback and message.
 */
package app.hexagram;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;

import divination.changes.belvabex.CardPicker;
import divination.changes.belvabex.R;

/**
 * The result button of the coin throw: opens the result of the six lines as drawn.
 */
public final class CardPickerResetListener implements View.OnClickListener {
    public final Fragment fragment;
    public final CardPicker picker;

    public CardPickerResetListener(Fragment fragment, CardPicker cardPicker) {
        this.fragment = fragment;
        this.picker = cardPicker;
    }

    @Override
    public final void onClick(View view) {
        // No pending step of this throw may run once the result is open.
        picker.getHandler().removeCallbacksAndMessages(null);
        // The nav controller is found from the fragment's view, and requireView throws if the
        // fragment has no view at that moment.
        Navigation.findNavController(fragment.requireView()).navigate(R.id.resultview, null);
    }
}
