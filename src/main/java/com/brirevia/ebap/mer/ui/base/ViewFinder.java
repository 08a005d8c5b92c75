package com.brirevia.ebap.mer.ui.base;

import android.view.View;

/**
 * View lookup for list rows.
 */
public class ViewFinder {

    /**
     * The cast is unchecked: a wrong target type throws ClassCastException where the result is
     * assigned. An unknown id yields null.
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> T find(View parent, int id) {
        return (T) parent.findViewById(id);
    }

    public static <T extends View> T findView(View parent, int id) {
        return find(parent, id);
    }
}
