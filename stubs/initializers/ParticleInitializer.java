// Stand-in for an outside particle library: sets up a particle when it is activated.
package initializers;

import java.util.Random;
import particles.Particle;

public interface ParticleInitializer {
    void initParticle(Particle p, Random r);
}
