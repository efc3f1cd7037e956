package com.quarivio.indicators.mql.functions;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.quarivio.indicators.mql.types.MQLArray1;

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
}
