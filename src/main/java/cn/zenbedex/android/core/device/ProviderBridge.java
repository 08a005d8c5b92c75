package cn.zenbedex.android.core.device;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import cn.zenbedex.android.config.ConfigHolder;
import cn.zenbedex.android.core.annotation.CollectField;
import cn.zenbedex.android.core.environment.DeviceInfoCollector;
import cn.zenbedex.android.core.environment.StringUtil;
import cn.zenbedex.android.core.probe.DataHolder;
import cn.zenbedex.android.core.probe.FieldValue;
import cn.zenbedex.android.shell.FMAgent;

import org.json.JSONObject;

import java.lang.reflect.Field;

/**
 * 设备信息采集：按采集项运行各采集函数，生成上报的设备数据。
 */
public class ProviderBridge {
    /**
     * Shared by every caller; replaced whenever getInfo sees a different context.
     */
    private static ProviderBridge instance;
    /** 最近一次采集到的设备标识 */
    static String collectedId;

    final Context context;
    private String customId;

    private ProviderBridge(Context context) {
        this.context = context;
    }

    /**
     * @return 应用上下文对应的采集对象（同一上下文共用一个）
     */
    public static synchronized ProviderBridge getInfo(Context context) {
        // Falls back to the given context when getApplicationContext returns null; a null context
        // stays null.
        Context appContext = context == null ? null : context.getApplicationContext();
        if (appContext == null) {
            appContext = context;
        }
        // Compared by identity, so a different context replaces the instance and drops any
        // customId set on the old one.
        if (instance == null || instance.context != appContext) {
            instance = new ProviderBridge(appContext);
        }
        return instance;
    }

    /**
     * Null until getInfo has been called at least once.
     */
    static Context keptContext() {
        ProviderBridge bridge = instance;
        return bridge == null ? null : bridge.context;
    }

    /**
     * @return 233：已就绪，可以采集
     */
    public int getStatus() {
        // Returns 0 when the context is null, for example after getInfo(null).
        return context != null ? 233 : 0;
    }

    /**
     * @param customId 上报时代替采集到的设备标识
     */
    public void setCustomId(String customId) {
        this.customId = customId;
    }

    String getCustomId() {
        return customId;
    }

    /**
     * @return 以采集项键名组成的JSON（UTF-8）
     */
    public byte[] getProfileBytes() throws Exception {
        // A null context throws NullPointerException here. getSystemService may return null, so
        // the three managers can be null when handed to the suppliers.
        Context ctx = context;
        TelephonyManager telephony = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        WifiManager wifi = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
        ConnectivityManager connectivity = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        DataHolder holder = new DataHolder();
        holder.collectM52(StoredIdSupplier.of(ctx));
        holder.collectM88(PreferenceStoreSupplier.create());
        holder.collectM87(LastResortSupplier.getInstance());
        holder.collectM85(DeviceIdHelperSupplier.create());
        holder.collectM200(ProfileIdSupplier.getInstance());
        holder.collectM82(FallbackIdSupplier.getInstance());
        holder.collectM2(ContextAndroidIdSupplier.create(ctx));
        holder.collectM34(AndroidIdSupplier.getInstance());
        holder.collectM35(SettingsIdSupplier.create(ctx));
        holder.collectM36(BridgeSettingsIdSupplier.create(ctx));
        holder.collectM39(ContextIdSupplier.create(ctx));
        holder.collectM84(DeviceInfoSupplier.getInstance());
        holder.collectM53(ContextSupplier.create(ctx));
        holder.collectM48(SettingsSupplier.of(ctx));
        holder.collectM49(SettingsValueSupplier.create(ctx));
        holder.collectM60(TelephonySupplier.of(ctx, telephony));
        holder.collectM45(WifiMacSupplier.create(ctx, wifi));
        holder.collectM90(NetworkSupplier.of(ctx, connectivity, wifi));
        holder.collectM46(BluetoothAddressSupplier.create(ctx));
        holder.collectM50(PackageIdSupplier.create(ctx));
        holder.collectM47(ContextBoundSupplier.create(ctx));
        holder.collectAndExport(RootStateSupplier.create());
        holder.collectM54(SingletonInfoSupplier.getInstance());
        holder.collectM55(SingletonStateSupplier.getInstance());
        holder.collectM86(BackgroundSupplier.of(ctx));
        holder.collectM92(ContextProviderA.create(ctx));
        holder.collectM91(ContextProviderB.create(ctx));
        holder.collectM93(ContextProviderC.create(ctx));
        holder.collectM96(ContextProviderD.create(ctx));
        holder.collectM97(ContextProviderE.create(ctx));
        holder.collectM109(ContextProviderF.create(ctx));
        holder.collectM98(ContextProviderG.create(ctx));
        holder.collectM801(ConfigProvider.create(new ConfigHolder()));
        holder.collectM100(SingletonProvider.getInstance());

        JSONObject json = new JSONObject();
        // Only fields carrying CollectField become keys. getDeclaredFields order is unspecified,
        // which does not matter for JSONObject keys.
        for (Field field : DataHolder.class.getDeclaredFields()) {
            CollectField key = field.getAnnotation(CollectField.class);
            if (key == null) {
                continue;
            }
            field.setAccessible(true);
            FieldValue value = (FieldValue) field.get(holder);
            // A null FieldValue omits the key. A failure reports its error, and a null result is
            // written as JSONObject.NULL so the key stays present.
            if (value != null) {
                Object wrapped = value.success ? JSONObject.wrap(value.value) : value.error;
                json.put(key.value(), wrapped == null ? JSONObject.NULL : wrapped);
            }
        }
        return json.toString().getBytes("UTF-8");
    }

    /**
     * @return 采集状态、SDK状态、设备标识存储的错误位和上报的设备标识，最多limit个字符
     */
    public String getStatusText(int limit) {
        // A non-empty customId wins over collectedId. For example, "233-3-0-abc" with limit 5
        // becomes "233-3". A null id prints as "null".
        String id = StringUtil.isEmpty(customId) ? collectedId : customId;
        String text = getStatus() + "-" + FMAgent.mStatus + "-" + DeviceIdProvider.getErrorFlags() + "-" + id;
        return text.length() > limit ? text.substring(0, limit) : text;
    }

    static Object getAndroidId(Context context) {
        return DeviceInfo2.getAndroidIdOrBluetooth(context);
    }

    static Object getSettingsId(Context context) {
        return ProviderFactory.contextSettingsId(context);
    }

    static Object getContextId(Context context) {
        // For example, "com.example.app:10123" (package name, then uid).
        return context.getPackageName() + ":" + context.getApplicationInfo().uid;
    }

    static Object getWifiMac(Context context, WifiManager wifiManager) {
        // getIpAddress returns the address as a little-endian int, which intToIp turns into dotted
        // text before the MAC lookup.
        return DeviceInfo2.getMacByIp(StringUtil.intToIp(wifiManager.getConnectionInfo().getIpAddress()));
    }

    static Object queryBluetoothAddress(Context context) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Null on devices without a Bluetooth adapter.
        return adapter == null ? null : adapter.getAddress();
    }

    static Object queryDeviceInfo(Context context) {
        return DeviceInfoCollector.getInstance().collect(context);
    }

    static Object querySettingsValue(Context context) {
        return Settings.Global.getString(context.getContentResolver(), Settings.Global.DEVICE_NAME);
    }

    static Object queryPackageId(Context context) {
        return DeviceInfo2.getPackageNameVersion(context);
    }

    static Object queryRootState() {
        // Bits from the four checks are ORed, so a set bit means at least one check raised it.
        return DeviceInfo2.getStackFlags() | DeviceInfo2.getProcMapFlags() | DeviceInfo2.getClassLoaderFlags()
                | DeviceInfo2.getBoxFlags();
    }

    static Object getSingletonInfo() {
        return DeviceInfo2.getBaseBandVersion();
    }

    static Object getSingletonState() {
        return DeviceInfo2.getDirNamesHash();
    }
}
