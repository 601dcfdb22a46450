// Stand-in for an outside particle library: a pool of particles emitted from a point of a view.
package particles;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import initializers.ParticleInitializer;
import java.util.ArrayList;
import java.util.Random;

public class ParticleEmitter {
    public final ArrayList<ParticleInitializer> initializers = new ArrayList<>();
    public final ArrayList<Particle> activeParticles = new ArrayList<>();
    final ArrayList<Particle> pool = new ArrayList<>();
    private final Random random = new Random();
    public ViewGroup parentView;
    public ParticleView drawingView;
    public ValueAnimator animator;
    public int maxParticles, activatedParticles;
    public long timeToLive, emittingTime;
    private long fadeOut;
    private float minSpeed, maxSpeed, emitterX, emitterY;

    public ParticleEmitter(Activity activity, int maxParticles, Drawable drawable, long timeToLive, int parentViewId) {
        this.maxParticles = maxParticles;
        this.timeToLive = timeToLive;
        parentView = activity.findViewById(parentViewId);
        drawable = drawable.mutate();
        for (int i = 0; i < maxParticles; i++) pool.add(new Particle(drawable));
    }

    public void setSpeedRange(float min, float max) {
        minSpeed = min;
        maxSpeed = max;
    }

    public void setFadeOut(long millis) {
        fadeOut = millis;
    }

    public void configureEmitter(View view, int gravity) {
        int[] v = new int[2], p = new int[2];
        view.getLocationInWindow(v);
        parentView.getLocationInWindow(p);
        int left = v[0] - p[0], top = v[1] - p[1];
        Rect point = new Rect();
        Gravity.apply(gravity, 0, 0, new Rect(left, top, left + view.getWidth(), top + view.getHeight()), point);
        emitterX = point.left;
        emitterY = point.top;
    }

    public void activateParticle(long delay) {
        if (pool.isEmpty()) return;
        Particle p = pool.remove(pool.size() - 1);
        float speed = minSpeed + random.nextFloat() * (maxSpeed - minSpeed);
        double angle = random.nextDouble() * 2 * Math.PI;
        p.activate(emitterX, emitterY, (float) (speed * Math.cos(angle)), (float) (speed * Math.sin(angle)), delay, timeToLive, fadeOut);
        for (ParticleInitializer i : initializers) i.initParticle(p, random);
        activeParticles.add(p);
        activatedParticles++;
    }

    public void oneShot(View view, int numParticles) {
        configureEmitter(view, Gravity.CENTER);
        activatedParticles = 0;
        emittingTime = timeToLive;
        for (int i = 0; i < numParticles && i < maxParticles; i++) activateParticle(0);
        drawingView = new ParticleView(parentView.getContext());
        parentView.addView(drawingView);
        drawingView.particles = activeParticles;
        animator = ValueAnimator.ofInt(0, (int) timeToLive);
        animator.setDuration(timeToLive);
        animator.addUpdateListener(new EmitterUpdateListener(this));
        animator.addListener(new EmitterEndListener(this));
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
    }
}
