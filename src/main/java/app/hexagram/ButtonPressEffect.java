package app.hexagram;

import android.view.MotionEvent;
import android.view.View;

public final class ButtonPressEffect implements View.OnTouchListener {
    public static final ButtonPressEffect INSTANCE = new ButtonPressEffect();

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        float scale;
        // Shrink while pressed, restore on release
        if (action != 0) {
            // Action 0 is ACTION_DOWN and 1 is ACTION_UP; any other action leaves the scale as it
            // is.
            if (action != 1) {
                return false;
            }
            scale = 1.0F;
        } else {
            scale = 0.8F;
        }
        view.setScaleX(scale);
        view.setScaleY(scale);
        // Returns false so the view still receives the touch, for example for its click listener.
        return false;
    }
}
