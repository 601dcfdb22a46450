/*
 * Sets an image view to the drawable that ResultFragment maps a line name to, then returns the
 * layout's view carrying the given tag, or null if no view has it.
 */
package app.hexagram;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

public final class ViewHelper {
    public static View setImageAndFindByTag(ResultFragment resultFragment, String lineName, ImageView imageView, LinearLayout linearLayout, String tag) {
        int lineDrawable;
        lineDrawable = resultFragment.getLineDrawable(lineName);
        imageView.setImageResource(lineDrawable);
        return linearLayout.findViewWithTag(tag);
    }
}
