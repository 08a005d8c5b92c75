/*
 * A mutable box for one boolean value that can be shared and changed by reference.
 */
package com.lorvebex.sea;

/**
 * 布尔持有者。
 */
public class BooleanHolder {

    public boolean value;

}
