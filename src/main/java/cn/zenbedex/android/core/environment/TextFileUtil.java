package cn.zenbedex.android.core.environment;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TextFileUtil {

    public static Map readMatchingLines(String path, List keys, String split) {
        Map lines = new HashMap();
        if (path == null || keys == null || !new File(path).exists()) {
            return lines;
        }
        int keySize = keys.size();
        BufferedReader in = null;
        try {
            in = new BufferedReader(new InputStreamReader(new FileInputStream(path), decode("",100)));
            String line;
            while ((line = in.readLine()) != null) {
                if (!StringUtil.isBlank(split)) {
                    List matches = StringUtil.splitLine(line, split);
                    if (!matches.isEmpty()) {
                        String key = ((String) matches.get(0)).trim();
                        if (key.length() != 0 && keys.contains(key) && matches.size() > 1) {
                            lines.put(key, ((String) matches.get(1)).trim());
                        }
                    }
                } else {
                    for (int position = 0; position < keySize; position++) {
                        if (line.contains((String) keys.get(position))) {
                            lines.put(keys.get(position), line);
                        }
                    }
                }
            }
            in.close();
            return lines;
        } catch (Exception e) {
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
        return lines;
    }


    public static String readFileText(String filePath) {
        File file = new File(filePath);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        if (!file.exists() || !file.canRead()) {
            return null;
        } else {
            try {
                FileInputStream fis = new FileInputStream(file);
                byte[] buf = new byte[1024];
                int hasRead = 0;
                while ((hasRead = fis.read(buf)) != -1) {
                    baos.write(buf, 0, hasRead);
                }
                byte[] stringBuffs = baos.toByteArray();
                fis.close();
                baos.close();
                if (stringBuffs == null || stringBuffs.length == 0) {
                    return new String("");
                } else {
                    return new String(stringBuffs, decode("", 30)).replaceAll(decode("", 54), "").replaceAll(decode("", 47), "");
                }
            } catch (Exception e) {
            }
        }
        return null;
    }

    public static String decode(String string, int slat) {

        final String numString = "";
        try {
            int len = string.length() / 2;
            final char[] chars = string.toCharArray();
            final byte[] buff = new byte[len];
            for (int i = 0; i < len; i++) {
                buff[i] = (byte) ((numString.indexOf(chars[i * 2]) << 4) | (numString.indexOf(chars[i * 2 + 1])));
            }

            byte flag = (byte) (0x39 ^ slat);
            byte last;
            byte tmp;
            int buffLen = buff.length;
            buff[0] ^= 0x0E;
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
