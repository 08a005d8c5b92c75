package cn.zenbedex.android.core.device;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.telephony.CellIdentityCdma;
import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityLte;
import android.telephony.CellIdentityWcdma;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.CellLocation;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthWcdma;
import android.telephony.NeighboringCellInfo;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import cn.zenbedex.android.core.probe.EventLog;
import cn.zenbedex.android.core.config.ClientConfig;
import cn.zenbedex.android.core.environment.PermissionUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Collects SIM, device and cell information, trying several reflective paths for multi-slot devices.
 */
public class TelephonyInfoCollector {


    final static String[] encodedKeys = {
            decodeString("", 11), decodeString("", 114), decodeString("", 55), decodeString("", 77),
            decodeString("", 72), decodeString("", 64), decodeString("", 108), decodeString("", 59),
            decodeString("", 118), decodeString("", 36), decodeString("", 58), decodeString("", 9),
            decodeString("", 2), decodeString("", 17), decodeString("", 58), decodeString("", 123),
            decodeString("", 57), decodeString("", 47), decodeString("", 53)
    };

    /**
     * 采集结果的 Map key，同时作为反射调用的方法名。
     */
    public static final String[] infoKeys = {
            decodeString("", 111),
            decodeString("", 29),
            decodeString("", 52),
            decodeString("", 66),
            decodeString("", 52),
            decodeString("", 56),
            decodeString("", 52),
            decodeString("", 33),
            decodeString("", 48),
            decodeString("", 91),
            decodeString("", 89),
            decodeString("", 12),
            decodeString("", 88),
            decodeString("", 100),
            decodeString("", 35)
    };

    private static final String dualSimServiceClassName = decodeString("", 63);
    private static final String telephonyServiceClassName = decodeString("", 87);

    public static SimSlotInfo querySimInfo(int simSlotIndex, Context context) {
        Uri uri = Uri.parse(decodeString("", 126));
        ContentResolver contentResolver = context
                .getContentResolver();
        Cursor cursor = null;
        SimSlotInfo simInfo = null;
        try {
            cursor = contentResolver.query(uri, new String[]{
                            decodeString("", 106), decodeString("", 7),
                            decodeString("", 2), decodeString("", 61),
                            decodeString("", 126), decodeString("", 30)},
                    decodeString("", 85),
                    new String[]{String.valueOf(simSlotIndex)}, null);
            if (cursor != null && cursor.moveToFirst()) {
                int slot = cursor.getInt(cursor.getColumnIndex(decodeString("", 58)));
                String simSerialNumber = cursor.getString(cursor.getColumnIndex(decodeString("", 85)));
                String simOperatorName = cursor.getString(cursor.getColumnIndex(decodeString("", 115)));
                String simOperatorMcc = cursor.getInt(cursor.getColumnIndex(decodeString("", 44))) + "";
                int simOperatorMnc = cursor.getInt(cursor.getColumnIndex(decodeString("", 59)));
                String simOperator = simOperatorMcc + String.format(decodeString("", 37), simOperatorMnc);
                if (slot > 0) {
                    simInfo = new SimSlotInfo(slot, simSerialNumber, simOperatorName, simOperator);
                }
            }
        } catch (Exception unused) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return simInfo;
    }

    /**
     * 采集手机通信信息。
     * 流程：
     *  1) 用扩展类构造的对象反射采集
     *  2) 无结果且 API >= 23、双卡时，直接对 TelephonyManager 反射采集
     *  3) 仍无结果时，用系统服务对象反射采集
     *  4) 均失败 → 基础采集
     *
     * @param appContext context
     * @param telephonyService TelephonyManager
     * @return Map<String,String> phone 采集 map
     */
    public static Map collectPhoneInfo(Context appContext, TelephonyManager telephonyService) {
        Map<String, String> info = new HashMap<String, String>();
        boolean success = false;

        try {
            // 1 ) 扩展类对象
            java.lang.Class<?> dualSimServiceClass = Class.forName(dualSimServiceClassName);
            Constructor constructor = dualSimServiceClass.getConstructor(new Class<?>[]{Context.class});
            Object object = constructor.newInstance(appContext);
            Class<?> realClass = dualSimServiceClass;
            info = collectInfoReflectively(appContext, telephonyService, object, realClass);
            success = info.size() > 0;
        } catch (Exception e) {
        }

        if (!success) {
            // 2 ) API >= 23 且双卡时直接反射 TelephonyManager
            if (PermissionUtil.isSdkAtLeast(23)) {
                if (telephonyService.getPhoneCount() == 2) {
                    Class<?> realClass = telephonyService.getClass();
                    Object robject = telephonyService;
                    info = collectInfoReflectively(appContext, telephonyService, robject, realClass);
                    success = info.size() > 0;
                }
            }
            if (!success) {
                // 3 ) 系统服务对象；取不到时通过静态方法获取
                try {
                    java.lang.Class<?> realClass = Class.forName(telephonyServiceClassName);
                    Object obj = appContext.getSystemService(decodeString("", 14));
                    if (obj != null) {
                        info = collectInfoReflectively(appContext, telephonyService, obj, realClass);
                    } else {
                        Object object = invokeNoArgs(null, realClass, decodeString("", 44));
                        info = collectInfoReflectively(appContext, telephonyService, object, realClass);
                    }
                    success = info.size() > 0;
                } catch (ClassNotFoundException e) {
                }
            }
        }
        // 4 ) 基础采集
        if (!success) {
            info = collectBasicInfo(appContext, telephonyService);
        }
        return info;
    }

    /**
     * 基础采集：直接调用 TelephonyManager 公共接口
     *
     * @param appContext context
     * @param telephonyService telephonyService
     * @return Map<String, String> info map
     */
    public static Map collectBasicInfo(Context appContext, TelephonyManager telephonyService) {
        Map<String, String> info = new HashMap<String, String>();
        String operatorName = "";
        String mcc_mnc = "";
        SimSlotInfo simInfo = querySimInfo(0, appContext);
        boolean hasIMSI = PermissionUtil.hasPermission(appContext, "");
        try {
            String subscriberId;
            if (hasIMSI) {
                subscriberId = telephonyService.getSubscriberId();
                info.put(infoKeys[1], subscriberId);
            }
        } catch (Exception e) {
        }
        try {
            if (hasIMSI) {
                if (ClientConfig.cacheEnabled) {
                    String deviceId = telephonyService.getDeviceId();
                    info.put(infoKeys[3], deviceId);
                } else {
                    info.put(infoKeys[3], "");
                }
            }
        } catch (Exception e) {
        }

        if (hasIMSI) {
            String voiceMailNumber = telephonyService.getVoiceMailNumber();
            info.put(infoKeys[4], voiceMailNumber);
            try {
                String simSerialNumber;
                if (simInfo != null) {
                    simSerialNumber = simInfo.getSimSerialNumber();
                } else {
                    simSerialNumber = telephonyService.getSimSerialNumber();
                }
                info.put(infoKeys[5], simSerialNumber);
            } catch (Exception e) {
            }
        }

        String networkCountryIso = telephonyService.getNetworkCountryIso();
        info.put(infoKeys[6], networkCountryIso);
        if (simInfo != null) {
            operatorName = simInfo.getOperatorName();
            mcc_mnc = simInfo.getOperatorCode();
        } else {
            operatorName = telephonyService.getNetworkOperatorName();
            mcc_mnc = telephonyService.getNetworkOperator();
        }
        info.put(infoKeys[7], operatorName);
        info.put(infoKeys[8], mcc_mnc);

        String simOperatorName = "";
        // 只有 SIM 状态为 READY 时才读取 SIM 卡运营商名称
        int simState = telephonyService.getSimState();
        boolean simReady = (simState == TelephonyManager.SIM_STATE_READY);
        if (simReady) {
            simOperatorName = telephonyService.getSimOperatorName();
        }
        info.put(infoKeys[9], simOperatorName);
        int networkType = telephonyService.getPhoneType();
        info.put(infoKeys[10], networkType + "");
        String networkType1 = String.valueOf(telephonyService.getNetworkType());
        info.put(infoKeys[11], networkType1);
        String cellLocationJson = "";
        if (!ClientConfig.debugEnabled) {
            if (PermissionUtil.hasAnyPermission(appContext, "", "")) {
                EventLog eventLog = new EventLog();
                try {
                    if (PermissionUtil.isSdkBelow(17)) {
                        CellLocation cellLocation = telephonyService.getCellLocation();
                        fillCellLocation(cellLocation, eventLog);
                    } else {
                        List<CellInfo> cellInfoList = telephonyService.getAllCellInfo();
                        if (cellInfoList != null) {
                            fillCellInfos(cellInfoList, eventLog);
                        }
                    }
                } catch (Throwable e) {
                }
                cellLocationJson = eventLog.toJsonString();
            }
        }
        info.put(infoKeys[12], cellLocationJson);

        return info;
    }

    /**
     * Collect via provided real service object.
     */
    static Map collectInfoReflectively(Context appContext, TelephonyManager telephonyService, Object realObject, Class<?> realClass) {
        Object targetObject = realObject;
        Class<?> targetClass = realClass;
        Map<String, String> info = new HashMap<String, String>();
        // 扩展类在 API >= 23 时，卡相关字段改为从 TelephonyManager 读取
        if (realClass.getName().equals(dualSimServiceClassName) && PermissionUtil.isSdkAtLeast(23)) {
            targetClass = telephonyService.getClass();
            targetObject = telephonyService;
        }
        String result = "";
        // 从 ContentProvider 读取两个卡槽的信息
        SimSlotInfo simInfo0 = querySimInfo(0, appContext);
        SimSlotInfo simInfo1 = querySimInfo(1, appContext);
        int subId0 = 0, subId1 = 1;
        if (simInfo0 != null) {
            subId0 = simInfo0.getSlotIndex();
        }
        if (simInfo1 != null) {
            subId1 = simInfo1.getSlotIndex();
        }

        boolean hasIMSI = PermissionUtil.hasPermission(appContext, "");
        if (hasIMSI) {
            // ── 1. subscriberId
            try {
                String subscriberId = invokeForString(targetObject, targetClass, infoKeys[1], new Class<?>[]{int.class}, subId0);
                String subscriberId1 = invokeForString(targetObject, targetClass, infoKeys[1], new Class<?>[]{int.class}, subId1);
                if (decodeString("", 117).equals(subscriberId)) {
                    if (decodeString("", 36).equals(subscriberId1)) {
                        // 若读不到, 则走原始 telephonyService
                        subscriberId = telephonyService.getSubscriberId();
                    }
                }
                result = joinValues(subscriberId, subscriberId1);
                info.put(infoKeys[1], result);
                result = "";
            } catch (Exception e) {
            }

            // ── 2. device id
            try {
                if (ClientConfig.cacheEnabled) {
                    String deviceId0 = invokeForString(targetObject, targetClass, infoKeys[3], new Class<?>[]{int.class}, 0);
                    String deviceId1 = invokeForString(targetObject, targetClass, infoKeys[3], new Class<?>[]{int.class}, 1);
                    if (decodeString("", 67).equals(deviceId0)) {
                        if (decodeString("", 65).equals(deviceId1)) {
                            // 若读不到, 则走原始 telephonyService
                            deviceId0 = telephonyService.getDeviceId();
                        }
                    }
                    result = joinValues(deviceId0, deviceId1);
                    info.put(infoKeys[3], result);
                } else {
                    info.put(infoKeys[3], "");
                }
                result = "";
            } catch (Exception e) {
            }

            // ── 3. voice mail，API 27 及以上写入固定值
            if (Build.VERSION.SDK_INT < 27) {
                String voiceMail = invokeForString(targetObject, targetClass, infoKeys[4], new Class<?>[]{int.class}, subId0);
                String voiceMail1 = invokeForString(targetObject, targetClass, infoKeys[4], new Class<?>[]{int.class}, subId1);
                if (decodeString("", 43).equals(voiceMail)) {
                    if (decodeString("", 43).equals(voiceMail1)) {
                        voiceMail = telephonyService.getVoiceMailNumber();
                    }
                }
                result = joinValues(voiceMail, voiceMail1);
                info.put(infoKeys[4], result);
                result = "";
            } else {
                info.put(infoKeys[4], decodeString("", 122));
            }

            // ── 4. simSerialNumber
            try {
                String ssn0 = decodeString("", 76);
                if (simInfo0 != null) {
                    ssn0 = simInfo0.getSimSerialNumber();
                } else {
                    ssn0 = invokeForString(targetObject, targetClass, infoKeys[5], new Class<?>[]{int.class}, subId0);
                }
                String ssn1 = decodeString("", 100);
                if (simInfo1 != null) {
                    ssn1 = simInfo1.getSimSerialNumber();
                }
                if (decodeString("", 109).equals(ssn0)) {
                    if (decodeString("", 87).equals(ssn1)) {
                        ssn0 = telephonyService.getSimSerialNumber();
                    }
                }
                result = joinValues(ssn0, ssn1);
                info.put(infoKeys[5], result);
                result = "";
            } catch (Exception e) {
            }
        }

        // ── 5. networkCountryIso
        String networkCountryIso0 = invokeForString(realObject, realClass, infoKeys[6], new Class<?>[]{int.class}, subId0);
        if (decodeString("", 27).equals(networkCountryIso0)) {
            networkCountryIso0 = telephonyService.getNetworkCountryIso();
        }
        String networkCountryIso1 = invokeForString(realObject, realClass, infoKeys[6], new Class<?>[]{int.class}, subId1);
        result = joinValues(networkCountryIso0, networkCountryIso1);
        info.put(infoKeys[6], result);
        result = "";

        // ── 6. operator name
        String tpn0 = decodeString("", 98);
        if (simInfo0 != null) {
            tpn0 = simInfo0.getOperatorName();
        } else {
            tpn0 = invokeForString(realObject, realClass, infoKeys[7], new Class<?>[]{int.class}, subId0);
        }
        if (decodeString("", 22).equals(tpn0)) {
            tpn0 = telephonyService.getNetworkOperatorName();
        }
        String tpn1 = "";
        if (simInfo1 != null) {
            tpn1 = simInfo1.getOperatorName();
        }
        result = joinValues(tpn0, tpn1);
        info.put(infoKeys[7], result);
        result = "";

        // ── 7. mcc+mnc
        String mcc0 = decodeString("", 77);
        if (simInfo0 != null) {
            mcc0 = simInfo0.getOperatorCode();
        } else {
            mcc0 = invokeForString(realObject, realClass, infoKeys[8], new Class<?>[]{int.class}, subId0);
        }
        if (decodeString("", 94).equals(mcc0)) {
            mcc0 = telephonyService.getNetworkOperator();
        }
        String mcc1 = "";
        if (simInfo1 != null) {
            mcc1 = simInfo1.getOperatorCode();
        }
        result = joinValues(mcc0, mcc1);
        info.put(infoKeys[8], result);
        result = "";

        // ── 8. simOperatorName
        String simOp0 = invokeForString(realObject, realClass, infoKeys[9], new Class<?>[]{int.class}, 0);
        if (decodeString("", 42).equals(simOp0)) simOp0 = telephonyService.getSimOperatorName();
        String simOp1 = invokeForString(realObject, realClass, infoKeys[9], new Class<?>[]{int.class}, 1);
        result = joinValues(simOp0, simOp1);
        info.put(infoKeys[9], result);
        result = "";

        // ── 9. phoneType
        String pt0 = invokeForString(realObject, realClass, infoKeys[10], new Class<?>[]{int.class}, subId0);
        if (decodeString("", 71).equals(pt0)) pt0 = telephonyService.getPhoneType() + "";
        String pt1 = invokeForString(realObject, realClass, infoKeys[10], new Class<?>[]{int.class}, subId1);
        result = joinValues(pt0, pt1);
        info.put(infoKeys[10], result);
        result = "";

        // ── 10. networkType
        String nt0 = invokeForString(realObject, realClass, infoKeys[11], new Class<?>[]{int.class}, subId0);
        if (decodeString("", 92).equals(nt0)) nt0 = telephonyService.getNetworkType() + "";
        String nt1 = invokeForString(realObject, realClass, infoKeys[11], new Class<?>[]{int.class}, subId1);
        result = joinValues(nt0, nt1);
        info.put(infoKeys[11], result);
        result = "";

        // ── 11. cellLocationJson
        String locJson0 = "", locJson1 = "";
        if (!ClientConfig.debugEnabled) {
            if (PermissionUtil.hasAnyPermission(appContext, "", "")) {
                EventLog locLog0 = new EventLog();
                EventLog locLog1 = new EventLog();
                try {
                    CellLocation loc0 = (CellLocation) invokeReflective(realObject, realClass, infoKeys[12], new Class<?>[]{int.class}, subId0);
                    CellLocation loc1 = (CellLocation) invokeReflective(realObject, realClass, infoKeys[12], new Class<?>[]{int.class}, subId1);
                    fillCellLocation(loc0, locLog0);
                    fillCellLocation(loc1, locLog1);
                } catch (Throwable ignored) {
                }
                try {
                    List<NeighboringCellInfo> neighbors0 = (List<NeighboringCellInfo>) invokeReflective(realObject, realClass, infoKeys[13], new Class<?>[]{int.class}, subId0);
                    List<NeighboringCellInfo> neighbors1 = (List<NeighboringCellInfo>) invokeReflective(realObject, realClass, infoKeys[13], new Class<?>[]{int.class}, subId1);
                    fillNeighboringCells(neighbors0, locLog0);
                    fillNeighboringCells(neighbors1, locLog1);
                } catch (Throwable ignored) {
                }
                try {
                    List<CellInfo> cellInfos0 = (List<CellInfo>) invokeReflective(realObject, realClass, infoKeys[14], new Class<?>[]{int.class}, subId0);
                    List<CellInfo> cellInfos1 = (List<CellInfo>) invokeReflective(realObject, realClass, infoKeys[14], new Class<?>[]{int.class}, subId1);
                    fillCellInfos(cellInfos0, locLog0);
                    fillCellInfos(cellInfos1, locLog1);
                } catch (Throwable ignored) {
                }
                locJson0 = locLog0.toJsonString();
                locJson1 = locLog1.toJsonString();
                if (decodeString("", 32).equals(locJson0) && decodeString("", 70).equals(locJson1)) {
                    List<CellInfo> allCellInfo = telephonyService.getAllCellInfo();
                    if (allCellInfo != null) {
                        fillCellInfos(allCellInfo, locLog0);
                        locJson0 = locLog0.toJsonString();
                    }
                }
                if (decodeString("", 56).equals(locJson0)) {
                    if (decodeString("", 117).equals(locJson1)) {
                        if (PermissionUtil.isSdkBelow(26)) {
                            CellLocation location = telephonyService.getCellLocation();
                            fillCellLocation(location, locLog0);
                            locJson0 = locLog0.toJsonString();
                        }
                    }
                }

            }
        }

        result = joinValues(locJson0, locJson1);
        info.put(infoKeys[12], result);
        result = "";


        return info;
    }

    private static Object invokeNoArgs(Object obj, Class<?> clazz, String methodName) {
        try {
            Method m = clazz.getDeclaredMethod(methodName, new Class<?>[0]);
            return m.invoke(obj);
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * 把 参数对象 & 参数类型 反射调用 方法 取 字符串值
     */
    private static String invokeForString(Object invokee, Class<?> clazz, String methodName, Class<?>[] params, Object... args) {
        try {
            Method m = clazz.getDeclaredMethod(methodName, params);
            Object ret = m.invoke(invokee, args);
            if (ret == null) return decodeString("", 81);
            if (ret.toString().isEmpty()) {
                return "";
            }
            return ret.toString();


        } catch (Throwable t) {
        }
        return decodeString("", 118);
    }

    private static Object invokeReflective(Object invokee, Class<?> clazz, String methodName, Class<?>[] params, Object... args) {
        try {
            Method m = clazz.getDeclaredMethod(methodName, params);
            return m.invoke(invokee, args);
        } catch (Throwable t) {
        }
        return null;
    }

    private static String joinValues(String s0, String s1) {
        if (s0 == null || s0.equals("")) {
            s0 = decodeString("", 118);
        }
        if (s1 == null || s1.equals("")) {
            s1 = decodeString("", 60);
        }
        return s0 + decodeString("", 11) + s1;
    }

    private static void fillCellLocation(CellLocation cellInfo, EventLog log) {
        if (cellInfo == null) return;
        // 传统 GSM / CDMA 方式
        if (cellInfo instanceof GsmCellLocation) {
            GsmCellLocation gsm = (GsmCellLocation) cellInfo;
            log.add(0 /*GSM*/, gsm.getLac(), gsm.getCid());
            return;
        }
        if (cellInfo instanceof CdmaCellLocation) {
            CdmaCellLocation cdma = (CdmaCellLocation) cellInfo;
            log.add(1 /*CDMA*/, cdma.getNetworkId(), cdma.getSystemId(), cdma.getBaseStationId(), cdma.getBaseStationLatitude(), cdma.getBaseStationLongitude());
            return;
        }
    }

    private static void fillNeighboringCells(List<NeighboringCellInfo> info, EventLog log) {
        if (info == null) return;
        for (NeighboringCellInfo nb : info) {
            // 统一按类型 0 记录：(0, lac, cid, rssi)
            log.add(0 /*GSM*/, nb.getLac(), nb.getCid(), nb.getRssi());
        }
    }

    @TargetApi(17)
    private static void fillCellInfos(List<CellInfo> info, EventLog log) {
        if (info == null) return;
        for (CellInfo ci : info) {
            if (ci instanceof CellInfoGsm) {
                CellInfoGsm g = (CellInfoGsm) ci;
                CellIdentityGsm id = g.getCellIdentity();
                CellSignalStrengthGsm s = g.getCellSignalStrength();
                if (Build.VERSION.SDK_INT >= 24) {
                    log.add(0 /*GSM*/, id.getMnc(), id.getLac(), id.getCid(), id.getArfcn(), id.getBsic(), s.getDbm());
                } else {
                    log.add(0 /*GSM*/, id.getMnc(), id.getLac(), id.getCid(), 0, 0, s.getDbm());
                }
                continue;
            }
            if (ci instanceof CellInfoCdma) {
                CellInfoCdma c = (CellInfoCdma) ci;
                CellIdentityCdma id = c.getCellIdentity();
                CellSignalStrengthCdma s = c.getCellSignalStrength();
                log.add(1 /*CDMA*/, id.getNetworkId(), id.getSystemId(), id.getBasestationId(), id.getLatitude(), id.getLongitude(), s.getCdmaDbm());
                continue;
            }
            if (ci instanceof CellInfoLte) {
                CellInfoLte l = (CellInfoLte) ci;
                if (l.isRegistered()) {
                    CellIdentityLte id = l.getCellIdentity();
                    CellSignalStrengthLte s = l.getCellSignalStrength();
                    if (Build.VERSION.SDK_INT >= 24) {
                        log.add(2 /*LTE*/, id.getMnc(), id.getTac(), id.getCi(), id.getEarfcn(), id.getPci(), s.getDbm());
                    } else {
                        log.add(2 /*LTE*/, id.getMnc(), id.getTac(), id.getCi(), 0, 0, s.getDbm());
                    }
                }
                continue;
            }
            if (PermissionUtil.isSdkAtLeast(18) && ci instanceof CellInfoWcdma) {
                CellInfoWcdma w = (CellInfoWcdma) ci;
                CellIdentityWcdma id = w.getCellIdentity();
                CellSignalStrengthWcdma s = w.getCellSignalStrength();
                if (Build.VERSION.SDK_INT >= 24) {
                    log.add(3 /*WCDMA*/, id.getMnc(), id.getLac(), id.getCid(), id.getUarfcn(), id.getPsc(), s.getDbm());
                } else {
                    log.add(3 /*WCDMA*/, id.getMnc(), id.getLac(), id.getCid(), 0, 0, s.getDbm());
                }
            }
        }
    }

    public static String getSimSerial(Context applicationContext, TelephonyManager telephonyService) {
        Class<?> realClass = telephonyService.getClass();
        if (PermissionUtil.isSdkAtLeast(23)) {
            try {
                if (realClass.getName().equals(dualSimServiceClassName)) {
                    if (PermissionUtil.isSdkAtLeast(23)) {
                        realClass = telephonyService.getClass();
                    }
                }
                SimSlotInfo simInfo0 = querySimInfo(0, applicationContext);
                SimSlotInfo simInfo1 = querySimInfo(1, applicationContext);
                int subId0 = 0;
                if (simInfo0 != null) {
                    subId0 = simInfo0.getSlotIndex();
                }
                if (simInfo1 != null) {
                    simInfo1.getSlotIndex();
                }
                String ssn0 = decodeString("", 90);
                if (simInfo0 != null) {
                    ssn0 = simInfo0.getSimSerialNumber();
                } else {
                    ssn0 = invokeForString(telephonyService, realClass, infoKeys[5], new Class<?>[]{int.class}, subId0);
                }
                String ssn1 = decodeString("", 94);
                if (simInfo1 != null) {
                    ssn1 = simInfo1.getSimSerialNumber();
                }
                if (decodeString("", 103).equals(ssn0)) {
                    if (decodeString("", 74).equals(ssn1)) {
                        ssn0 = telephonyService.getSimSerialNumber();
                    }
                }
                ssn0 = joinValues(ssn0, ssn1);
                return ssn0;
            } catch (Throwable ignore) {
            }
        }
        return "";
    }

    public static String decodeString(String encodedStr, int otherKey) {
        String decodedStr = "";
        try {
            int len = encodedStr.length() / 2;
            char[] chars = encodedStr.toCharArray();
            String str = "";
            byte[] bytes = new byte[len];
            for (int k = 0; k < len; k++) {
                int l = k * 2;
                bytes[k] = (byte) (str.indexOf(chars[l]) << 4 | str.indexOf(chars[l + 1]));
            }
            byte key = (byte) (otherKey ^ 0x48);
            int length = bytes.length;
            byte last;
            bytes[0] ^= 6;
            last = bytes[0];
            for (int i = 1; i < length; i++) {
                byte current = bytes[i];
                bytes[i] ^= last ^ key;
                last = current;
            }
            decodedStr = new String(bytes, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return decodedStr;
    }

}
