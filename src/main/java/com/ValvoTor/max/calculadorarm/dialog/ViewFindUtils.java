package com.ValvoTor.max.calculadorarm.dialog;

import android.view.View;

/**
 * Finds a child view by id, typed as the caller expects.
 */
public class ViewFindUtils {
    /**
     * The cast is unchecked, so a wrong T fails with ClassCastException where the result is
     * assigned, not here.
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> T find(View view, int id) {
        return (T) view.findViewById(id);
    }
}
