/*
 * Holds the channel code "c6" as a compile-time String constant.
 */
package com.lorvebex.sea;

public class StringConstants {

    public 	static final String CHANNEL = "c6";

}
