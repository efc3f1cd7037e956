package com.quarivio.indicators.mql.functions;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quarivio.indicators.mql.types.MQLArray1;
import com.quarivio.indicators.mql.types.MQLArray2;

import org.junit.jupiter.api.Test;

class ArrayFunctionsTest {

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

        assertEquals(3, ArrayFunctions.arrayCopy(target, source, 0, 4, 3));
        assertArrayEquals(new Double[] {5.0, 4.0, 3.0}, target.asArray());

        ArrayFunctions.arraySort(target);
        assertArrayEquals(new Double[] {3.0, 4.0, 5.0}, target.asArray());
    }

    @Test
    void arrayFunctionsWorkOnSeriesAndTwoDimensionalArrays() {
        MQLArray1<Double> series = dynamic(1.0, 2.0, 3.0);
        assertFalse(ArrayFunctions.arrayGetAsSeries(series));
        ArrayFunctions.arraySetAsSeries(series, true);
        assertTrue(ArrayFunctions.arrayGetAsSeries(series));
        assertEquals(3.0, series.access(0));

        MQLArray2<Integer> rows = new MQLArray2<>(Integer.class, 3, 2, 5, 50, 1, 10, 3, 30);
        assertEquals(6, ArrayFunctions.arraySize(rows));
        ArrayFunctions.arraySort(rows);
        assertArrayEquals(new Integer[] {1, 10, 3, 30, 5, 50}, rows.asArray());
        ArrayFunctions.arraySort(rows, 0, 0, 0);
        assertArrayEquals(new Integer[] {5, 50, 3, 30, 1, 10}, rows.asArray());

        assertEquals(8, ArrayFunctions.arrayResize(rows, 4));
        assertEquals(2, ArrayFunctions.arrayCopy(rows, dynamicIntegers(7, 70), 6));
        assertArrayEquals(new Integer[] {5, 50, 3, 30, 1, 10, 7, 70}, rows.asArray());
    }

    static MQLArray1<Integer> dynamicIntegers(Integer... values) {
        MQLArray1<Integer> array = new MQLArray1<>(Integer.class);
        for (int i = 0; i < values.length; i++) {
            array.set(i, values[i]);
        }
        return array;
    }
}
