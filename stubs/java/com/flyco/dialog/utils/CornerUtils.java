/*
 * Stand-in for FlycoDialog's CornerUtils (not served by any registry here), written from this
 * project's callers.
 */
package com.flyco.dialog.utils;

import android.graphics.drawable.GradientDrawable;

public class CornerUtils {
    /** A solid background of the given colour with rounded corners of the given radius in px. */
    public static GradientDrawable cornerDrawable(int color, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        return drawable;
    }
}
