/*
 * Reports whether any Unix domain socket listed in /proc/net/unix has a name containing one of a
 * fixed set of lower-case markers. It runs cat in a child process, reads all of its output into a
 * string, then tests each line against every marker and returns true on the first hit. A failure
 * to run or read leaves the output empty, and the result is false.
 */
package com.lorvebex.sea;

import android.text.TextUtils;

import java.io.InputStreamReader;

public class SuspiciousSocketDetector
{
    public static final String tag = "b4";

    /**
     * Entries must stay lower case, because each line is lower-cased before the contains test.
     */
    public static final String[] SUSPICIOUS_NAMES = new String[] { "stfservice",
            "stfagent", "minitouch", "minirev", "atx-agent", "hermesagent", "virjar",
            "sekiro", "sonic", "com.cyjh.mobileanjianen.event.localserver" };

    public static boolean hasSuspiciousSocket()
    {
        String resultStr = "";
        try
        {
            Process process = Runtime.getRuntime().exec("cat /proc/net/unix");
            final InputStreamReader inStream = new InputStreamReader(process.getInputStream());
            final StringBuilder outStream = new StringBuilder();
            final char[] buffer = new char[1024];
            for (int next = -1; (next = inStream.read(buffer, 0, buffer.length)) != -1; )
            {
                outStream.append(buffer, 0, next);
            }
            // Waiting only after the output is fully drained keeps the child from blocking on a
            // full pipe.
            process.waitFor();
            process.exitValue();
            resultStr = outStream.toString();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        if (resultStr == null || TextUtils.isEmpty(resultStr) || "null".equalsIgnoreCase(resultStr))
        {

        } else
        {
            final String[] socketsLine = resultStr.split("\n");
            for (int i = 0; i < socketsLine.length; i++)
            {
                final String socketLine = socketsLine[i];
                for (String socketName : SUSPICIOUS_NAMES)
                {
                    // This is a substring match, so a socket named @minitouch_1 matches minitouch.
                    if (socketLine.toLowerCase().contains(socketName))
                    {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
