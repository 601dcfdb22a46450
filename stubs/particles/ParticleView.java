// Stand-in for an outside particle library: draws the active particles.
package particles;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;
import java.util.ArrayList;

public class ParticleView extends View {
    public ArrayList<Particle> particles = new ArrayList<>();

    public ParticleView(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (Particle p : particles) p.draw(canvas);
    }
}
