/*
 * Ring buffer that keeps the most recent capacity items written through test and drops the oldest
 * once full. Items sit at long positions counted from the smaller of head and tail, masked into an
 * array whose length stays a power of two. writeItem places each item after the occupied slots,
 * growBuffer doubles the array and copies the items, and dropHead clears the oldest slot and
 * advances the indices.
 */
package app.state;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.jvm.internal.Intrinsics;

import flowslots.SlotFlowBase;

import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.internal.AbstractSharedFlowKt;

public final class ReplayBuffer<T> extends SlotFlowBase<Object> implements ValueTest<T> {
    public final int capacity;
    public long head;
    public Object[] buffer;
    public long tail;
    public int size;
    public final int extraCapacity;
    public int pending;

    @Override
    public boolean test(T item) {
        Continuation<Unit>[] emitters = AbstractSharedFlowKt.EMPTY_RESUMES;
        synchronized (this) {
            // With a capacity of zero nothing is kept, and the item is accepted and discarded.
            if (capacity != 0) {
                writeItem(item);
                int newSize = ++size;
                // With capacity 2, for example, a third write makes size 3, so the oldest item is
                // dropped and size returns to 2.
                if (newSize > capacity) {
                    dropHead();
                }
                // Sets tail to the position just past the newest kept item.
                tail = getMinIndex() + size;
            }
        }
        for (Continuation<Unit> emitter : emitters) {
            if (emitter == null) continue;
            emitter.resumeWith(Unit.INSTANCE);
        }
        return true;
    }

    public final void dropHead() {
        Object[] objects = this.buffer;
        Intrinsics.checkNotNull(objects);
        // The mask keeps the index in range: with length 4, index 5 maps to slot 1.
        int idx = (int) getMinIndex() & objects.length - 1;
        objects[idx] = null;
        --size;
        long newHead = getMinIndex() + 1L;
        // Neither head nor tail may stay below the new oldest position.
        if (head < newHead) {
            head = newHead;
        }
        if (tail < newHead) {
            tail = newHead;
        }
    }

    public final void writeItem(Object item) {
        Object[] buf;
        int newSize = size;
        // This local counts the occupied slots, size plus pending, which is also the new item's
        // offset from the oldest position.
        int capacity = newSize + pending;
        if (buffer == null) {
            // The first write allocates two slots.
            buf = growBuffer(null, 0, 2);
        } else if (capacity >= (buf = buffer).length) {
            buf = growBuffer(buf, capacity, buf.length * 2);
        }
        // The buffer is a ring whose length is a power of two
        buf[(int) (getMinIndex() + (long) capacity) & buf.length - 1] = item;
    }

    public final Object[] growBuffer(Object[] curBuffer, int curSize, int newCapacity) {
        // Doubling past Integer.MAX_VALUE produces a non-positive length, which is rejected here.
        if (newCapacity <= 0) {
            throw new IllegalStateException("Buffer size overflow");
        }
        Object[] newBuffer = new Object[newCapacity];
        // The new array becomes the live buffer before the items are copied into it.
        buffer = newBuffer;
        if (curBuffer == null) return newBuffer;
        long minIndex = getMinIndex();
        int i = 0;
        while (i < curSize) {
            // Each item keeps its position and is re-masked for the larger array, so index 5 moves
            // from slot 1 of 4 to slot 5 of 8.
            long index = minIndex++;
            newBuffer[(int) index & newBuffer.length - 1] = curBuffer[(int) index & curBuffer.length - 1];
            ++i;
        }
        return newBuffer;
    }

    public final long getMinIndex() {
        return Math.min(tail, head);
    }

    /**
     * The buffer starts unallocated, and the first write creates it.
     */
    public ReplayBuffer(int capacity, int extraBufferCapacity, BufferOverflow onBufferOverflow) {
        super();
        this.capacity = capacity;
        this.extraCapacity = extraBufferCapacity;
    }
}
