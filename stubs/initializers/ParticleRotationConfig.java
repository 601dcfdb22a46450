// Stand-in for an outside particle library: kind 0 = rotation speed (degrees/s), kind 1 = scale.
package initializers;

import java.util.Random;
import particles.Particle;

public class ParticleRotationConfig implements ParticleInitializer {
    private final float min, max;
    private final int kind;

    public ParticleRotationConfig(float min, float max, int kind) {
        this.min = min;
        this.max = max;
        this.kind = kind;
    }

    @Override
    public void initParticle(Particle p, Random r) {
        float value = min + r.nextFloat() * (max - min);
        if (kind == 0) {
            p.rotationSpeed = value;
        } else {
            p.scale = value;
        }
    }
}
