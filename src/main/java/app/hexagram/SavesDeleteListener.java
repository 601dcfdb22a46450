/*
 * Removes the saved throw at a fixed position through Saves.removeSave. Kind 1 first stores
 * "delavis" as 1.
 */
package app.hexagram;

import android.view.View;

import divination.changes.belvabex.MainActivity;
import divination.changes.belvabex.Saves;

/**
 * Answers of the delete notice: 0 deletes the position, 1 ("nunca") deletes it and never asks
 * again.
 */
public final class SavesDeleteListener implements View.OnClickListener {
    public final Saves fragment;
    /**
     * Captured when the notice was built, not read again at tap time.
     */
    public final int position;
    public final int kind;

    public SavesDeleteListener(Saves saves, int position, int kind) {
        this.fragment = saves;
        this.position = position;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        if (kind == 1) {
            ((MainActivity) fragment.requireActivity()).saveFloatSetting("delavis", 1.0F);
        }
        // Both kinds end here.
        Saves.Companion.removeSave(fragment, position, false);
    }
}
