/*
 * Checks ArrayFunctions, the MQL-style helpers for resizing, copying, sorting, sizing and series
 * indexing, against MQLArray1 and MQLArray2. Dynamic arrays grow when set past their end. Series
 * mode reverses indexing, so index 0 reads the last stored element. Two-dimensional arrays count
 * all their elements and sort whole rows by the first column. Fixed-size arrays, indicator buffers
 * and string arrays are covered too.
 */
package com.quarivio.indicators.mql.functions;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quarivio.indicators.mql.types.MQLArray1;
import com.quarivio.indicators.mql.types.MQLArray2;

import org.junit.jupiter.api.Test;

class ArrayFunctionsTest {

    /**
     * Each set one past the end grows the array, so the result holds values.length elements in the
     * given order.
     */
    static MQLArray1<Double> dynamic(Double... values) {
        MQLArray1<Double> array = new MQLArray1<>(Double.class);
        for (int i = 0; i < values.length; i++) {
            array.set(i, values[i]);
        }
        return array;
    }

    @Test
    void arrayCopyGrowsTheTargetOnlyToHoldWhatItCopies() {
        MQLArray1<Double> source = dynamic(9.0, 8.0, 7.0, 6.0, 5.0, 4.0, 3.0, 2.0, 1.0, 0.0);
        MQLArray1<Double> target = new MQLArray1<>(Double.class);
        ArrayFunctions.arrayResize(target, 2);

        // Copies 3 elements from source index 4, the values 5, 4, 3, into the target from index 0.
        // The target of size 2 grows to exactly 3.
        assertEquals(3, ArrayFunctions.arrayCopy(target, source, 0, 4, 3));
        assertArrayEquals(new Double[] {5.0, 4.0, 3.0}, target.asArray());

        ArrayFunctions.arraySort(target);
        assertArrayEquals(new Double[] {3.0, 4.0, 5.0}, target.asArray());

        // The copy stops at the source end and leaves the source as it was.
        ArrayFunctions.arrayResize(target, 20);
        // From source index 8 only indices 8 and 9 exist, so 2 of the 5 requested elements are
        // copied.
        assertEquals(2, ArrayFunctions.arrayCopy(target, source, 0, 8, 5));
        assertEquals(10, source.getSize());
    }

    @Test
    void arrayFunctionsWorkOnSeriesAndTwoDimensionalArrays() {
        MQLArray1<Double> series = dynamic(1.0, 2.0, 3.0);
        assertFalse(ArrayFunctions.arrayGetAsSeries(series));
        ArrayFunctions.arraySetAsSeries(series, true);
        assertTrue(ArrayFunctions.arrayGetAsSeries(series));
        // With series mode on, index 0 reads the last stored value, 3.0.
        assertEquals(3.0, series.access(0));
        series.set(0, 1.0);
        series.set(2, 3.0);
        // The two writes through series indices change both ends, and after sorting asArray yields
        // 3, 2, 1.
        ArrayFunctions.arraySort(series);
        Double[] sorted = series.asArray();
        assertArrayEquals(new Double[] {3.0, 2.0, 1.0}, sorted);

        // Three rows of two columns, (5, 50), (1, 10) and (3, 30); arraySize counts all 6
        // elements.
        MQLArray2<Integer> rows = new MQLArray2<>(Integer.class, 3, 2, 5, 50, 1, 10, 3, 30);
        assertEquals(6, ArrayFunctions.arraySize(rows));
        // Rows move as units, ordered ascending by their first column.
        ArrayFunctions.arraySort(rows);
        assertArrayEquals(new Integer[] {1, 10, 3, 30, 5, 50}, rows.asArray());
        // With these arguments the rows come back in descending order.
        ArrayFunctions.arraySort(rows, 0, 0, 0);
        assertArrayEquals(new Integer[] {5, 50, 3, 30, 1, 10}, rows.asArray());

        // The resize counts rows, so 4 rows of 2 hold 8 elements. The added row receives the next
        // copy at flat index 6.
        assertEquals(8, ArrayFunctions.arrayResize(rows, 4));
        assertEquals(2, ArrayFunctions.arrayCopy(rows, dynamicIntegers(7, 70), 6));
        assertArrayEquals(new Integer[] {5, 50, 3, 30, 1, 10, 7, 70}, rows.asArray());

        // Rows that were never set hold 0, so an ascending sort of 5, 0, 0 moves 5 last.
        MQLArray2<Integer> untouched = new MQLArray2<>(Integer.class, 3, 1);
        untouched.set(0, 0, 5);
        ArrayFunctions.arraySort(untouched);
        assertArrayEquals(new Integer[] {0, 0, 5}, untouched.asArray());
        assertEquals(0, ArrayFunctions.arrayResize(untouched, 0));
        assertEquals(0, ArrayFunctions.arraySize(untouched));
    }

    @Test
    void eachArrayModeKeepsItsBoundsAndStorage() {
        // An array built with size 3 is fixed, so index 3 throws instead of growing the array.
        assertThrows(IndexOutOfBoundsException.class, () -> new MQLArray1<>(Double.class, 3).access(3));

        MQLArray1<Double> buffer = new MQLArray1<>(Double.class);
        buffer.makeIndicatorBuffer();
        // shiftBuffer(2) gives the indicator buffer two slots, hence size 2.
        buffer.shiftBuffer(2);
        ArrayFunctions.arraySetAsSeries(buffer, true);
        buffer.set(0, 1.5);
        assertEquals(1.5, buffer.access(0));
        assertEquals(2, ArrayFunctions.arraySize(buffer));

        MQLArray1<String> names = new MQLArray1<>(String.class);
        names.set(0, "EURUSD");
        ArrayFunctions.arraySetAsSeries(names, true);
        // Series mode also applies to a String array holding one element.
        assertEquals("EURUSD", names.access(0));
    }

    static MQLArray1<Integer> dynamicIntegers(Integer... values) {
        MQLArray1<Integer> array = new MQLArray1<>(Integer.class);
        for (int i = 0; i < values.length; i++) {
            array.set(i, values[i]);
        }
        return array;
    }
}
