/*
 * Unit tests of MutableValueImpl, ReadOnlyValue and ReplayBuffer. The generation counts pin when
 * MutableValueImpl counts a change. The buffer tests read the raw buffer, size and minimum index
 * to pin growth and drop-oldest order.
 */
package app.state;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.eventloop.ScopeHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlinx.coroutines.GlobalScope;
import kotlinx.coroutines.channels.BufferOverflow;

import org.junit.Test;

public class StateTest {
    @Test
    public void mutableValueStoresReadsBackAndHoldsNull() {
        MutableValueImpl<String> value = new MutableValueImpl<>("a");
        value.setValue("b");
        assertEquals("b", value.getValue());
        value.setValue(null);
        assertNull(value.getValue());
        // test acts as a write and returns true.
        assertTrue(value.test("c"));
        assertEquals("c", value.getValue());
        // Three writes of different values end at generation 6.
        assertEquals(6, value.generation);
    }

    @Test
    public void equalValueLeavesGenerationAlone() {
        MutableValueImpl<String> value = new MutableValueImpl<>(null);
        value.setValue(null);
        value.setValue(null);
        assertEquals(2, value.generation);
        value.setValue("x");
        value.setValue(new String("x"));
        // Writing "x" then an equal but distinct "x" raises generation from 2 to only 4, so
        // equality and not identity decides.
        assertEquals(4, value.generation);
    }

    @Test
    public void readOnlyValueFollowsWrappedValue() {
        MutableValueImpl<Integer> value = new MutableValueImpl<>(1);
        // Reads go through to the wrapped value, so the view is not a snapshot.
        ReadOnlyValue<Integer> view = new ReadOnlyValue<>(value, new ScopeHolder(GlobalScope.INSTANCE));
        assertEquals(Integer.valueOf(1), view.getValue());
        value.setValue(2);
        assertEquals(Integer.valueOf(2), view.getValue());
    }

    private static List<Object> items(ReplayBuffer<?> b) {
        List<Object> out = new ArrayList<>();
        for (long i = b.getMinIndex(); i < b.getMinIndex() + b.size; i++) {
            // Slot is index AND (length − 1), which relies on lengths being powers of two. Index 5
            // with 4 slots reads slot 1.
            out.add(b.buffer[(int) i & b.buffer.length - 1]);
        }
        return out;
    }

    @Test
    public void replayBufferKeepsLastCapacityItemsInOrder() {
        ReplayBuffer<Integer> buffer = new ReplayBuffer<>(3, 0, BufferOverflow.DROP_OLDEST);
        for (int i = 1; i <= 2; i++) assertTrue(buffer.test(i));
        // Two stored items need only 2 slots. The array grows to 4 for the third item and stays
        // there while older items are dropped.
        assertEquals(2, buffer.buffer.length);
        for (int i = 3; i <= 7; i++) buffer.test(i);
        assertEquals(4, buffer.buffer.length);
        // Seven writes with capacity 3 leave only the last three, oldest first.
        assertEquals(Arrays.asList(5, 6, 7), items(buffer));
    }

    @Test
    public void zeroCapacityStoresNothing() {
        ReplayBuffer<Integer> buffer = new ReplayBuffer<>(0, 0, BufferOverflow.DROP_OLDEST);
        // With capacity 0 the write still reports true, but nothing is stored and no array is ever
        // allocated.
        assertTrue(buffer.test(1));
        assertEquals(0, buffer.size);
        assertNull(buffer.buffer);
    }
}
