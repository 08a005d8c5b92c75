package cn.zenbedex.android.core.device;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import cn.zenbedex.android.core.environment.PermissionUtil;
import cn.zenbedex.android.core.environment.StringUtil;
import cn.zenbedex.android.core.environment.SystemUtil;
import cn.zenbedex.android.shell.common.HelperJNI;
import cn.zenbedex.android.shell.utils.BoxUtil;

import dalvik.system.BaseDexClassLoader;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DeviceInfo2 {
	@TargetApi(9)
	static String getMacByIp(String ip) {
		String hwaddr = "";
		try {
			NetworkInterface interface1 = NetworkInterface.getByInetAddress(InetAddress.getByName(ip));
			if(interface1 != null) {
				hwaddr = StringUtil.toMacString(interface1.getHardwareAddress());
			}
		}
		catch(Exception ignore) {
		}
		return hwaddr;
	}

	static String getDnsServers(Context context, ConnectivityManager connectivityManager, WifiManager wifiManager) {
		String dnsServers = "";
		if(PermissionUtil.isSdkAtLeast(Build.VERSION_CODES.LOLLIPOP) && PermissionUtil.hasPermission(
				context, "")) {
			NetworkInfo linkProperties = connectivityManager.getActiveNetworkInfo();
			if(linkProperties != null) {
				for(Network network : connectivityManager.getAllNetworks()) {
					NetworkInfo networkInfo = connectivityManager.getNetworkInfo(network);
					if(networkInfo != null && networkInfo.getType() == linkProperties.getType()) {
						for(InetAddress address : connectivityManager.getLinkProperties(network).getDnsServers()) {
							if(dnsServers.length() > 0) {
								dnsServers += decryptString("", 103);
							}
							dnsServers += address.getHostAddress();
						}
					}
				}
			}
		} else if(PermissionUtil.hasPermission(context, "") && wifiManager.isWifiEnabled()) {
			DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
			dnsServers += StringUtil.intToIp(dhcpInfo.dns1) + decryptString("",
					76) + StringUtil.intToIp(dhcpInfo.dns2);
		} else {
			String prop1 = SystemUtil.execCommand(decryptString("", 74));
			String prop2 = SystemUtil.execCommand(decryptString("", 99));
			dnsServers += prop1 + decryptString("", 20) + prop2;
		}
		return dnsServers;
	}

	static Map collectInterfaceInfo(Context context, String... array) {
		Map<String,String> deviceInfo = new HashMap<String, String>();
		if(PermissionUtil.hasPermission(context, "")) {
			List<String> ethernetList = new ArrayList<String>();
			try {
				String ip = "" ,ipList = "";
				for(NetworkInterface interfaceName : Collections.list(NetworkInterface.getNetworkInterfaces())) {
					String networkName = interfaceName.getName();
					ethernetList.add(networkName);
					ip = "";
					for(InetAddress interfaceAddress : Collections.list(interfaceName.getInetAddresses())) {
						if(!interfaceAddress.isLoopbackAddress()) {
							String address = interfaceAddress.getHostAddress();
							if(StringUtil.isValidIp(address)) {
								ip = address;
								ipList += (ip + decryptString("", 106));
							}
						}
					}

					if(DeviceInfo.primaryKey.equals(networkName)) {
						deviceInfo.put(DeviceInfo.subKeyOne, getInterfaceAddresses(interfaceName));
						deviceInfo.put(DeviceInfo.primaryKey, ip);
					} else if(DeviceInfo.secondaryKey.equals(networkName)) {
						deviceInfo.put(DeviceInfo.subKeyTwo, getInterfaceAddresses(interfaceName));
						deviceInfo.put(DeviceInfo.secondaryKey, ip);
					}
				}
				if(DeviceInfo.networkTypeKey.equals(array[0])) {
					ip = StringUtil.isEmpty(ipList) ? "" : ipList.substring(0, ipList.length() - 1);
					deviceInfo.put(DeviceInfo.networkTypeKey, ip);
				} else if(DeviceInfo.propertyKey.equals(array[0])) {
					ip = ethernetList.toString();
					deviceInfo.put(DeviceInfo.propertyKey, ip.substring(1, ip.length() - 1));
				}
			} catch(SocketException ignore) {
			}
		}
		return deviceInfo;
	}

	@TargetApi(9)
	private static String getInterfaceAddresses(NetworkInterface ni) {
		String str = "";
		for(InterfaceAddress interfaceAddress : ni.getInterfaceAddresses()) {
			if(StringUtil.isValidIp(interfaceAddress.getAddress().getHostAddress())) {
				str += (StringUtil.intToText(interfaceAddress.getNetworkPrefixLength()) + decryptString("", 82));
			}
		}
		if(str.length() > 1) {
			str = str.substring(0, str.length() - 1);
		}
		return str;
	}

	static String getSignatureMd5(Context context) {
		String appName = context.getPackageName();
		PackageManager packageManager = context.getPackageManager();
		try {
			PackageInfo packageInfo = packageManager.getPackageInfo(appName, PackageManager.GET_SIGNATURES);
			return HelperJNI.simplemd5(packageInfo.signatures[0].toByteArray());
		} catch(Throwable ignore) {
		}
		return "";
	}

	static String getApkMd5(Context context) {
		long start = System.currentTimeMillis();
		String sourceDir = context.getPackageResourcePath();
		FileInputStream is = null;
		try {
			byte[] b = new byte[256];
			is = new FileInputStream(new File(sourceDir));
			int len = is.available();
			int MAX_LEN = b.length;
			if(len < MAX_LEN) {
				MAX_LEN = len;
			}
			is.skip(len - MAX_LEN);
			int read = is.read(b, 0, MAX_LEN);
			if(read == MAX_LEN) {
				return HelperJNI.simplemd5(b);
			}
			return "";
		} catch(Throwable ignore) {
		} finally {
			if(is != null) {
				try {
					is.close();
				}
				catch(Exception ignore) {
				}
			}
		}
		return "";
	}

	static int getPackageFlags(Context context) {
		int flag = 0;
		String pkg1 = decryptString("", 94);
		String pkg2 = decryptString("", 34);
		PackageManager packageManager = context.getPackageManager();
		try {
			String packageName = packageManager.getPackageInfo(pkg1, 0).packageName;
			if(pkg1.equals(packageName)) {
				flag |= 1;
			} else {
				flag &= ~1;
			}
		} catch(PackageManager.NameNotFoundException ignore) {
		}

		try {
			String packageName2 = packageManager.getPackageInfo(pkg2, 0).packageName;
			if(pkg2.equals(packageName2)) {
				flag |= 0x100;
			}
		} catch(PackageManager.NameNotFoundException ignore) {
		}
		return flag;
	}

	static int getStackFlags() {
		int flag = 0;
		int invokeCount = 0;
		try {
			throw new Exception(decryptString("", 105));
		} catch(Exception e) {
			StackTraceElement[] stackTrace = e.getStackTrace();
			for(StackTraceElement s : stackTrace) {
				if(decryptString("", 1).equals(s.getClassName())
						&& decryptString("", 77).equals(s.getMethodName())) {
					flag |= 0x2;
				}
				if(decryptString("", 67).equals(s.getClassName())
						&& decryptString("", 73).equals(s.getMethodName())) {
					flag |= 0x4;
				}
				if(decryptString("", 122).equals(s.getClassName())) {
					invokeCount++;
					if(invokeCount == 2) {
						flag |= 0x200;
					}
				}
				if(decryptString("", 3).equals(s.getClassName())
						&& decryptString("", 104).equals(s.getMethodName())) {
					flag |= 0x400;
				}
			}
		}
		return flag;
	}

	static int getProcMapFlags() {
		int flag = 0;
		BufferedReader bufferedReader = null;
		try {
			Set<String> procSet = new HashSet<String>();
			String pid = android.os.Process.myPid() + decryptString("", 21);
			String str = decryptString("", 8) + pid;
			bufferedReader = new BufferedReader(
					new InputStreamReader(
							new FileInputStream(str),
							decryptString("", 23)
					)
			);
			while(true) {
				String line = bufferedReader.readLine();
				if(line != null) {
					if(line.endsWith(decryptString("", 7))
							|| line.endsWith(decryptString("", 86))) {
						procSet.add(line.substring(line.lastIndexOf(
								decryptString("", 123)
						) + 1));
					}
					continue;
				}
				for(String str2 : procSet) {
					String name = str2.toLowerCase();
					if(name.contains(decryptString("", 114))
							|| name.contains(decryptString("", 38))) {
						flag |= 0x8;
					}
					if(str2.contains(decryptString("", 24))) {
						flag |= 0x800;
					}
				}
				bufferedReader.close();
				return flag;
			}
		} catch(Exception e) {
		}
		return flag;
	}

	private static int checkDexPath(ClassLoader classLoader, String dexPath) {
		if(classLoader == null) {
			return 0;
		}
		if(!(classLoader instanceof BaseDexClassLoader)) {
			return 0;
		}
		try {
			Class clsPathList = Class.forName(decryptString("", 99));
			Class clsDexFile = Class.forName(decryptString("", 44));
			Method getNameMethod = clsDexFile.getMethod(decryptString("", 73));
			Field dexElementsField = clsPathList.getDeclaredField(decryptString("", 48));
			dexElementsField.setAccessible(true);
			Field pathListField = BaseDexClassLoader.class.getDeclaredField(decryptString("", 7));
			pathListField.setAccessible(true);
			Object pathList = pathListField.get(classLoader);
			Object dexElements = dexElementsField.get(pathList);
			int size = Array.getLength(dexElements);
			if(size > 0) {
				Object element = Array.get(dexElements, 0);
				String name = (String) getNameMethod.invoke(element);
				if(name != null && name.contains(dexPath)) {
					return 1;
				}
			}
			return 0;
		} catch(Throwable ignore) {
		}
		return 0;
	}

	public static int getClassLoaderFlags() {
		int result = 0;
		String path = decryptString("", 117);
		ClassLoader loader = ClassLoader.getSystemClassLoader();
		if(checkDexPath(loader, path) == 1) {
			return 1;
		}
		if(checkDexPath(loader.getParent(), path) == 1) {
			return 1;
		}
		return result;
	}

	static int getBoxFlags() {
		return BoxUtil.box3(2333);
	}

	static String getDirNamesHash() {
		StringBuilder sb = new StringBuilder();
		File dxdum = new File(decryptString("", 89));
		String targetExt = decryptString("", 75);
		String[] fileNames = dxdum.list();
		if(fileNames == null) {
			return sb.toString();
		} else {
			for(String name : fileNames) {
				if(name == null) {
					continue;
				}
				if(name.endsWith(targetExt)) {
					String newName = new String(name);
					if(sb.length() > 0) {
						sb.append(decryptString("", 30));
					}
					sb.append(newName.substring(0, name.length() - 4));
				}
			}
			return HelperJNI.simplemd5(sb.toString().getBytes());
		}
	}

	static String getBaseBandVersion() {
		try {
			String baseBandVersion = HelperJNI.getBaseBand();
			String[] versions = baseBandVersion.split(decryptString("", 10));
			if(versions.length == 1) {
				return versions[0];
			} else if(versions.length >= 2) {
				if(versions[0].equals(versions[1])) {
					return versions[0];
				} else {
					return versions[0] + decryptString("", 85) + versions[1];
				}
			}
			return "";
		} catch(Exception ignore) {
		}
		return "";
	}

	static String getAndroidIdOrBluetooth(Context context) {
		String androidId = Settings.Secure.getString(context.getContentResolver()
				, decryptString("", 65));
		if(!TextUtils.isEmpty(androidId)) {
			return androidId;
		}
		String btTag = "";
		if(PermissionUtil.hasPermission(context, "")) {
			btTag = androidId;
			BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
			if(adapter != null && adapter.isEnabled()) {
				btTag = adapter.getAddress();
			}
		}
		return btTag;
	}

	public static String getPackageNameVersion(Context context) {
		try {
			String packageName = context.getPackageName();
			String version = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
			return packageName + decryptString("", 29) + version;
		} catch(Exception ignore) {
		}
		return null;
	}

	// Decodes a hex string and undoes its rolling XOR with a key derived from E.
	public static String decryptString(String S, int E) {
		try {
			int length = S.length() / 2;
			char[] hexChars = S.toCharArray();
			byte[] bt = new byte[length];
			for(int i = 0; i < length; i++) {
				int pos = i * 2;
				bt[i] = (byte) ("".indexOf(hexChars[pos]) << 4 | "".indexOf(hexChars[pos + 1]));
			}
			int e = (byte) ((byte) (E ^ 0x24));
			int l = bt.length;
			bt[0] = (byte) (bt[0] ^ 0x6D);
			byte ct = bt[0];
			for(int i = 1; i < l; i++) {
				byte data = bt[i];
				bt[i] = (byte) (ct ^ bt[i] ^ e);
				ct = data;
			}
			return new String(bt, "");
		} catch(Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	static String getEmptyValue(Context context) {
		return "";
	}
}
