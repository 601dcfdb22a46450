// Stand-in for coroutine internals: a named symbol.
package v2;

import symbols.Token;

public final class Symbol extends Token {
    public Symbol(String symbol) {
        super(symbol);
    }
}
