// Stand-in for coroutine internals: the empty set of waiting emitters.
package flowslots;

import continuation.Resumable;

public final class EmptySlots {
    public static final Resumable[] RESUMES = new Resumable[0];
}
