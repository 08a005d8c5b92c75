/*
 * Holds process-wide static state: a boolean set through setFlag, which returns the stored value,
 * and a shared mutable string list.
 */
package com.lorvebex.sea;

import java.util.ArrayList;
import java.util.List;

public class GlobalFlags
{
    public static final String TAG = "b5";

    public static boolean flag;

    public static List<String> strings = new ArrayList<>();

    public static boolean setFlag(boolean flag)
    {
        GlobalFlags.flag = flag;
        return flag;
    }
}
