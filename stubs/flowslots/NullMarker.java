// Stand-in for coroutine internals: the marker that stores null.
package flowslots;

import symbols.Token;

public final class NullMarker {
    public static final Token NULL = new Token("NULL");
}
