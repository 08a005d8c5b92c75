package cn.zenbedex.android.core.probe;

import cn.zenbedex.android.core.annotation.CollectField;
import cn.zenbedex.android.core.callback.ThrowingCallable;
import cn.zenbedex.android.shell.common.CollectorError;
import cn.zenbedex.android.shell.common.HelperJNI;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class DataHolder implements Serializable {

    @CollectField("M0")
    FieldValue m0;
    @CollectField("M1")
    FieldValue m1;
    @CollectField("M2")
    FieldValue m2;
    @CollectField("M3")
    FieldValue m3;
    @CollectField("M4")
    FieldValue m4;
    @CollectField("M5")
    FieldValue m5;
    @CollectField("M6")
    FieldValue m6;
    @CollectField("M7")
    FieldValue m7;
    @CollectField("M8")
    FieldValue m8;
    @CollectField("M9")
    FieldValue m9;
    @CollectField("M10")
    FieldValue m10;
    @CollectField("M11")
    FieldValue m11;

    @CollectField("M12")
    FieldValue m12;
    @CollectField("M13")
    FieldValue m13;
    @CollectField("M14")
    FieldValue m14;
    @CollectField("M15")
    FieldValue m15;
    @CollectField("M16")
    FieldValue m16;
    @CollectField("M17")
    FieldValue m17;
    @CollectField("M18")
    FieldValue m18;
    @CollectField("M19")
    FieldValue m19;
    @CollectField("M20")
    FieldValue m20;
    @CollectField("M21")
    FieldValue m21;
    @CollectField("M22")
    FieldValue m22;
    @CollectField("M23")
    FieldValue m23;
    @CollectField("M24")
    FieldValue m24;
    @CollectField("M25")
    FieldValue m25;
    @CollectField("M26")
    FieldValue m26;
    @CollectField("M27")
    FieldValue m27;
    @CollectField("M28")
    FieldValue m28;
    @CollectField("M29")
    FieldValue m29;
    @CollectField("M30")
    FieldValue m30;

    @CollectField("M31")
    FieldValue m31;
    @CollectField("M32")
    FieldValue m32;
    @CollectField("M33")
    FieldValue m33;
    @CollectField("M34")
    FieldValue m34;
    @CollectField("M35")
    FieldValue m35;
    @CollectField("M36")
    FieldValue m36;
    @CollectField("M37")
    FieldValue m37;
    @CollectField("M38")
    FieldValue m38;
    @CollectField("M39")
    FieldValue m39;
    @CollectField("M40")
    FieldValue m40;
    @CollectField("M41")
    FieldValue m41;
    @CollectField("M42")
    FieldValue m42;
    @CollectField("M43")
    FieldValue m43;
    @CollectField("M44")
    FieldValue m44;
    @CollectField("M45")
    FieldValue m45;
    @CollectField("M46")
    FieldValue m46;
    @CollectField("M47")
    FieldValue m47;
    @CollectField("M48")
    FieldValue m48;
    @CollectField("M49")
    FieldValue m49;
    @CollectField("M50")
    FieldValue m50;
    @CollectField("M51")
    FieldValue m51;
    @CollectField("M52")
    FieldValue m52;
    @CollectField("M53")
    FieldValue m53;
    @CollectField("M54")
    FieldValue m54;
    @CollectField("M55")
    FieldValue m55;

    @CollectField("M56")
    FieldValue m56;

    @CollectField("M57")
    FieldValue m57;
    @CollectField("M58")
    FieldValue m58;
    @CollectField("M60")
    FieldValue m60;

    @CollectField("M61")
    FieldValue m61;
    @CollectField("M62")
    FieldValue m62;
    @CollectField("M63")
    FieldValue m63;

    @CollectField("M64")
    FieldValue m64;
    @CollectField("M65")
    FieldValue m65;
    @CollectField("M66")
    FieldValue m66;

    @CollectField("M67")
    FieldValue m67;
    @CollectField("M68")
    FieldValue m68;
    @CollectField("M69")
    FieldValue m69;
    @CollectField("M70")
    FieldValue m70;
    @CollectField("M71")
    FieldValue m71;
    @CollectField("M72")
    FieldValue m72;
    @CollectField("M73")
    FieldValue m73;

    @CollectField("M74")
    FieldValue m74;
    @CollectField("M75")
    FieldValue m75;
    @CollectField("M76")
    FieldValue m76;

    @CollectField("M77")
    FieldValue m77;
    @CollectField("M78")
    FieldValue m78;

    @CollectField("M79")
    FieldValue m79;
    @CollectField("M80")
    FieldValue m80;

    @CollectField("M82")
    FieldValue m82;
    @CollectField("M83")
    FieldValue m83;
    @CollectField("M84")
    FieldValue m84;

    @CollectField("M85")
    FieldValue m85;
    @CollectField("M86")
    FieldValue m86;
    @CollectField("M87")
    FieldValue m87;
    @CollectField("M88")
    FieldValue m88;
    @CollectField("M90")
    FieldValue m90;
    @CollectField("M91")
    FieldValue m91;
    @CollectField("M92")
    FieldValue m92;
    @CollectField("M93")
    FieldValue m93;
    @CollectField("M96")
    FieldValue m96;
    @CollectField("M97")
    FieldValue m97;
    @CollectField("M98")
    FieldValue m98;
    @CollectField("M100")
    FieldValue m100;
    @CollectField("M101")
    FieldValue m101;
    @CollectField("M102")
    FieldValue m102;
    @CollectField("M103")
    FieldValue m103;
    @CollectField("M104")
    FieldValue m104;
    @CollectField("M105")
    FieldValue m105;
    @CollectField("M106")
    FieldValue m106;
    @CollectField("M107")
    FieldValue m107;
    @CollectField("M108")
    FieldValue m108;
    @CollectField("M109")
    FieldValue m109;
    @CollectField("M110")
    FieldValue m110;
    @CollectField("M111")
    FieldValue m111;
    @CollectField("M112")
    FieldValue m112;
    @CollectField("M113")
    FieldValue m113;
    @CollectField("M114")
    FieldValue m114;
    @CollectField("M118")
    FieldValue m118;
    @CollectField("M120")
    FieldValue m120;
    @CollectField("M121")
    FieldValue m121;
    @CollectField("M123")
    FieldValue m123;
    @CollectField("M126")
    FieldValue m126;
    @CollectField("M127")
    FieldValue m127;
    @CollectField("M128")
    FieldValue m128;
    @CollectField("M129")
    FieldValue m129;
    @CollectField("M132")
    FieldValue m132;
    @CollectField("M134")
    FieldValue m134;
    @CollectField("M135")
    FieldValue m135;
    @CollectField("M138")
    FieldValue m138;
    @CollectField("M144")
    FieldValue m144;
    @CollectField("M145")
    FieldValue m145;
    @CollectField("M146")
    FieldValue m146;
    @CollectField("M200")
    FieldValue m200;
    @CollectField("M201")
    FieldValue m201;
    @CollectField("M202")
    FieldValue m202;
    @CollectField("M207")
    FieldValue m207;
    @CollectField("M212")
    FieldValue m212;
    @CollectField("M213")
    FieldValue m213;
    @CollectField("M800")
    FieldValue m800;
    @CollectField("M801")
    FieldValue m801;
    @CollectField("M206")
    FieldValue m206;
    @CollectField("M211")
    FieldValue m211;
    private FieldValue parseIntResult(FieldValue raw) {
        FieldValue result = new FieldValue();
        result.error = raw.error;
        result.success = raw.success;
        try {
            result.value = Integer.parseInt((String) raw.value);
        } catch (Throwable throwable) {
            result.value = Integer.valueOf(-1);
        }
        return result;
    }

    private FieldValue parseLongResult(FieldValue raw) {
        FieldValue result = new FieldValue();
        result.error = raw.error;
        result.success = raw.success;
        try {
            result.value = Long.parseLong((String) raw.value);
        } catch (Throwable throwable) {
            result.value = -1L;
        }
        return result;
    }

    private FieldValue collectResult(ThrowingCallable method) {
        FieldValue value = new FieldValue();
        try {
            long start = System.currentTimeMillis();
            value.value = method.call();
            value.success = true;
            long end = System.currentTimeMillis();
        } catch (Throwable throwable) {
            value.success = false;
            value.error = CollectorError.catchErr(throwable).toString();
        }
        return value;
    }

    private Map collectSplit(ThrowingCallable method, int itemCount) {
        Map values = new HashMap();
        for (int i = 0; i < itemCount; i++) {
            FieldValue fv = new FieldValue();
            fv.success = false;
            values.put(i, fv);
        }
        try {
            long start = System.currentTimeMillis();
            String output = (String) method.call();
            long end = System.currentTimeMillis();
            String[] parts = output.split(decryptString("", 68), -2);
            if (parts.length == itemCount) {
                for (int i = 0; i < itemCount; i++) {
                    FieldValue v = (FieldValue) values.get(i);
                    v.value = parts[i];
                    v.success = true;
                    values.put(i, v);
                }
            }
        } catch (Throwable throwable) {
            for (int i = 0; i < itemCount; i++) {
                FieldValue fv = (FieldValue) values.get(i);
                fv.success = false;
                fv.error = "";
                values.put(i, fv);
            }
        }
        return values;
    }

    //结果分隔符
    public int collectM0M1(ThrowingCallable method) {
        Map values = collectSplit(method, 2);
        m0 = (FieldValue) values.get(0);
        m1 = (FieldValue) values.get(1);
        return 0;
    }

    //无分隔符
    public int collectM2(ThrowingCallable method) {
        m2 = collectResult(method);
        return 0;
    }

    //结果分隔符
    public int collectM3M83M128(ThrowingCallable method) {
        Map values = collectSplit(method, 3);
        m3 = (FieldValue) values.get(0);
        m83 = parseIntResult((FieldValue) values.get(1));
        m128 = (FieldValue) values.get(2);
        return 0;
    }

    //结果分隔符
    public void collectGroupM4(ThrowingCallable method) {
        Map values = collectSplit(method, 12);
        m4 = parseIntResult((FieldValue) values.get(0));
        m5 = (FieldValue) values.get(1);
        m6 = (FieldValue) values.get(2);
        m7 = (FieldValue) values.get(3);
        m8 = (FieldValue) values.get(4);
        m9 = (FieldValue) values.get(5);
        m10 = (FieldValue) values.get(6);
        m11 = (FieldValue) values.get(7);
        m12 = (FieldValue) values.get(8);
        m13 = (FieldValue) values.get(9);
        m14 = (FieldValue) values.get(10);
        m110 = (FieldValue) values.get(11);
    }

    //结果分隔符
    public void collectGroupM15(ThrowingCallable method) {
        Map values = collectSplit(method, 13);
        m15 = (FieldValue) values.get(0);
        m16 = (FieldValue) values.get(1);
        m17 = (FieldValue) values.get(2);
        m18 = (FieldValue) values.get(3);
        m19 = (FieldValue) values.get(4);
        m20 = (FieldValue) values.get(5);
        m21 = (FieldValue) values.get(6);
        m22 = (FieldValue) values.get(7);
        m23 = (FieldValue) values.get(8);
        m24 = (FieldValue) values.get(9);
        m25 = (FieldValue) values.get(10);
        m26 = (FieldValue) values.get(11);
        m27 = (FieldValue) values.get(12);
    }

    //结果分隔符
    public void collectGroupM28(ThrowingCallable method) {
        Map values = collectSplit(method, 6);
        m28 = (FieldValue) values.get(0);
        m29 = (FieldValue) values.get(1);
        m30 = (FieldValue) values.get(2);
        m31 = (FieldValue) values.get(3);
        m32 = parseIntResult((FieldValue) values.get(4));
        m33 = parseIntResult((FieldValue) values.get(5));
    }

    //无分隔符
    public void collectM34(ThrowingCallable method) {
        m34 = collectResult(method);
    }

    //无分隔符
    public void collectM35(ThrowingCallable method) {
        m35 = collectResult(method);
    }

    //无分隔符
    public void collectM36(ThrowingCallable method) {
        m36 = collectResult(method);
    }

    //结果分隔符
    public void collectM37M38(ThrowingCallable method) {
        Map values = collectSplit(method, 2);
        m37 = (FieldValue) values.get(0);
        m38 = (FieldValue) values.get(1);
    }

    //无分隔符
    public void collectM39(ThrowingCallable method) {
        m39 = collectResult(method);
    }

    //结果分隔符
    public void collectM40M41(ThrowingCallable method) {
        Map values = collectSplit(method, 2);
        m40 = (FieldValue) values.get(0);
        m41 = (FieldValue) values.get(1);
    }

    //结果分隔符
    public void collectM42M43M44(ThrowingCallable method) {
        Map values = collectSplit(method, 3);
        m42 = parseLongResult((FieldValue) values.get(0));
        m43 = parseLongResult((FieldValue) values.get(1));
        m44 = parseLongResult((FieldValue) values.get(2));
    }

    //无分隔符
    public void collectM45(ThrowingCallable method) {
        m45 = collectResult(method);
    }

    //无分隔符
    public void collectM46(ThrowingCallable method) {
        m46 = collectResult(method);
    }

    //无分隔符
    public void collectM47(ThrowingCallable method) {
        m47 = collectResult(method);
    }

    //无分隔符
    public void collectM49(ThrowingCallable method) {
        m49 = collectResult(method);
    }

    //无分隔符
    public void collectM50(ThrowingCallable method) {
        m50 = collectResult(method);
    }

    //无分隔符
    public void collectAndExport(ThrowingCallable method) {
        m51 = collectResult(method);
        HelperJNI.exprot(11, -1);
    }

    //无分隔符
    public void collectM54(ThrowingCallable method) {
        m54 = collectResult(method);
    }

    //无分隔符
    public void collectM55(ThrowingCallable method) {
        m55 = collectResult(method);
    }

    //无分隔符
    public void collectM52(ThrowingCallable method) {
        m52 = collectResult(method);
    }

    //无分隔符
    public void collectM88(ThrowingCallable method) {
        m88 = collectResult(method);
    }

    //无分隔符
    public void collectM53(ThrowingCallable method) {
        m53 = collectResult(method);
    }

    //结果分隔符
    public void collectM57M56M58(ThrowingCallable method) {
        Map values = collectSplit(method, 3);
        m57 = (FieldValue) values.get(0);
        m56 = (FieldValue) values.get(1);
        m58 = (FieldValue) values.get(2);
    }

    //无分隔符
    public void collectM60(ThrowingCallable method) {
        m60 = collectResult(method);
    }

    //结果分隔符
    public void collectM61M62M63(ThrowingCallable method) {
        Map values = collectSplit(method, 3);
        m61 = (FieldValue) values.get(0);
        m62 = (FieldValue) values.get(1);
        m63 = parseIntResult((FieldValue) values.get(2));
    }

    //结果分隔符
    public void collectM65M64M66(ThrowingCallable method) {
        Map values = collectSplit(method, 3);
        m65 = parseIntResult((FieldValue) values.get(0));

        m64 = (FieldValue) values.get(1);
        m66 = parseIntResult((FieldValue) values.get(2));
    }

    //结果分隔符
    public void collectGroupM67(ThrowingCallable method) {
        Map values = collectSplit(method, 7);
        m67 = (FieldValue) values.get(0);
        m68 = (FieldValue) values.get(1);
        m69 = (FieldValue) values.get(2);
        m70 = (FieldValue) values.get(3);
        m71 = (FieldValue) values.get(4);
        m79 = (FieldValue) values.get(5);
        m80 = (FieldValue) values.get(6);
    }

    //结果分隔符
    public void collectM72M73M74(ThrowingCallable method) {
        Map values = collectSplit(method, 3);
        m72 = parseLongResult((FieldValue) values.get(0));
        m73 = (FieldValue) values.get(1);
        m74 = (FieldValue) values.get(2);
    }

    //结果分隔符
    public void collectM75M76(ThrowingCallable method) {
        Map values = collectSplit(method, 2);
        m75 = parseLongResult((FieldValue) values.get(0));
        m76 = parseLongResult((FieldValue) values.get(1));
    }

    //结果分隔符
    public void collectM77M78(ThrowingCallable method) {
        Map values = collectSplit(method, 2);
        m77 = parseLongResult((FieldValue) values.get(0));
        m78 = parseLongResult((FieldValue) values.get(1));
    }

    //无分隔符
    public void collectM82(ThrowingCallable method) {
        m82 = collectResult(method);
    }

    //无分隔符
    public void collectM48(ThrowingCallable method) {
        m48 = collectResult(method);
    }

    //无分隔符
    public void collectM84(ThrowingCallable method) {
        m84 = collectResult(method);
    }

    //无分隔符
    public void collectM85(ThrowingCallable method) {
        m85 = collectResult(method);
    }

    //无分隔符
    public void collectM86(ThrowingCallable method) {
        m86 = collectResult(method);
    }

    //无分隔符
    public int collectM87(ThrowingCallable method) {
        m87 = collectResult(method);
        return 0;
    }

    //无分隔符
    public int collectM200(ThrowingCallable method) {
        m200 = collectResult(method);
        return 0;
    }

    //无分隔符
    public int collectM90(ThrowingCallable method) {
        m90 = collectResult(method);
        return 0;
    }

    //无分隔符
    public void collectM92(ThrowingCallable method) {
        m92 = collectResult(method);
    }

    //无分隔符
    public void collectM91(ThrowingCallable method) {
        m91 = collectResult(method);
    }

    public void setExtra(FieldValue extraValue) {
        m800 = extraValue;
    }

    //无分隔符
    public void collectM93(ThrowingCallable method) {
        m93 = collectResult(method);
    }

    //无分隔符
    public void collectM96(ThrowingCallable method) {
        m96 = collectResult(method);
    }

    //无分隔符
    public void collectM97(ThrowingCallable method) {
        m97 = collectResult(method);
    }

    //无分隔符
    public void collectM109(ThrowingCallable method) {
        m109 = collectResult(method);
    }

    //无分隔符
    public void collectM98(ThrowingCallable method) {
        m98 = collectResult(method);
    }

    //无分隔符
    public void collectM801(ThrowingCallable method) {
        m801 = collectResult(method);
    }

    //无分隔符
    public void collectM100(ThrowingCallable method) {
        m100 = collectResult(method);
    }

    //无分隔符
    public void collectM101(ThrowingCallable method) {
        m101 = collectResult(method);
    }

    //无分隔符
    public void collectM102(ThrowingCallable method) {
        m102 = collectResult(method);
    }

    public void collectM103(ThrowingCallable method) {
        m103 = collectResult(method);
    }

    public void collectM104(ThrowingCallable method) {
        m104 = collectResult(method);
    }

    public void collectM105(ThrowingCallable method) {
        m105 = collectResult(method);
    }

    public void collectM106(ThrowingCallable method) {
        m106 = collectResult(method);
    }

    public void collectM107(ThrowingCallable method) {
        m107 = collectResult(method);
    }

    public void collectM108(ThrowingCallable method) {
        m108 = collectResult(method);
    }

    public void collectM111(ThrowingCallable method) {
        m111 = collectResult(method);
    }

    public void collectM138(ThrowingCallable method) {
        m138 = collectResult(method);
    }

    //结果分隔符
    public void collectM112M113(ThrowingCallable method) {
        Map values = collectSplit(method, 2);
        m112 = (FieldValue) values.get(0);
        m113 = (FieldValue) values.get(1);
    }

    //结果分隔符
    public void collectM201M202(ThrowingCallable method) {
        Map values = collectSplit(method, 2);
        m201 = (FieldValue) values.get(0);
        m202 = (FieldValue) values.get(1);
    }

    //无分隔符
    public void collectM134(ThrowingCallable method) {
        m134 = collectResult(method);
    }

    public void collectM114(ThrowingCallable method) {
        m114 = collectResult(method);
    }

    public void collectM146(ThrowingCallable method) {
        m146 = collectResult(method);
    }

    public void collectM118(ThrowingCallable method) {
        m118 = collectResult(method);
    }

    public void collect(ThrowingCallable method) {
        m206 = collectResult(method);
    }

    //结果分隔符
    public void collectM120M121(ThrowingCallable method) {
        Map values = collectSplit(method, 2);
        m120 = (FieldValue) values.get(0);
        m121 = (FieldValue) values.get(1);
    }

    //无分隔符
    public void collectM123(ThrowingCallable method) {
        m123 = collectResult(method);
    }

    public void collectM126(ThrowingCallable method) {
        m126 = collectResult(method);
    }

    public void collectM127(ThrowingCallable method) {
        m127 = collectResult(method);
    }

    public void collectM129(ThrowingCallable method) {
        m129 = collectResult(method);
    }

    public void collectM132(ThrowingCallable method) {
        m132 = collectResult(method);
    }

    public void collectM135(ThrowingCallable method) {
        m135 = collectResult(method);
    }

    public void collectM207(ThrowingCallable method) {
        m207 = collectResult(method);
    }

    //结果分隔符
    public void collectM211M144(ThrowingCallable method) {
        Map values = collectSplit(method, 2);
        m211 = (FieldValue) values.get(0);
        m144 = (FieldValue) values.get(1);
    }

    //无分隔符
    public void collectM144(ThrowingCallable method) {
        m144 = collectResult(method);
    }

    public void collectM212(ThrowingCallable method) {
        m212 = collectResult(method);
    }

    public void collectM213(ThrowingCallable method) {
        m213 = collectResult(method);
    }

    public void collectM145(ThrowingCallable method) {
        m145 = collectResult(method);
    }

    public static String decryptString(String s, int key)
    {
        try
        {
            int count = s.length() / 2;
            char[] chars = s.toCharArray();
            byte[] bytes = new byte[count];
            for (int index = 0; index < count; index++) {
                int pos = index * 2;
                bytes[index] = ((byte)("".indexOf(chars[pos]) << 4 | "".indexOf(chars[(pos + 1)])));
            }
            byte mask = (byte)(key ^ 0x75);
            int length = bytes.length;
            bytes[0] = ((byte)(bytes[0] ^ 0x68));
            byte previous = bytes[0];
            for (int n = 1; n < length; n++)
            {
                byte current = bytes[n];
                bytes[n] = ((byte)(previous ^ bytes[n] ^ mask));
                previous = current;
            }
            String str = new String(bytes, "");

            return str;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return "";
    }
}
