/*
 * Generic read accessor with one getValue method.
 */
package app.state;

/**
 * A value that can be read.
 */
public interface ReadableValue<T> {
    T getValue();
}
