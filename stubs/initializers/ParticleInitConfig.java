// Stand-in for an outside particle library: acceleration (px/ms^2) in a range of angles (degrees).
package initializers;

import java.util.Random;
import particles.Particle;

public class ParticleInitConfig implements ParticleInitializer {
    private final float minAcc, maxAcc;
    private final int minAngle, maxAngle;

    public ParticleInitConfig(float minAcc, float maxAcc, int minAngle, int maxAngle, int kind) {
        this.minAcc = minAcc;
        this.maxAcc = maxAcc;
        this.minAngle = minAngle;
        this.maxAngle = maxAngle;
    }

    @Override
    public void initParticle(Particle p, Random r) {
        float acc = minAcc + r.nextFloat() * (maxAcc - minAcc);
        double angle = Math.toRadians(minAngle + r.nextFloat() * (maxAngle - minAngle));
        p.accX = (float) (acc * Math.cos(angle));
        p.accY = (float) (acc * Math.sin(angle));
    }
}
