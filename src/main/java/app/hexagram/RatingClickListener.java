/*
 * Handles taps on the result's star buttons and on its send button, told apart by star.
 */
package app.hexagram;

import android.view.View;

import divination.changes.belvabex.MainActivity;
import divination.changes.belvabex.R;

/**
 * The result's rating bar: stars 0..4 fill that many stars plus one, and 5 submits the rating
 * the way the activity's own prompt does.
 */
public final class RatingClickListener implements View.OnClickListener {
    public final ResultFragment fragment;
    public final int star;

    public RatingClickListener(ResultFragment resultFragment, int star) {
        this.fragment = resultFragment;
        this.star = star;
    }

    @Override
    public final void onClick(View view) {
        if (star < 5) {
            // Star index 2 fills three stars.
            fragment.updateRating(star + 1);
            return;
        }
        MainActivity activity = (MainActivity) fragment.requireActivity();
        // The activity's shared rating is set and the bottom prompt is hidden before the send
        // handler runs.
        activity.rating = fragment.getCurrentRating();
        fragment.requireView().findViewById(R.id.bottomrate).setVisibility(View.GONE);
        // Kind 8 is the same handler MainActivity puts on its ratesend button.
        new MainActivityClickListener(activity, 8).onClick(view);
    }
}
