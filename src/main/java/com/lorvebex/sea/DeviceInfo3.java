/*
 * Static helpers that read device and app details through the SDK's Context and cache each one in
 * a static field. A cache counts only when it is non-null and non-empty, so an empty result is
 * fetched again on the next call. A null Context makes the lookups return null or "".
 */
package com.lorvebex.sea;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.ixnetec.sdk.WxgzHellper;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

public class DeviceInfo3
{
    public static String androidId = "";
    public static String cachedModel = "";
    public static String cachedBrand = "";
    public static String ipAddress = "";
    public static String cachedVersion = "";
    public static String mediaDrmId = "";
    public static String serialUuid = "";
    public static List<ApplicationInfo> cachedApps;
    public static List<PackageInfo> cachedPackages;

    /**
     * Returns the first cached package whose name contains pkg as a substring. For example,
     * "com.a" matches "com.abc". cachedPackages must already be filled by getInstalledPackages2,
     * because the loop reads it directly.
     */
    public static PackageInfo findPackage(String pkg)
    {
        String name = "";
        for (Iterator localIterator = cachedPackages.iterator(); localIterator.hasNext(); )
        {
            PackageInfo mPackage = (PackageInfo) localIterator.next();
            name = mPackage.packageName;
            if (name.contains(pkg)) return mPackage;
        }
        return null;
    }

    public static List<ApplicationInfo> getInstalledApps()
    {
        if ((cachedApps != null) && (cachedApps.size() != 0))
            return cachedApps;
        Context context = WxgzHellper.getInstance().getContext();
        if (context == null) return null;
        else
        {
            // Flag 0 asks for basic ApplicationInfo only.
            cachedApps = context.getPackageManager().getInstalledApplications(0);
            return cachedApps;
        }
    }

    public static List<PackageInfo> getInstalledPackages2()
    {
        if ((cachedPackages != null) && (cachedPackages.size() != 0))
            return cachedPackages;
        Context context = WxgzHellper.getInstance().getContext();
        if (context == null)
            return null;
        else
        {
            // GET_SIGNATURES makes every PackageInfo carry signing data, which costs more than a
            // plain listing.
            cachedPackages = context.getPackageManager().getInstalledPackages(PackageManager.GET_SIGNATURES);
            return cachedPackages;
        }
    }

    public static String getAndroidId()
    {
        if ((androidId != null) && (androidId.length() != 0))
            return androidId;
        Context context = WxgzHellper.getInstance().getContext();
        if (context == null) return "";
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null id, or this one fixed id value, is treated as no id and cached as "", so the next
        // call queries Settings again.
        if ((id == null) || ("9774d56d682e549c".equals(id)))
        {
            id = "";
        }
        androidId = id;
        return id;
    }

    public static String getIpAddress()
    {
        if ((ipAddress != null) && (ipAddress.length() != 0))
            return ipAddress;

        String realIpAddress = "";
        InetAddress ip = null;
        try
        {
            try
            {
                // Walks every interface and keeps the first address that is neither loopback nor
                // contains ':', so IPv6 is skipped in favour of IPv4.
                for (Enumeration en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); )
                {
                    NetworkInterface intf = (NetworkInterface) en.nextElement();
                    for (Enumeration enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); )
                    {
                        ip = (InetAddress) enumIpAddr.nextElement();

                        // 跳过回环地址和IPv6地址
                        if (!ip.isLoopbackAddress() && ip.getHostAddress().indexOf(":") == -1)
                        {
                            break;
                        } else
                        {
                            // Clearing ip means an interface with no usable address leaves ip null
                            // and the outer loop goes on.
                            ip = null;
                        }
                    }

                    if (ip != null)
                    {
                        break;
                    }
                }
            } catch (SocketException e)
            {
            }
            String mAddress = ip.toString();
            realIpAddress = mAddress.substring(mAddress.lastIndexOf("/") + 1);
        } catch (Exception e)
        {
            // 未找到地址时返回空字符串
        }
        ipAddress = realIpAddress;

        return realIpAddress;
    }
}
