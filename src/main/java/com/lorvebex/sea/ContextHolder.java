package com.lorvebex.sea;

import android.content.Context;

/**
 * Adds nothing to ContextBase; it only passes the context through.
 */
public class ContextHolder extends ContextBase {
    public ContextHolder(Context context) {
        super(context);
    }
}
