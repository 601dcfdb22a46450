// Stand-in for an animated starry background view: a pale sky with fixed stars.
package com.sofakingforever.stars;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

public class AnimatedStarsView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AnimatedStarsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFB08D57);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(0xFFF3E5C0);
        // The fixed seed redraws the same stars each frame, so nothing moves, unlike the real
        // animated view.
        Random random = new Random(1);
        for (int i = 0; i < 60; i++) {
            canvas.drawCircle(random.nextFloat() * getWidth(), random.nextFloat() * getHeight(), 2, paint);
        }
    }
}
