/*
 * Read-only wrapper that forwards getValue to another value, without exposing a setter; the scope
 * argument is not kept.
 */
package app.state;

import app.eventloop.ScopeHolder;

public final class ReadOnlyValue<T> implements ReadableValue<T> {
    public final ReadableValue<T> delegate;

    @Override
    public T getValue() {
        return this.delegate.getValue();
    }

    public ReadOnlyValue(ReadableValue<? extends T> readableValue, ScopeHolder scopeHolder) {
        this.delegate = (ReadableValue<T>) readableValue;
    }
}
