/*
 * Shared static state: a set of report hashes and a linked queue of pending JSON reports.
 */
package com.lorvebex.sea;

import java.util.HashSet;
import java.util.LinkedList;

import org.json.JSONObject;

public class ReportQueue {
    public static HashSet<String> reportedHashes = new HashSet<>();
    public static LinkedList<JSONObject> pendingReports = new LinkedList<>();

    public static class Placeholder { }
}
