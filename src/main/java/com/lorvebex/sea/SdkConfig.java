/*
 * Holds the SDK key constant "e6" for other classes.
 */
package com.lorvebex.sea;

public class SdkConfig
{
    public static final String SDK_KEY = "e6";

}
