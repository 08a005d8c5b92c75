/*
 * Stores only the constructor's type argument, as name; direction and address are dropped.
 */
package com.lorvebex.sea;

public class NamedValue {
    public String name;

    public NamedValue(int direction, String type, String address) {
        name = type;
    }
}
