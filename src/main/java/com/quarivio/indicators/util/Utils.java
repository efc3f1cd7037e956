/*
 * Number helpers that count the decimal places in a numeric string and round doubles, each traced
 * as a New Relic dispatcher transaction.
 */
package com.quarivio.indicators.util;

import com.newrelic.api.agent.Trace;

public class Utils {

    @Trace(dispatcher=true)
    public static int parseFractionDigits(String input) {
        String decimalNumber = input.trim();
        int dotIndex = decimalNumber.indexOf(".");
        // Only an uppercase E is recognised as the exponent marker.
        int exponentIndex = decimalNumber.indexOf("E");

        int fractionDigits;
        if (dotIndex < 0)
            fractionDigits = 0;
        else if (exponentIndex < 0)
            fractionDigits = decimalNumber.length() - (dotIndex + 1);
        else
            fractionDigits = exponentIndex - (dotIndex + 1);

        int exponent;
        if (exponentIndex >= 0)
            exponent = Integer.parseInt(decimalNumber.substring(exponentIndex + 1));
        else
            exponent = 0;

        // For example, "1.25E-3" has 2 digits before the exponent, and 2 - (-3) gives 5, as in
        // 0.00125; "1.5E3" gives 1 - 3 = -2, which is clamped to 0.
        fractionDigits -= exponent;
        if (exponent > 0 && fractionDigits < 0)
            fractionDigits = 0;

        return fractionDigits;
    }

    @Trace(dispatcher=true)
    public static double round5(double d) {
        // Ties round toward positive infinity, for example 0.123456 becomes 0.12346.
        return Math.floor(d * 100000 + 0.5) / 100000.0;
    }

    @Trace(dispatcher=true)
    public static double roundHalfAwayFromZero(double number, int fractionDigits) {
        double multiplier = Math.pow(10, fractionDigits);
        double rounded;
        if (number >= 0) {
            // The long cast truncates toward zero, so adding ±0.5 first rounds halves away from
            // zero: 2.5 becomes 3 and -2.5 becomes -3.
            rounded = (long) (number * multiplier + 0.5) / multiplier;

        } else {
            rounded = (long) (number * multiplier - 0.5) / multiplier;
        }

        return rounded;
    }
}
