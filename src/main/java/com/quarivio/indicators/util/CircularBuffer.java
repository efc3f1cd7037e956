/*
 * Fixed-capacity ring buffer where elements are addressed by shift, counting back from the latest
 * (shift 0). head marks the latest slot and added counts every insertion, so calculateIndex can
 * map any shift to an array slot. Once the buffer is full, add overwrites the oldest element, and
 * add with a shift inserts into the middle by moving newer elements one slot forward. sort orders
 * a range of shifts in place, going through a temporary array when the range wraps past the array
 * end.
 */
package com.quarivio.indicators.util;

import java.util.Arrays;

public class CircularBuffer<T> {

    public final static int LATEST = 0;
    public final static int PREVIOUS = 1;

    private T[] buffer;
    private int head;
    /**
     * Counts all insertions ever made, not the current size; it grows past capacity once old
     * elements have been overwritten.
     */
    private int added;

    public CircularBuffer(int size) {
        if (size <= 0)
            throw new IllegalArgumentException("Size of buffer must be greater than zero");

        this.buffer = (T[]) new Object[size];
        // -1 means nothing has been added yet; the first add moves head to slot 0.
        this.head = -1;
        this.added = 0;
    }

    public void add(T element) {
        this.head = (this.head + 1) % this.buffer.length;
        this.buffer[this.head] = element;
        this.added++;
    }

    public void add(int shift, T element) {
        this.validateShift(shift);

        int index = this.calculateIndex(shift);
        // Compares the array index with the insertion count, so an insert into an empty buffer
        // always throws.
        if (index >= this.added)
            throw new IllegalArgumentException("It's not allowed to add new element leaving empty spaces");

        // When the buffer has wrapped and the target slot lies after head, start at head + length
        // so i can count down across the array end. For example, with length 4, head 1 and index
        // 3, i runs 5, 4, 3 and moves slots 1→2, 0→1 and 3→0.
        int init = this.head < index && this.added > this.buffer.length ?
                this.head + this.buffer.length :
                this.head;

        // Each element from head back to index moves one slot newer; the slot after head is
        // overwritten, which drops the oldest element when full.
        for (int i = init; i >= index; i--) {
            int oldPosition = (i % this.buffer.length);
            int newPosition = ((i + 1) % this.buffer.length);
            this.buffer[newPosition] = this.buffer[oldPosition];
        }

        this.buffer[index] = element;
        this.head = (this.head + 1) % this.buffer.length;
        this.added++;
    }

    public T get(int shift) {
        this.validateShift(shift);

        int index = this.calculateIndex(shift);
        return this.buffer[index];
    }

    public void set(int shift, T value) {
        this.validateShift(shift);

        int index = this.calculateIndex(shift);
        this.buffer[index] = value;
    }

    /**
     * Arrays.sort on an Object array needs mutually Comparable elements; ascending runs from the
     * older shift to the newer one.
     */
    public void sort(int fromShift, int toShift, boolean ascending) {
        this.validateShift(fromShift);
        this.validateShift(toShift);
        // A larger shift is older, so after this swap fromIndex is the older end of the range.
        if (fromShift < toShift) {
            int swap = fromShift;
            fromShift = toShift;
            toShift = swap;
        }

        int fromIndex = this.calculateIndex(fromShift);
        int toIndex = this.calculateIndex(toShift);
        if (fromIndex <= toIndex) {
            Arrays.sort(this.buffer, fromIndex, toIndex + 1);
            if (!ascending)
                this.reverse(buffer, fromIndex, toIndex);

        } else {
            // The range wraps around the end of the array: sort a contiguous copy
            int count = fromShift - toShift + 1;
            T temp[] = (T[]) new Object[count];
            // For example, with length 5, head 1 and shifts 3 to 0: fromIndex 3, toIndex 1, count
            // 4 and firstCount 2, so temp receives slots 3, 4, 0, 1.
            int firstCount = this.buffer.length - fromIndex;
            System.arraycopy(this.buffer, fromIndex, temp, 0, firstCount);
            System.arraycopy(this.buffer, 0, temp, firstCount, toIndex + 1);
            Arrays.sort(temp);
            if (!ascending)
                reverse(temp, 0, count - 1);

            System.arraycopy(temp, 0, this.buffer, fromIndex, firstCount);
            System.arraycopy(temp, firstCount, this.buffer, 0, toIndex + 1);
        }
    }

    public boolean isEmpty() {
        return head == -1;
    }

    public int size() {
        // Capped at capacity because overwritten elements are gone.
        return this.added > this.buffer.length ?
                this.buffer.length :
                this.added;
    }

    public int added() {
        return this.added;
    }

    @Override
    public String toString() {
        int size = this.size();
        // Lists from oldest to latest.
        String s = (size > 0) ? this.get(size - 1).toString() : "";
        for (int i = size-2; i >= 0; i--) {
            s += ", " + this.get(i).toString();
        }
        return "[" + s + "]";
    }

    private void validateShift(int shift) {
        // Only the upper bound is checked.
        if (shift >= this.buffer.length)
            throw new IllegalArgumentException("Shift (" + shift + ") must be smaller than the size of the buffer (" + this.buffer.length + ")");
    }

    // Shift 0 is the latest element, counting backwards from head
    private int calculateIndex(int shift) {
        return (this.buffer.length + this.head - shift) % this.buffer.length;
    }

    private void reverse(T[] array, int fromIndex, int toIndex) {
        // Swaps pairs inward from both ends; for an odd-length range the middle element stays put.
        int length = (toIndex - fromIndex + 1) / 2;
        for (int i = 0; i < length; i++) {
            int index1 = fromIndex + i;
            int index2 = toIndex - i;
            T temp = array[index1];
            array[index1] = array[index2];
            array[index2] = temp;
        }
    }
}
