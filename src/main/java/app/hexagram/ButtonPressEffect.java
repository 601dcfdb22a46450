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
        if (action != MotionEvent.ACTION_DOWN) {
            // Any action other than down and up leaves the scale as it is.
            if (action != MotionEvent.ACTION_UP) {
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
