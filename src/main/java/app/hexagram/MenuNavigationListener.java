/*
 * Click listener for the menu fragment that navigates through the fragment's navigation controller
 * to one of four destinations chosen by kind. Kind 0 goes to pickCoins, 1 to savesv, 2 to
 * card_picker, and any other value to lista.
 */
package app.hexagram;

import android.view.View;

import divination.changes.belvabex.MenuFragment;
import divination.changes.belvabex.R;

import androidx.navigation.Navigation;

public final class MenuNavigationListener implements View.OnClickListener {
    public final int kind;
    public final MenuFragment fragment;

    public MenuNavigationListener(MenuFragment menuFragment, int kind) {
        this.kind = kind;
        this.fragment = menuFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                {
                    // requireView throws if the fragment has no view, and each navigation passes
                    // no arguments bundle.
                    Navigation.findNavController(fragment.requireView()).navigate(R.id.pickCoins, null);
                    return;
                }
            case 1:
                {
                    Navigation.findNavController(fragment.requireView()).navigate(R.id.savesv, null);
                    return;
                }
            case 2:
                {
                    Navigation.findNavController(fragment.requireView()).navigate(R.id.card_picker, null);
                    return;
                }
            default:
                {
                    Navigation.findNavController(fragment.requireView()).navigate(R.id.lista, null);
                    return;
                }
        }
    }
}
