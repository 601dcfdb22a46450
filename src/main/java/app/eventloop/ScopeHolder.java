/*
 * Immutable wrapper for a single CoroutineScope. StateTest passes one to ReadOnlyValue.
 */
package app.eventloop;

import kotlinx.coroutines.CoroutineScope;

/**
 * Holds the coroutine scope a value belongs to.
 */
public final class ScopeHolder {
    public final CoroutineScope scope;

    public ScopeHolder(CoroutineScope scope) {
        this.scope = scope;
    }
}
