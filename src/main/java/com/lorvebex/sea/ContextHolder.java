package com.lorvebex.sea;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * Adds nothing to ContextWrapper; it only passes the context through.
 */
public class ContextHolder extends ContextWrapper {
    public ContextHolder(Context context) {
        super(context);
    }
}
