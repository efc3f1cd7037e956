/*
 * Checks the MQL conversion and math helpers and the Utils rounding functions on fixed inputs.
 */
package com.quarivio.indicators.mql.helper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quarivio.indicators.util.Utils;

import org.junit.jupiter.api.Test;

class MQLFunctionsTest {

    @Test
    void conversionsRoundingAndNumberHelpersFollowMql() {
        assertEquals("42", MQLConversionFunctions.integerToString(42));
        // Pads 5 to width 4 with the given fill character.
        assertEquals("0005", MQLConversionFunctions.integerToString(5, 4, '0'));
        assertEquals("3.14", MQLConversionFunctions.doubleToString(3.14159, 2));
        // A negative digit count switches to exponent form with that many mantissa decimals.
        assertEquals("1.23E4", MQLConversionFunctions.doubleToString(12345.678, -2));
        assertEquals(1.235, MQLConversionFunctions.normalizeDouble(1.23456, 3), 0);

        assertTrue(MQLHelper.toBoolean(2));
        assertFalse(MQLHelper.toBoolean(0.0));
        assertEquals(1, MQLHelper.toNumber(true));
        assertEquals(1.5, MQLMath.mod(7.5, 2.0), 0);
        // The remainder takes the sign of the dividend, as Java's % does.
        assertEquals(-1, MQLMath.mod(-7, 3));
        int random = MQLMath.rand();
        assertTrue(random >= 0 && random <= 32767);

        // 1.25E-3 is 0.00125, five decimals; 1.5E3 is 1500, none; surrounding spaces are ignored.
        assertEquals(5, Utils.parseFractionDigits("1.25E-3"));
        assertEquals(0, Utils.parseFractionDigits("1.5E3"));
        assertEquals(4, Utils.parseFractionDigits(" 0.0001 "));
        assertEquals(1.23457, Utils.round5(1.234567), 0);
        assertEquals(-3.0, Utils.roundHalfAwayFromZero(-2.5, 0), 0);
        // 2.675 rounds to 2.68 even though the nearest double lies just below 2.675.
        assertEquals(2.68, Utils.roundHalfAwayFromZero(2.675, 2), 0);
    }
}
