/*
 * Checks the Calculator's arithmetic and the reps filter without any screen: getRmWeight takes
 * weight and reps as strings plus seven formula flags and returns twelve weights, where index r -
 * 1 holds the r-rep maximum, and getRmPercentage turns them into percentages of the first.
 */
package com.ValvoTor.max.calculadorarm;

import android.text.SpannableStringBuilder;

import com.ValvoTor.max.calculadorarm.utils.InputFilterMinMax;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The rules under the calculator: the formulas, their average and the reps filter. */
@RunWith(RobolectricTestRunner.class)
public class CalculatorRulesTest {
    private final Calculator calculator = new Calculator(RuntimeEnvironment.getApplication());

    /**
     * Seven flags, one per formula index 0 to 6, with only the given ones set.
     */
    private static ArrayList<Boolean> only(int... formulas) {
        ArrayList<Boolean> flags = new ArrayList<>(Arrays.asList(false, false, false, false, false, false, false));
        for (int f : formulas) flags.set(f, true);
        return flags;
    }

    @Test
    public void eachFormulaGivesItsOwnOneRepMax() {
        double[] expected = {117.46, 112.51, 116.67, 119.01, 112.5, 116.58, 113.71};
        for (int f = 0; f < 7; f++) {
            assertEquals("formula " + f, expected[f], calculator.getRmWeight("100", "5", only(f))[0], 0.01);
        }
        double[] epley = calculator.getRmWeight("100", "5", only(2));
        assertEquals(106.06, epley[2], 0.01);
        // Index 11 is the 12-rep weight from formula 0.
        assertEquals(91.62, calculator.getRmWeight("100", "5", only(0))[11], 0.01);
    }

    @Test
    public void selectedFormulasAreAveragedAndTheLiftedRepsKeepTheirWeight() {
        double[] weights = calculator.getRmWeight("100", "5", only(1, 2));
        // Formulas 1 and 2 are averaged: (112.51 + 116.67) / 2 = 114.59, while index 4, the five
        // reps actually lifted, stays 100.
        assertEquals(114.59, weights[0], 0.01);
        assertEquals(100.0, weights[4], 0);
        double[] percentages = calculator.getRmPercentage(weights);
        assertEquals(100.0, percentages[0], 0);
        // Index 4 is 100 / 114.59 × 100, about 87.3 %.
        assertEquals(100 * 100 / weights[0], percentages[4], 1e-9);

        double[] single = calculator.getRmWeight("100", "1", only(2));
        assertEquals(100.0, single[0], 0);
        assertEquals(93.75, single[1], 0.01);
        assertNull(calculator.getRmWeight("", "5", null));
        assertNull(calculator.getRmWeight("100", "", null));
    }

    private CharSequence type(String before, String typed) {
        SpannableStringBuilder dest = new SpannableStringBuilder(before);
        // Simulates typing at the end of the field: dstart and dend both sit at the old length.
        return new InputFilterMinMax("1", "12").filter(typed, 0, typed.length(), dest, dest.length(), dest.length());
    }

    @Test
    public void repsFilterKeepsOneToTwelve() {
        assertNull(type("", "1"));
        assertNull(type("1", "2"));
        // "1" then "3" would make 13, above 12, and "-" fails to parse; both are refused with an
        // empty string.
        assertEquals("", type("1", "3").toString());
        assertEquals("", type("", "0").toString());
        assertEquals("", type("", "-").toString());
        SpannableStringBuilder dest = new SpannableStringBuilder("7");
        // Deleting the only character leaves an empty field, which is allowed.
        assertNull(new InputFilterMinMax("1", "12").filter("", 0, 0, dest, 0, 1));
    }
}
