// Stand-in for an outside particle library: removes the drawing view when the animation ends.
package particles;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public class EmitterEndListener extends AnimatorListenerAdapter {
    private final ParticleEmitter emitter;

    public EmitterEndListener(ParticleEmitter emitter) {
        this.emitter = emitter;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        emitter.parentView.removeView(emitter.drawingView);
        emitter.pool.addAll(emitter.activeParticles);
        emitter.activeParticles.clear();
    }
}
