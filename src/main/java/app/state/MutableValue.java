/*
 * Readable value that can also be set through a setter.
 */
package app.state;

public interface MutableValue<T> extends ReadableValue<T>, ValueTest<T> {
    @Override
    T getValue();

    void setValue(T value);
}
