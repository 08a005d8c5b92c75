package cn.zenbedex.android.core.environment;

import android.content.pm.PackageManager;

public class PackageChecker {
    private static final String pkgNameA = decrypt("", 88);
    private static final String pkgNameB = decrypt("", 2);
    private static final String pkgNameC = decrypt("", 33);
    private static final String pkgNameD = decrypt("", 82);
    private static final String pkgNameE = decrypt("", 51);

    private static final String[]  knownPackages = {pkgNameA, pkgNameB, pkgNameC, pkgNameD, pkgNameE};

    public static boolean hasKnownPackages(PackageManager pm) {
        int foundCount = 0;
        for (String knownPackage : knownPackages) {
            if (SystemUtil.findPackageInfo(pm, knownPackage) != null) {
                foundCount++;
            }
        }

        // at least three of the listed packages have to be installed
        return foundCount >= 3;
    }

    /**
     * 解密函数
     * @param string 待解密的字符串，长度必须为偶数
     * @param slat 干扰值, byte类型
     * @return 解密之后的字符串
     */
    public static String decrypt(String string, int slat) {
        final String numString = "";
        try {
            int len = string.length() / 2;
            final char[] chars = string.toCharArray();
            final byte[] buff = new byte[len];


            for (int i = 0; i < len; i++) {
                buff[i] = (byte) ((numString.indexOf(chars[i * 2])<<4) | (numString.indexOf(chars[i * 2 + 1])));
            }

            byte flag = (byte) (0x45 ^ slat);
            byte last;
            byte tmp;
            int buffLen = buff.length;
            buff[0] ^= 0x47;
            last = buff[0];
            for (int j = 1; j < buffLen; j++) {
                tmp = buff[j];
                buff[j] = (byte) (last ^ buff[j] ^ flag);
                last = tmp;
            }
            return new String(buff, "");

        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }




}
