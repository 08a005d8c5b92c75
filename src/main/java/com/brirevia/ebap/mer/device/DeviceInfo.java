/*
 * Builds one string of device attributes, each appended as "&key=value", tagged with
 * CommonData.customerNo. The blocks run in order: fixed tags, then telephony and cell location
 * when permissions allow, then Build properties, then network addresses chosen by API level and
 * active connection, and finally the device id from DeviceIdProvider plus hardware and system
 * values from SystemInfo. Each block has its own try, so a failure drops the rest of that block
 * while later blocks still run. System services are fetched once in the constructor and reused by
 * collectInfo.
 */
package com.brirevia.ebap.mer.device;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityLte;
import android.telephony.CellIdentityWcdma;
import android.telephony.CellInfo;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.WindowManager;

import com.brirevia.ebap.mer.common.CommonData;
import com.brirevia.ebap.mer.utils.AppConfig;
import com.brirevia.ebap.mer.utils.LogUtil2;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

public class DeviceInfo
{
	/**
	 * Prefix for the log lines written by collectInfo.
	 */
	protected final String logTag = "Collecter:";
	private TelephonyManager telephonyManager;
	private WifiManager wifiManager;
	private ConnectivityManager connectivityManager;
	private ActivityManager activityManager;
	private WindowManager windowManager;
	private Context context;

	/**
	 * getSystemService can return null. Only telephonyManager is null-checked later; the other
	 * services are used inside try blocks.
	 */
	public DeviceInfo(Context context)
	{
		this.context = context;
		this.telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		this.wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		this.connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		this.activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
	}

	@SuppressLint("MissingPermission")
	public String collectInfo()
	{
		// Values are appended unencoded, so a value containing "&" or "=" goes into the string
		// unchanged.
		StringBuffer collector = new StringBuffer();
		// The result starts with "&", e.g. "&systemTag=b&fmVersion=E1.0.0&os=android...".
		collector.append("&systemTag=b");
		collector.append("&fmVersion=E1.0.0");
		collector.append("&os=android");
		collector.append("&tokenId=" + CommonData.customerNo);
		collector.append("&jailbreak=0");

		// Without READ_PHONE_STATE the imei, subscriber, SIM and cell fields are all omitted.
		if (this.telephonyManager != null && SystemInfo.hasPermission(this.context, "android.permission.READ_PHONE_STATE"))
		{
			try
			{
				// One catch covers the whole telephony block, so a getter that throws skips every
				// field after it.
				collector.append("&imei=" + this.telephonyManager.getDeviceId());
				collector.append("&subscriberId=" + this.telephonyManager.getSubscriberId());
				collector.append("&simOperator=" + this.telephonyManager.getSimOperatorName());
				collector.append("&simSerial=" + this.telephonyManager.getSimSerialNumber());

				// Cell location also needs ACCESS_FINE_LOCATION.
				if (SystemInfo.hasPermission(this.context, "android.permission.ACCESS_FINE_LOCATION"))
				{
					String cellLocation = "";
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
					{
						// Takes only the first GSM, LTE or WCDMA entry and stops; other cell types
						// are passed over. An LTE cell with tac 123 and ci 456 gives "123,456". A
						// null list throws here and is caught below.
						for (final CellInfo info : this.telephonyManager.getAllCellInfo())
						{
							if (info instanceof CellInfoGsm)
							{
								final CellIdentityGsm identityGsm = ((CellInfoGsm)info).getCellIdentity();
								cellLocation = identityGsm.getLac() + "," + identityGsm.getCid();
								break;
							}
							else if (info instanceof CellInfoLte)
							{
								final CellIdentityLte identityLte = ((CellInfoLte)info).getCellIdentity();
								cellLocation = identityLte.getTac() + "," + identityLte.getCi();
								break;
							}
							else if (info instanceof CellInfoWcdma)
							{
								final CellIdentityWcdma identityWcdma = ((CellInfoWcdma)info).getCellIdentity();
								cellLocation = identityWcdma.getLac() + "," + identityWcdma.getCid();
								break;
							}
						}
						// Compares references: cellLocation still refers to the "" literal only
						// when no cell matched, because each concatenation creates a new String.
						if(cellLocation != ""){
							collector.append("&cellLocation=" + cellLocation.toString());
						}
					}
					else
					{
						// Before API 17 the value is CellLocation.toString, whose format depends
						// on the concrete subclass.
						@SuppressWarnings("deprecation")
						CellLocation loc = this.telephonyManager.getCellLocation();
						if (loc != null)
						{
							collector.append("&cellLocation=" + loc.toString());
						}
					}
				}
			}
			catch (Exception e)
			{
				LogUtil2.error(this.logTag + e.getMessage());
			}
		}

		try
		{
			// Build constants sit in their own try, so a failure here does not stop the network
			// and system blocks.
			collector.append("&deviceName=" + Build.DEVICE);
			collector.append("&phone_brand=" + Build.BRAND);
			collector.append("&phone_model=" + Build.MODEL);
			collector.append("&product=" + Build.PRODUCT);
			collector.append("&serialNo=" + Build.SERIAL);
		}
		catch (Exception e)
		{
			LogUtil2.error(this.logTag + e.getMessage());
		}

        // Wi-Fi is checked first, so when both networks are connected only Wi-Fi fields are added.
        // A null NetworkInfo throws, is logged at info level, and drops all network fields.
        try {
            NetworkInfo mobNetInfo = connectivityManager
                    .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifiNetInfo = connectivityManager
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            // From API 23 on, the MAC comes from the wlan0 interface via getWlanMacAddress, and
            // ssid and bssid are not collected.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (wifiNetInfo.isConnected()) {
                    String macAddress = getWlanMacAddress();
                    String ip = SystemInfo.intToIp(wifiInfo.getIpAddress());
                    // Drops the 02:00:00:00:00:00 value that getWlanMacAddress returns when wlan0
                    // is not found.
                    if (macAddress != null && !macAddress.equals("02:00:00:00:00:00")) {
                        collector.append("&wifiMac=" + macAddress);
                    }
                    if (!"".equals(ip) && !"0.0.0.0".equals(ip)) {
                        collector.append("&wifiIp=" + ip);
                    }
                }else if(mobNetInfo.isConnected()){
					String ip = "" + getLocalInetAddress();
					ip = ip.replace("\"", "");
					ip = ip.replace("/", "");
					if(!"".equals(ip) && !"0.0.0.0".equals(ip)){
						collector.append("&cellIp=" + ip);
					}
				}
            }else {
                if (wifiNetInfo.isConnected()) {
                    // Before API 23, WifiInfo supplies the MAC directly, along with ssid and
                    // bssid.
                    String macAddress = wifiInfo.getMacAddress();
                    String ip = SystemInfo.intToIp(wifiInfo.getIpAddress());
                    String ssid = wifiInfo.getSSID();
                    String bssid = wifiInfo.getBSSID();

                    if (macAddress != null && !macAddress.equals("02:00:00:00:00:00")) {
                        collector.append("&wifiMac=" + macAddress);
                    }
                    if (macAddress != null && !macAddress.equals("02:00:00:00:00:00")) {
                        collector.append("&wifiMac=" + macAddress);
                    }
                    if (!"".equals(ip) && !"0.0.0.0".equals(ip)) {
                        collector.append("&wifiIp=" + ip);
                    }
                    // getSSID wraps the name in double quotes, and these are stripped before
                    // appending.
                    if (!"<unknown ssid>".equals(ssid)) {
                        collector.append("&ssid=" + ssid.replace("\"", ""));
                    }
                    if (!"02:00:00:00:00:00".equals(bssid)) {
                        collector.append("&bssid=" + bssid);
                    }
                }else if(mobNetInfo.isConnected()){
					String ip = "" + getLocalInetAddress();
					ip = ip.replace("\"", "");
					ip = ip.replace("/", "");
					if(!"".equals(ip) && !"0.0.0.0".equals(ip)){
						collector.append("&cellIp=" + ip);
					}
				}
            }
        } catch (Exception e) {
			LogUtil2.info("e.getMessage()--->" + e.getMessage());
        }

		try
		{
			// Each collectInfo call makes getDeviceId start a thread that rewrites the id to every
			// store.
			collector.append("&deviceId=" + DeviceIdProvider.getDeviceId(this.context));
			collector.append("&udid=" + SystemInfo.getAndroidId(this.context));
			collector.append("&totalMemory=" + SystemInfo.getTotalMemory());
			collector.append("&availableMemory=" + SystemInfo.getAvailableMemory(this.activityManager));
			// Argument 0 gives free bytes and any other value gives total bytes of the data
			// partition.
			collector.append("&availableStorage=" + SystemInfo.getStorage(0));
			collector.append("&totalStorage=" + SystemInfo.getStorage(1));
			// false selects width and true selects height.
			collector.append("&screen_width=" + SystemInfo.getScreenSize(this.windowManager, false));
			collector.append("&screen_height=" + SystemInfo.getScreenSize(this.windowManager, true));
			collector.append("&userAgent=" + SystemInfo.getUserAgent(this.context));
			collector.append("&bootTime=" + SystemInfo.getBootTime());
			collector.append("&isRoot=" + SystemInfo.isRooted());
			collector.append("&currentTime=" + System.currentTimeMillis());
			collector.append("&cpuType=" + SystemInfo.getCpuInfo("Processor"));
			collector.append("&cpuHardware=" + SystemInfo.getCpuInfo("Hardware"));
			collector.append("&timeZone=" + SystemInfo.getTimeZone());
			collector.append("&upTime=" + SystemInfo.getUpTime());
		}
		catch (Exception e)
		{
			LogUtil2.error(this.logTag + e.getMessage());
		}
		catch (Error e)
		{
			LogUtil2.error(this.logTag + e.getMessage());
		}

		// The whole string, phone identifiers included, goes to the debug log.
		LogUtil2.debug(this.logTag + collector.toString());
		return collector.toString();
	}


	/**
	 * 获取 wlan0 的 mac 地址
	 */
	public static String getWlanMacAddress() {
		/**
		 * 保存第一次获取到的值，之后直接返回。
		 */
		if (!TextUtils.isEmpty(AppConfig.loginTime)) {
			// The first MAC found is kept in AppConfig.loginTime and returned on later calls
			// without reading interfaces. Any other non-empty value already in that field is
			// returned too.
			return AppConfig.loginTime;
		}

		// Only the interface named wlan0, matched ignoring case, is used. A null hardware address
		// returns "" uncached. No wlan0 or any exception returns 02:00:00:00:00:00, also uncached.
		try {
			List<NetworkInterface> interfaces = Collections
					.list(NetworkInterface.getNetworkInterfaces());
				for (NetworkInterface networkInterface : interfaces) {
					if (networkInterface.getName().equalsIgnoreCase("wlan0")) {
						byte[] byteAddress = networkInterface
								.getHardwareAddress();
						if (byteAddress == null) {
							return "";
						}
						StringBuilder addrStr = new StringBuilder();
						for (byte b : byteAddress) {
							// Example: bytes 0x0A and 0x1B build "0A:1B:", and the trailing colon
							// is removed to give "0A:1B".
							addrStr.append(String.format("%02X:", b));
						}
						if (addrStr.length() > 0) {
							addrStr.deleteCharAt(addrStr.length() - 1);
						}
						AppConfig.loginTime = addrStr.toString();
						return AppConfig.loginTime ;
					}
				}
		} catch (Exception e) {
		}
		return "02:00:00:00:00:00";

	}
	// 获取ip
	private static InetAddress getLocalInetAddress() {
		// Returns the first non-loopback address without ":" in its text, meaning the first IPv4
		// address, scanning interfaces in enumeration order. Returns null when none exists or a
		// SocketException occurs.
		InetAddress ip = null;
		try {
			// 列举
			Enumeration<NetworkInterface> en_netInterface = NetworkInterface
					.getNetworkInterfaces();
			while (en_netInterface.hasMoreElements()) {// 是否还有元素
				NetworkInterface ni = (NetworkInterface) en_netInterface
						.nextElement();// 得到下一个元素
				Enumeration<InetAddress> en_ip = ni.getInetAddresses();// 得到一个ip地址的列举
				while (en_ip.hasMoreElements()) {

					// ip is reset to null for each rejected address, so the outer null check tells
					// whether this interface gave a match.
					ip = en_ip.nextElement();

					if (!ip.isLoopbackAddress()
							&& ip.getHostAddress().indexOf(":") == -1)
						break;
					else
						ip = null;
				}

				if (ip != null) {
					break;
				}
			}
		} catch (SocketException e) {
			e.printStackTrace();
		}
		return ip;
	}

}
