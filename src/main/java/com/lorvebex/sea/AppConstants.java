/*
 * Holds a fixed version tag and a mutable, shared last-report timestamp.
 */
package com.lorvebex.sea;

public class AppConstants {
    public static final String versionTag = "h4";
    public static long lastReportTime;
}
