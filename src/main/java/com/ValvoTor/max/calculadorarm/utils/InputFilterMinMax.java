package com.ValvoTor.max.calculadorarm.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Refuses any edit whose resulting text is not a whole number between min and max, both included.
 * Clearing the field is always allowed.
 */
public class InputFilterMinMax implements InputFilter {
    private int min, max;

    /**
     * Both bounds must parse as integers, or the constructor throws NumberFormatException.
     */
    public InputFilterMinMax(String min, String max) {
        this.min = Integer.parseInt(min);
        this.max = Integer.parseInt(max);
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // This is the text the field would hold after the edit: the kept prefix, then the new
        // characters, then the kept suffix. Typing "3" after "1" gives "13".
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        // Without this, deleting the last digit would be refused, because "" does not parse.
        if (result.equals("")) return null;
        try {
            int input = Integer.parseInt(result);
            if (input >= min && input <= max) return null;
        } catch (NumberFormatException e) {
            // Not a number: refused below.
        }
        // Returning "" drops the edit, while null keeps it as typed. Each keystroke is checked on
        // its own, so a number whose first digits fall below min cannot be typed.
        return "";
    }
}
