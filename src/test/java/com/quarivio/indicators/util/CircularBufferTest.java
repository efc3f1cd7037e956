/*
 * Exercises a fixed-capacity ring buffer whose shifts count back from the newest element and whose
 * toString lists the oldest first.
 */
package com.quarivio.indicators.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class CircularBufferTest {

    @Test
    void keepsTheNewestElementsAndInsertsBehindAShift() {
        CircularBuffer<Integer> buffer = new CircularBuffer<>(4);
        assertNull(buffer.get(0));
        for (int i = 1; i <= 6; i++) {
            buffer.add(i);
        }
        // Capacity 4 after six adds keeps 3 to 6, while added() still counts all six.
        assertEquals("[3, 4, 5, 6]", buffer.toString());
        assertEquals(4, buffer.size());
        assertEquals(6, buffer.added());
        assertEquals(6, buffer.get(CircularBuffer.LATEST));

        // Across the wrap: 45 goes just behind shift 1, and the oldest element drops out.
        buffer.add(1, 45);
        // 45 becomes shift 2, and 3, the oldest, is dropped.
        assertEquals("[4, 45, 5, 6]", buffer.toString());
        // Shift 3 holds 4, so the buffer becomes [40, 45, 5, 6].
        buffer.set(3, 40);
        // Sorting runs from the oldest shift to the newest, across the end of the array.
        buffer.sort(0, 3, false);
        // With false the values fall from the oldest shift to the newest.
        assertEquals("[45, 40, 6, 5]", buffer.toString());
        buffer.sort(0, 3, true);
        assertEquals("[5, 6, 40, 45]", buffer.toString());

        assertThrows(IllegalArgumentException.class, () -> buffer.get(4));
        CircularBuffer<Integer> halfFull = new CircularBuffer<>(4);
        halfFull.add(1);
        halfFull.add(2);
        halfFull.add(0, 3);
        // The buffer is not full, so inserting behind shift 0 only grows it to three.
        assertEquals("[1, 3, 2]", halfFull.toString());
        // A three-element buffer has no shift 3.
        assertThrows(IllegalArgumentException.class, () -> halfFull.add(3, 9));
        assertThrows(IllegalArgumentException.class, () -> new CircularBuffer<Integer>(0));
    }
}
