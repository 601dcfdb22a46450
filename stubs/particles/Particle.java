// Stand-in for an outside particle library: one particle drawn with the emitter's drawable.
package particles;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public class Particle {
    private final Drawable drawable;
    public float x, y, startX, startY, speedX, speedY, accX, accY, rotation, rotationSpeed, scale;
    public int alpha;
    public long startTime, timeToLive, fadeOut;

    public Particle(Drawable drawable) {
        this.drawable = drawable;
    }

    void activate(float x, float y, float speedX, float speedY, long startTime, long timeToLive, long fadeOut) {
        this.x = startX = x;
        this.y = startY = y;
        this.speedX = speedX;
        this.speedY = speedY;
        this.startTime = startTime;
        this.timeToLive = timeToLive;
        this.fadeOut = fadeOut;
        accX = accY = rotation = rotationSpeed = 0f;
        scale = 1f;
        alpha = 255;
    }

    boolean update(long millis) {
        long t = millis - startTime;
        if (t > timeToLive) return false;
        if (t < 0) {
            alpha = 0;
            return true;
        }
        x = startX + speedX * t + accX * t * t / 2;
        y = startY + speedY * t + accY * t * t / 2;
        rotation = rotationSpeed * t / 1000f;
        long left = timeToLive - t;
        alpha = left < fadeOut ? (int) (255 * left / fadeOut) : 255;
        return true;
    }

    void draw(Canvas canvas) {
        int w = drawable.getIntrinsicWidth() / 2, h = drawable.getIntrinsicHeight() / 2;
        canvas.save();
        canvas.translate(x, y);
        canvas.rotate(rotation);
        canvas.scale(scale, scale);
        drawable.setBounds(-w, -h, w, h);
        drawable.setAlpha(alpha);
        drawable.draw(canvas);
        canvas.restore();
    }
}
