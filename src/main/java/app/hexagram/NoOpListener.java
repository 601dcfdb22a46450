/*
 * Shared stateless listener that ignores the initialization result, for callers that must supply a
 * listener.
 */
package app.hexagram;

import adinit.InitCompleteListener;
import adinit.InitStatus;

public final class NoOpListener implements InitCompleteListener {
    public static final NoOpListener INSTANCE = new NoOpListener();

    @Override
    public final void onInitComplete(InitStatus initStatus) {
        // Nothing to do once initialization completes
    }
}
