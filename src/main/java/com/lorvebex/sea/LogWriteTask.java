/*
 * Writes one formatted log line, plus an optional stack trace, by appending to the file from
 * Logger2.getLogFile, but only while Logger2.enabled is set. Each instance captures its level,
 * tag, format, arguments and throwable at construction, and run does all the file work, so it can
 * be handed to a background executor. Any failure, including a bad format string, is printed and
 * swallowed.
 */
package com.lorvebex.sea;

import android.os.Process;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Date;

public final class LogWriteTask implements Runnable
{
    public final int level;

    public final String tag;

    public final String format;

    public final Object[] args;

    public final Throwable throwable;

    public LogWriteTask(int level, String tag, String format, Object[] args, Throwable throwable)
    {
        this.level = level;
        this.tag = tag;
        this.format = format;
        this.args = args;
        this.throwable = throwable;
    }

    @Override
    public void run()
    {
        PrintWriter pw = null;
        try
        {
            if (!Logger2.enabled)
                return;
            // log file length <= 8M
            File file = Logger2.getLogFile();
            // Once the file passes 8 MiB (8,388,608 bytes) it is deleted, and the append writer
            // below recreates it, so older entries are lost rather than rotated.
            if (file.length() > 8 * 1024 * 1024)
                file.delete();
            pw = new PrintWriter(new FileWriter(file, true));
            // time pid-uid/? level/tag msg
            String msg = String.format(format, args);
            // Layout is time, then pid-uid, a literal question mark, level letter/tag and the
            // message. For example, pid 1234 and uid 10001 give 1234-10001/?.
            pw.println(String.format("%s %s-%s/%s %s/%s %s",
                    Logger2.dateFormat.format(new Date()), Process.myPid(), Process.myUid(), "?",
                    levelToStr(level), tag, msg));
            if (throwable != null)
            {
                throwable.printStackTrace(pw);
                // The blank line separates the stack trace from the next entry.
                pw.println();
            }
        } catch (Throwable t)
        {
            t.printStackTrace();
        } finally
        {
            if (pw != null)
                try
                {
                    pw.close();
                } catch (Throwable ignore)
                {
                }
        }
    }

    private static String levelToStr(int level)
    {
        switch (level)
        {
            case Log.VERBOSE:
                return "V";
            case Log.DEBUG:
                return "D";
            case Log.INFO:
                return "I";
            case Log.WARN:
                return "W";
            case Log.ERROR:
                return "E";
            case Log.ASSERT:
                return "A";
            default:
                // Levels outside Android's standard constants print as UNKNOWN instead of failing.
                return "UNKNOWN";
        }
    }
}
