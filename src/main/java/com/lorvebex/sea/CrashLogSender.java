/*
 * When run, optionally starts a crash log clean task, then in the background collects crash log
 * files by suffix from the directory named by AppConfig.channel. The files are sorted by name and
 * each is handed to sendThenDeleteCrashLog.
 */
package com.lorvebex.sea;

import com.ixnetec.sdk.WxgzHellper;
import org.xutils.x;

import java.io.File;
import java.util.Arrays;

/**
 * 崩溃日志发送
 */
public class CrashLogSender implements Runnable
{
    public CrashLogSender(DefaultExceptionHandlerWrapper.Callback listener)
    {

    }

    @Override
    public void run()
    {
        // Cleanup is started as its own task, so it runs alongside the send pass below with no
        // ordering between them.
        if (WxgzHellper.getInstance().isUseLocalData())
        {
            x.task().start(new CrashLogCleanTask());
        }
        // 发送未发送完成的日志

        x.task().run(new Runnable()
        {
            @Override public void run()
            {
                String[] suffixes = {"java.xcrash", ".native.xcrash", ".anr.xcrash"};
                SuffixFileFilter filter = new SuffixFileFilter(suffixes);
                // The log directory comes from AppConfig.channel; a null value, a missing path or
                // a non-directory gives an empty list and sends nothing.
                String logDirectoryPath = AppConfig.channel;
                File[] list;
                if (null == logDirectoryPath)
                {
                    list = new File[0];
                } else
                {
                    File f = new File(logDirectoryPath);
                    if (f.exists() && f.isDirectory())
                    {
                        list = f.listFiles(filter);
                        // listFiles returns null on an I/O error, which is replaced with an empty
                        // array so the sort and loop still work.
                        if (list == null) list = new File[0];
                        // Sorting by file name fixes the order in which pending logs are sent.
                        Arrays.sort(list, new FileNameComparator());
                    } else
                    {
                        list = new File[0];
                    }
                }

                for (File file: list)
                    WxgzHellper.getInstance().sendThenDeleteCrashLog(file.getAbsolutePath(),null);
            }
        });
    }
}
