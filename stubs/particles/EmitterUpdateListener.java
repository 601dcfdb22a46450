// Stand-in for an outside particle library: moves the particles on each animation frame.
package particles;

import android.animation.ValueAnimator;
import java.util.Iterator;

public class EmitterUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final ParticleEmitter emitter;

    public EmitterUpdateListener(ParticleEmitter emitter) {
        this.emitter = emitter;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        long millis = (Integer) animation.getAnimatedValue();
        for (Iterator<Particle> it = emitter.activeParticles.iterator(); it.hasNext(); ) {
            Particle p = it.next();
            if (!p.update(millis)) {
                it.remove();
                emitter.pool.add(p);
            }
        }
        emitter.drawingView.invalidate();
    }
}
