// Stand-in for coroutine internals: a named marker object.
package symbols;

public class Token {
    private final String name;

    public Token(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
