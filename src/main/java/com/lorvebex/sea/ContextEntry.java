/*
 * Pairs a Context with a name; both public fields start as null.
 */
package com.lorvebex.sea;

import android.content.Context;

public class ContextEntry {
    public Context context;
    public String name;
    public ContextEntry() {
    }

}
