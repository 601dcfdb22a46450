/*
 * Single-method interface for handing over a value and getting a boolean result.
 */
package app.state;

public interface ValueTest<T> {
    boolean test(T value);
}
