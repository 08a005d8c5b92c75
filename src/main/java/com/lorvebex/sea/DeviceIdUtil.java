/*
 * Derives a device identifier from two UUID strings joined together and passed through
 * FileSlotStore.md5Hex. The first UUID is name-based, built from the Widevine MediaDrm
 * deviceUniqueId, else the Android ID, else digits from Build field lengths; a random UUID is the
 * last fallback. The second UUID is built from Build field lengths and Build.SERIAL. The DRM id
 * and the serial UUID are cached in DeviceInfo3 fields. getDeviceIdentifier adds the cachedId
 * cache, prefers a non-empty Ali device ID, and otherwise reads or fills slot 250 of
 * FileSlotStore.
 */
package com.lorvebex.sea;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.media.MediaDrm;
import android.os.Build;
import android.text.TextUtils;

import com.ixnetec.sdk.WxgzHellper;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.UUID;

public class DeviceIdUtil
{
    /**
     * 手机唯一标识码
     */
    public static String cachedId = "";

    @SuppressLint({ "HardwareIds"})
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public static String generateDeviceId(Context context){
        String tempId = null;
            String androidID = DeviceInfo3.getAndroidId();
            String mediadrm;
            String cachedMediaDrmId = DeviceInfo3.mediaDrmId;
            // A cached empty string counts as missing, so the DRM lookup is repeated on every call
            // until it returns a value.
            if (cachedMediaDrmId != null && cachedMediaDrmId.length() != 0) {
                mediadrm = DeviceInfo3.mediaDrmId;
            } else {
                try {
                    // Widevine DRM scheme UUID
                    UUID widevineUuid = new UUID(-1301668207276963122L, -6645017420763422227L);
                    if (Build.VERSION.SDK_INT >= 18) {
                        byte[] deviceUniqueId = new MediaDrm(widevineUuid).getPropertyByteArray("deviceUniqueId");
                        if (deviceUniqueId != null) {
                            StringBuilder hex = new StringBuilder();
                            int length = deviceUniqueId.length;
                            for (int i = 0; i < length; i++) {
                                // Each byte becomes two lowercase hex digits; for example, byte -1
                                // gives ff, so a 32-byte id yields 64 characters.
                                hex.append(String.format("%02x", Byte.valueOf(deviceUniqueId[i])));
                            }
                            mediadrm = hex.toString();
                        } else {
                            mediadrm = "";
                        }
                    } else {
                        mediadrm = "";
                    }
                } catch (Exception | Error e) {
                    // Any Exception or Error leaves the DRM id empty, and that empty value is
                    // cached below.
                    mediadrm = "";
                }
                DeviceInfo3.mediaDrmId = mediadrm;
            }
            // A non-empty DRM id replaces the Android ID entirely, so the Android ID counts only
            // when DRM gives nothing.
            if(!mediadrm.isEmpty()) androidID=mediadrm;
            // Besides an empty ID, this one fixed value also sends the code to the Build-based
            // fallback.
            if (TextUtils.isEmpty(androidID)
                    || "9774d56d682e549c".equals(androidID)){
                StringBuilder devIDShort = new StringBuilder();
                // Each Build value adds one digit, its length mod 10; for example, a BOARD of
                // length 13 adds 3. The finished string has 15 digits.
                devIDShort.append((Build.BOARD).length() % 10);
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    // On API 21 and later, the length of the bracketed list text is used;
                    // [arm64-v8a, armeabi-v7a] is 24 characters long and adds 4.
                    devIDShort.append(Arrays.deepToString(Build.SUPPORTED_ABIS).length() % 10);
                } else {
                    devIDShort.append((Build.CPU_ABI).length() % 10);
                }
                String m_szDevIDShort = devIDShort.append((Build.DEVICE).length() % 10)
                        .append((Build.DISPLAY).length() % 10)
                        .append((Build.HOST).length() % 10)
                        .append((Build.ID).length() % 10)
                        .append((Build.MANUFACTURER).length() % 10)
                        .append((Build.BRAND).length() % 10)
                        .append((Build.MODEL).length() % 10)
                        .append((Build.PRODUCT).length() % 10)
                        .append((Build.BOOTLOADER).length() % 10)
                        .append((Build.HARDWARE).length() % 10)
                        .append((Build.TAGS).length() % 10)
                        .append((Build.TYPE).length() % 10)
                        .append((Build.USER).length() % 10).toString();

                if (!TextUtils.isEmpty(m_szDevIDShort)) {
                    // nameUUIDFromBytes is deterministic, so the same digit string always maps to
                    // the same UUID.
                    tempId = UUID.nameUUIDFromBytes(m_szDevIDShort.getBytes(Charset.forName("UTF-8"))).toString();
                }

            } else {
                //使用androidID作为ID:
                tempId = UUID.nameUUIDFromBytes(androidID.getBytes(Charset.forName("UTF-8"))).toString();
            }
            // A random UUID differs on every call, so in this case the id stays stable only
            // through the caches and the slot.
            if (TextUtils.isEmpty(tempId)) {
                UUID deviceUuid = UUID.randomUUID();
                tempId = deviceUuid.toString();
            }

            StringBuilder sb = new StringBuilder();
            sb.append(tempId);

            String device_serial;
            String cachedSerialUuid = DeviceInfo3.serialUuid;
            if (cachedSerialUuid != null && cachedSerialUuid.length() != 0) {
                device_serial = DeviceInfo3.serialUuid;
            } else {
                // The string is "35" followed by 13 length-mod-10 digits. Its hash and the hash of
                // Build.SERIAL become the two 64-bit halves of a UUID, with each int widened to
                // long, so a negative hash fills the upper bits with ones.
                String pseudoImei = "35" + (Build.BOARD).length() % 10 + (Build.BRAND).length() % 10
                        + (Build.CPU_ABI).length() % 10 + (Build.DEVICE).length() % 10
                        + (Build.DISPLAY).length() % 10 + (Build.HOST).length() % 10
                        + (Build.ID).length() % 10 + (Build.MANUFACTURER).length() % 10
                        + (Build.MODEL).length() % 10 + (Build.PRODUCT).length() % 10
                        + (Build.TAGS).length() % 10 + (Build.TYPE).length() % 10
                        + (Build.USER).length() % 10;
                String serial = Build.SERIAL;
                device_serial = new UUID(pseudoImei.hashCode(), serial.hashCode()).toString();
                DeviceInfo3.serialUuid = device_serial;
            }
            sb.append(device_serial);
            String m_DeviceUUID = sb.toString();

            // The two 36-character UUID strings form a 72-character input, and only the md5Hex
            // result of it leaves this method.
            return FileSlotStore.md5Hex(m_DeviceUUID);
    }

    /**
     * The lookup order is cachedId, then the Ali ID, then slot 250, then a freshly generated id
     * that is also written to slot 250. Once cachedId is non-empty, later calls touch no storage.
     */
    public static String getDeviceIdentifier(Context context) {
        if(!TextUtils.isEmpty(cachedId)){
            return cachedId;
        }
        String aliId=WxgzHellper.getInstance().getAliDeviceID();
        if(!aliId.isEmpty()){
            cachedId=aliId;
            return cachedId;
        }
        if (!FileSlotStore.ready) {
            FileSlotStore.initDirs();
        }
        String idstr = FileSlotStore.readSlot(250);
        if (TextUtils.isEmpty(idstr)) {
            idstr=generateDeviceId(context);
            cachedId = idstr;

            if (!FileSlotStore.ready) {
                FileSlotStore.initDirs();
            }
            // The slot is read again after generating, and it is written only when it is now empty
            // or differs; in the second case this process's id overwrites it and stays in
            // cachedId.
            String rereadstr = FileSlotStore.readSlot(250);
            if(!idstr.equals(rereadstr) || TextUtils.isEmpty(rereadstr)) {
                FileSlotStore.writeSlot(250, idstr);
            }
        } else
            cachedId = idstr;
        return cachedId;
    }
}
