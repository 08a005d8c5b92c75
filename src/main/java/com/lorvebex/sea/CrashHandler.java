/*
 * Handles uncaught exceptions by first building a crash report when possible, then passing the
 * exception on and ending the process. A report is built only when a context exists and either the
 * appCollapse event check passes or the certificate check fails. It gathers the buffered user
 * steps, the stack trace, the message, a logcat capture capped at 10000 characters and the
 * exception class, then serializes and 3DES-encrypts them and queues the result through
 * CrashService. Afterwards the saved defaultHandler runs if set, the thread sleeps three seconds
 * and the process is killed.
 */
package com.lorvebex.sea;

import android.content.Context;
import android.text.TextUtils;

import com.ixnetec.sdk.WxgzHellper;
import com.ixnetec.sdk.entity.RequestCrashBean;
import com.ixnetec.sdk.entity.UserStep;
import com.ixnetec.sdk.service.CrashService;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    public static final String TAG = "ad";
    /**
     * This is called after the report when it is not null; nothing in this class sets it.
     */
    public Thread.UncaughtExceptionHandler defaultHandler;


    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        if (ex != null) {
            ex.printStackTrace();
            Context context = WxgzHellper.getInstance().getContext();
            if (context == null) {
                Logger2.log(TAG,"context is null");
            } else {
                boolean report = WxgzHellper.checkEvent("/publicLog/appCollapse");
                // A failed certificate check forces a report even when the event check is off.
                if (report || !AppCertificate.isValid(context)) {
                    RequestCrashBean rcb = new RequestCrashBean();
                    rcb.crashTime = String.valueOf(System.currentTimeMillis());
                    UserStepList userStepList = UserStepList.UserStepHolder.INSTANCE;
                    // The steps are copied, then the shared list is cleared, so a later report
                    // does not repeat them.
                    ArrayList<UserStep> userSteps = new ArrayList<>(userStepList.steps);
                    userStepList.steps.clear();
                    rcb.userSteps = userSteps;
                    StringWriter sw = new StringWriter();
                    PrintWriter pw = new PrintWriter(sw);
                    ex.printStackTrace(pw);
                    pw.close();
                    rcb.stackTrace = sw.toString();
                    rcb.message = ex.getMessage();
                    int pid = android.os.Process.myPid();
                    StringBuilder logSnapshot = new StringBuilder();
                    logSnapshot.append("logcat:\n");
                    // Buffers are read in the order main, system, events, each with its own count
                    // and level letter, and all are filtered by this process's pid.
                    ReportUtils.appendLogcatTail(pid, logSnapshot, "main", 100, 'D');
                    ReportUtils.appendLogcatTail(pid, logSnapshot, "system", 50, 'W');
                    ReportUtils.appendLogcatTail(pid, logSnapshot, "events", 50, 'I');
                    logSnapshot.append("\n");
                    rcb.logcat = logSnapshot.toString();
                    // The capture is cut to its first 10000 characters, so the main-buffer part is
                    // kept and later parts are lost first.
                    if (rcb.logcat.length() > 10000) {
                        rcb.logcat = rcb.logcat.substring(0, 10000);
                    }
                    rcb.exceptionName = ex.getClass().getName();
                    ReportUtils.fillCrashReport(context, rcb, "4");
                    String allKey = ConfigUtil.getConfigKey();
                    String json = ReportUtils.buildCrashJson(context, rcb);
                    String encryptRequestEntity3Des = null;
                    if (json != null) {
                        encryptRequestEntity3Des = ReportUtils.encrypt3Des(json);
                    }
                    // A null or empty ciphertext, including the case where json was null, means
                    // nothing is queued.
                    if (!TextUtils.isEmpty(encryptRequestEntity3Des)) {
                        CrashService.enqueueCrash(context, allKey, encryptRequestEntity3Des, null);
                    }
                }
            }
        }
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }

        // The sleep comes after the report is queued and the chained handler returns. System.exit
        // runs only if killProcess has not already ended the process.
        try {
            Thread.sleep(3000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(10);
    }
}
