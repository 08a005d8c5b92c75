package com.lorvebex.sea;

import android.content.Context;
import android.text.TextUtils;

import com.bridalix.drisk.ProcFile;
import com.ixnetec.sdk.Tracker;
import com.ixnetec.sdk.WxgzHellper;
import com.ixnetec.sdk.entity.RequestCrashBean;

/**
 * 解析 ANR trace 文件：取出本进程的部分，作为崩溃（类型 16）上报。
 */
public class AnrHandler {
    public String lastTrace;

    public static void handleTrace(AnrHandler handler, String tracePath) {
        Context context = WxgzHellper.getInstance().getContext();
        // Does nothing before init, or while appCollapse is not a configured event.
        if (context == null || !WxgzHellper.checkEvent("/publicLog/appCollapse")) return;
        String trace = ProcFile.readFile(tracePath);
        int pid = android.os.Process.myPid();
        // The trailing space keeps pid 12 from matching the section for pid 123.
        int start = trace.indexOf("----- pid " + pid + " ");
        if (start < 0) return;
        int end = trace.indexOf("----- end " + pid + " -----", start);
        // A section with no end marker runs to the end of the file.
        String mine = end < 0 ? trace.substring(start) : trace.substring(start, end);
        // A section identical to the last one sent is not sent again.
        if (TextUtils.isEmpty(mine) || mine.equals(handler.lastTrace)) return;
        handler.lastTrace = mine;
        RequestCrashBean bean = new RequestCrashBean();
        bean.crashTime = String.valueOf(System.currentTimeMillis());
        bean.exceptionName = "ANR";
        bean.message = tracePath;
        // The stack trace is capped at 10000 characters.
        bean.stackTrace = mine.length() > 10000 ? mine.substring(0, 10000) : mine;
        Tracker.uploadCrash(context, ConfigUtil.getConfigKey(), bean);
    }
}
