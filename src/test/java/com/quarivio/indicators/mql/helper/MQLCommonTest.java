/*
 * Checks MQLCommon.iMAOnArray, which averages array elements by SMA, EMA, SMMA or LWMA, and
 * MQLCommon.print. iMAOnArray takes the array, a total, the period, ma_shift, the method and a
 * shift, where shift 0 is the newest element in either indexing order.
 */
package com.quarivio.indicators.mql.helper;

import static com.quarivio.indicators.mql.constants.MqlConstants.MODE_EMA;
import static com.quarivio.indicators.mql.constants.MqlConstants.MODE_LWMA;
import static com.quarivio.indicators.mql.constants.MqlConstants.MODE_SMA;
import static com.quarivio.indicators.mql.constants.MqlConstants.MODE_SMMA;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.quarivio.indicators.mql.types.MQLArray1;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

class MQLCommonTest {

    /** 1, 2, … 10 in a dynamic array, the newest last. */
    static MQLArray1<Double> oneToTen() {
        MQLArray1<Double> array = new MQLArray1<>(Double.class);
        for (int i = 0; i < 10; i++) {
            array.set(i, i + 1.0);
        }
        return array;
    }

    @Test
    void iMAOnArrayAveragesTheNewestElementsByEachMethod() {
        MQLArray1<Double> array = oneToTen();
        // SMA at shift 0 averages the newest three, (8 + 9 + 10) / 3 = 9; shift 1 moves one back
        // to (7 + 8 + 9) / 3 = 8.
        assertEquals(9.0, MQLCommon.iMAOnArray(array, 0, 3, 0, MODE_SMA, 0), 1e-12);
        assertEquals(8.0, MQLCommon.iMAOnArray(array, 0, 3, 0, MODE_SMA, 1), 1e-12);
        // EMA runs from the oldest element with weight 2 / (3 + 1) = 0.5, giving 1, 1.5, 2.25,
        // 3.125, and so on, up to 9 + 2^-9 = 9.001953125 at the newest.
        assertEquals(9.001953125, MQLCommon.iMAOnArray(array, 0, 3, 0, MODE_EMA, 0), 1e-12);
        assertEquals(8.058527663465936, MQLCommon.iMAOnArray(array, 0, 3, 0, MODE_SMMA, 0), 1e-12);
        // LWMA gives the newest weight 3: (3 * 10 + 2 * 9 + 1 * 8) / 6 = 56 / 6.
        assertEquals(56.0 / 6, MQLCommon.iMAOnArray(array, 0, 3, 0, MODE_LWMA, 0), 1e-12);
        // total counts the oldest elements only, and ma_shift moves the line back.
        assertEquals(5.0, MQLCommon.iMAOnArray(array, 6, 3, 0, MODE_SMA, 0), 1e-12);
        // Total 6 leaves elements 1 to 6, so the line above averages 4, 5, 6 = 5. Here ma_shift 2
        // reads two further back, (6 + 7 + 8) / 3 = 7.
        assertEquals(7.0, MQLCommon.iMAOnArray(array, 0, 3, 2, MODE_SMA, 0), 1e-12);
        // Too few elements, a bad period or an unknown method give 0.
        assertEquals(0.0, MQLCommon.iMAOnArray(array, 0, 3, 0, MODE_SMA, 8), 0);
        // Shift 8 leaves only elements 1 and 2 for a period of 3; period 0 and the unknown method
        // 7 are the other cases.
        assertEquals(0.0, MQLCommon.iMAOnArray(array, 0, 0, 0, MODE_SMA, 0), 0);
        assertEquals(0.0, MQLCommon.iMAOnArray(array, 0, 3, 0, 7, 0), 0);

        // A series holds its newest element at shift 0, which is where shift 0 reads it.
        MQLArray1<Double> series = oneToTen();
        series.setTimeSeries(true);
        assertEquals(10.0, series.access(0));
        // The same SMA of 8, 9, 10 is read from series storage.
        assertEquals(9.0, MQLCommon.iMAOnArray(series, 0, 3, 0, MODE_SMA, 0), 1e-12);
        // In a series, total counts the newest elements.
        assertEquals(9.0, MQLCommon.iMAOnArray(series, 6, 3, 0, MODE_SMA, 0), 1e-12);
    }

    @Test
    void printJoinsItsArgumentsOnOneLine() {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // print writes to System.out, so the stream is swapped and then restored in finally even
        // if print throws.
        System.setOut(new PrintStream(printed, true));
        try {
            MQLCommon.print("RSI=", 55, " ", true, null);
        } finally {
            System.setOut(out);
        }
        // Arguments are joined with no separator, null is printed as the text null, and one line
        // separator ends the line.
        assertEquals("RSI=55 truenull" + System.lineSeparator(), printed.toString());
    }
}
