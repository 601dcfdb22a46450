/*
 * Holds one value shared across threads. Reads go without a lock through a volatile field, and
 * writes are serialized on the object's monitor. Writing an equal value does nothing. A changed
 * value moves a generation counter so that only one writer at a time finishes the update, while
 * any concurrent writers just advance the counter.
 */
package app.state;

import kotlin.jvm.internal.Intrinsics;

import flowslots.SlotFlowBase;

import kotlinx.coroutines.flow.internal.NullSurrogateKt;
import kotlinx.coroutines.internal.Symbol;

/**
 * Holds one value. Null is stored as NullSurrogateKt.NULL and mapped back to null on read.
 */
public final class MutableValueImpl<T> extends SlotFlowBase<Object> implements MutableValue<T> {
    private volatile Object _state;
    /**
     * The counter is even when idle and odd while a writer finishes an update, and each concurrent
     * writer adds 2 so it stays odd.
     */
    public int generation;

    @Override
    public T getValue() {
        Symbol nullMarker = NullSurrogateKt.NULL;
        Object state = this._state;
        return state == nullMarker ? null : (T) state;
    }

    @Override
    public void setValue(T newState) {
        if (newState == null) {
            newState = (T) NullSurrogateKt.NULL;
        }
        int sequence;
        update: {
            synchronized (this) {
                // Equality uses equals, so an equal but distinct object is ignored, and so is
                // setting null twice.
                if (!Intrinsics.areEqual(_state, newState)) {
                    _state = newState;
                    sequence = generation;
                    // An odd generation marks an update in progress
                    if ((sequence & 1) == 0) {
                        sequence++;
                        generation = sequence;
                        break update;
                    }
                    // Another writer is mid-update, so adding 2 keeps the count odd and makes that
                    // writer loop once more, while this writer returns.
                    sequence += 2;
                    generation = sequence;
                }
                return;
            }
        }
        // Makes the counter even only if no writer changed it meanwhile. For example, sequence 1
        // with generation 3 becomes 3, and the next pass sets 4.
        while (true) {
            synchronized (this) {
                int current = generation;
                if (current == sequence) {
                    sequence++;
                    generation = sequence;
                    break;
                }
                sequence = current;
            }
        }
    }

    /**
     * The initial value is stored as given, without mapping null to the marker.
     */
    public MutableValueImpl(Object initialValue) {
        super();
        this._state = initialValue;
    }

    /**
     * Writes through setValue and always returns true.
     */
    @Override
    public boolean test(T value) {
        setValue(value);
        return true;
    }
}
