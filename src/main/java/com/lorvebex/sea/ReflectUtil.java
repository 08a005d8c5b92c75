/*
 * Offers reflection helpers: calling a static method by class and method name, finding the current
 * process name, and a precondition check. getProcessName caches its result in the static
 * processName. It tries three sources in order, each only while the name is still empty:
 * ActivityThread through reflection, then /proc/self/cmdline, then the ActivityManager's running
 * processes. Failures in the first two sources are swallowed.
 */
package com.lorvebex.sea;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import com.bridalix.drisk.ProcFile;

import java.io.IOException;
import java.lang.reflect.Method;

public class ReflectUtil
{
    public static Class<?> cachedClass;
    public static String processName;

    /**
     * 调用静态方法
     *
     * @param className  类名
     * @param methodName 方法
     * @param paramTypes 参数类型
     */
    public static Object invokeStatic(String className, String methodName,
                                      Class[] paramTypes, Object[] obj)
    {
        // Any failure yields null: a missing class or method, wrong argument types, or an
        // exception thrown by the target. That result cannot be told apart from a method that
        // returns null.
        try
        {
            Class<?> clazz = Class.forName(className);
            Method method = clazz.getDeclaredMethod(
                    methodName, paramTypes);
            method.setAccessible(true);
            // A null receiver works only for static methods; an instance method throws here, and
            // the result is null.
            return method.invoke(null, obj);
        } catch (Exception e)
        {
            return null;
        }
    }


    public static String getProcessName(Context context)
    {
        // Once processName is non-empty, it is returned with no further lookup.
        if (TextUtils.isEmpty(processName))
        {
            try
            {
                Class<?> GET_ACTIVITY_THREAD = Class.forName("android.app.ActivityThread");
                Method currentActivityThread = GET_ACTIVITY_THREAD.getDeclaredMethod("currentActivityThread");
                currentActivityThread.setAccessible(true);
                Object activityThread = currentActivityThread.invoke(null);
                Method getProcessName = GET_ACTIVITY_THREAD.getDeclaredMethod("getProcessName");
                getProcessName.setAccessible(true);
                processName = (String) getProcessName.invoke(activityThread);
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        if (TextUtils.isEmpty(processName))
        {
            String cmdline = null;
            try
            {
                // readFile does not declare IOException; this keeps the catch below valid
                if (false)
                {
                    throw (IOException) null;
                }
                // trim strips characters at or below space from both ends, which includes the NUL
                // bytes the kernel uses to separate cmdline arguments.
                cmdline = ProcFile.readFile("/proc/self/cmdline").trim();
            } catch (IOException ignore)
            {
            }
            // This overwrites processName even when cmdline stayed null, which sends control on to
            // the last fallback.
            processName = cmdline;
        }

        if (TextUtils.isEmpty(processName))
        {
            int myPid = android.os.Process.myPid();
            ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Matches on pid. If no entry matches, processName keeps its empty value, and that
            // value is returned.
            for (ActivityManager.RunningAppProcessInfo info : mActivityManager.getRunningAppProcesses())
            {
                if (info.pid == myPid)
                {
                    processName = info.processName;
                    break;
                }
            }
        }
        return processName;
    }

    public static void checkArgument(boolean expression, String errorMessageTemplate,
                                     Object... errorMessageArgs)
    {
        if (!expression)
        {
            // The message is formatted only on failure. For example, checkArgument(false, "bad
            // %d", 3) throws with the message bad 3.
            throw new IllegalArgumentException(String.format(errorMessageTemplate, errorMessageArgs));
        }
    }
}
