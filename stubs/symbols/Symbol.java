// Stand-in for coroutine internals: a named symbol, for Kotlin code, which may not use the library's internal one.
package symbols;

public final class Symbol {
    private final String symbol;

    public Symbol(String symbol) {
        this.symbol = symbol;
    }

    @Override
    public String toString() {
        // The bare name, where the coroutines Symbol wraps it in angle brackets.
        return symbol;
    }
}
