package cn.zenbedex.android.core.environment;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.RequiresApi;

import cn.zenbedex.android.core.config.ClientConfig;
import cn.zenbedex.android.shell.common.HelperJNI;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfoCollector {
    private static final String packageKeyA = decode("",98);
    private static final String packageKeyB = decode("",25);
    private static final String packageKeyC = decode("",39);

    private static final DeviceInfoCollector instance = new DeviceInfoCollector();

    private Context context;

    private String[] extraNames = {decode("",7),
                                    decode("",45),
                                    decode("",53),
                                    decode("",110),
                                    decode("",119)};

    private DeviceInfoCollector() {
    }


    public static DeviceInfoCollector getInstance() {
        return instance;
    }


    public String collect(Context context) {
        this.context = context.getApplicationContext();

        try {
            JSONObject pathInfo = collectPathMatches();
            JSONObject pkgInfo = null;

            if (ClientConfig.collectEnabled) {
                pkgInfo = this.collectPackages(this.context);
            }
            String shell = HelperJNI.shooted();

            JSONObject shellInfo = new JSONObject();

            JSONObject classInfo = collectReflectedClasses();

            JSONObject linkInfo = null;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                linkInfo = checkFdLink(this.context.getApplicationInfo().dataDir);
            }


            shellInfo.put(decode("",111),shell);

            if (pathInfo==null && pkgInfo==null && shell==null && classInfo == null &&linkInfo==null){
                return null;
            }else{
                JSONArray arr = new JSONArray();
                if (pathInfo!=null){
                    arr.put(pathInfo);
                }
                if (pkgInfo!=null){
                    arr.put(pkgInfo);
                }
                if (shell!=null){
                    arr.put(shellInfo);
                }
                if (classInfo!=null){
                    arr.put(classInfo);
                }
                if (linkInfo!=null){
                    arr.put(linkInfo);
                }

                return arr.toString();
            }
        } catch (Exception e) {
        }

        return null;
    }

    private JSONObject collectReflectedClasses() {
        Class<?> clz = null;
        Object cls = null;
        Class<?> innerClass = null;
        try{
            Class<?> holderClass = Class.forName(decode("",49));
            Method handle = holderClass.getDeclaredMethod(decode("",63));
            cls = handle.invoke(holderClass);
            if (cls!=null){
                clz = cls.getClass();
            }
        }catch (Exception e){
        }

        if (clz!=null){
            try {
                Method handleType = clz.getDeclaredMethod(decode("",23));
                Object inner = handleType.invoke(cls);
                if (inner!=null){
                    innerClass = inner.getClass();
                }
            }catch (Exception e){
            }
        }

        if (innerClass!=null || clz!=null){
            JSONObject resultObj = new JSONObject();
            try {
                if (clz!=null)
                    resultObj.put(decode("",14),clz.getName());
                if (innerClass!=null)
                    resultObj.put(decode("",29),innerClass.getName());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return  resultObj;
        }

        return null;
    }

    private JSONObject collectPackages(Context context) {
        if (context == null) {
            return null;
        }

        try {
            context.getPackageName();
            PackageManager packageManager = context.getPackageManager();

            boolean prefixMatched = false;
            boolean exactMatched = false;
            String matchedPackage = null;
            List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
            for (PackageInfo info : packageInfos) {
                if (info.packageName.equals(packageKeyC)) {
                    exactMatched = true;
                }

                if (info.packageName.startsWith(packageKeyA) || info.packageName.startsWith(packageKeyB)) {
                    prefixMatched = true;
                    matchedPackage = info.packageName;
                }
            }

            if (prefixMatched && !exactMatched) {
                JSONObject jsonObject = new JSONObject();
                if (matchedPackage!=null){
                    jsonObject.put(decode("",60),matchedPackage);
                }else{
                    jsonObject.put(decode("",96),decode("",126));
                }
                return jsonObject;
            }
        } catch (Exception exception) {
        }
        return null;
    }

    private static JSONObject collectPathMatches() {
        JSONObject jsonObject = new JSONObject();
        String tag = readNumericTag();
        if (tag == null || tag.length() == 0) {
            return null;
        }
        String cmd = decode("",24);
        String result = runCommand(cmd);
        if (result == null || result.isEmpty()) {
            return null;
        }
        String[] pathdirs = result.split(decode("",61));
        if (pathdirs==null || pathdirs.length<=0)
            return null;

        int rate = 0;

        for (int i = 0; i < pathdirs.length; i++) {
            if (pathdirs[i].contains(tag)){
                int lastIndex = pathdirs[i].lastIndexOf(decode("",55));
                lastIndex = lastIndex <= 0 ? 0 : lastIndex+1;
                String entryName = pathdirs[i].substring(lastIndex,pathdirs[i].length());
                File file = new File(String.format(decode("",48), entryName, Locale.CHINA));
                if (file.exists()){
                    try {
                        jsonObject.put(decode("",106),tag);
                        jsonObject.put(decode("",7)+i,file.getAbsolutePath());
                            jsonObject.put(decode("",82)+i+decode("",118),pathdirs[i]);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    rate++;
                }
            }
        }


            return rate > 1 ? jsonObject : null;

    }

    static String runCommand(String cmdString) {
        String line = "";
        Process process = null;
        BufferedOutputStream bufferedOutputStream = null;
        BufferedInputStream bufferedInputStream = null;
        try {
            Runtime runtime = Runtime.getRuntime();
            String command = decode("",9);
            process = runtime.exec(command);
            bufferedOutputStream = new BufferedOutputStream(process.getOutputStream());
            bufferedInputStream = new BufferedInputStream(process.getInputStream());
            bufferedOutputStream.write(cmdString.getBytes());
            bufferedOutputStream.write('\n');
            bufferedOutputStream.flush();
            bufferedOutputStream.close();
            line = readStream(bufferedInputStream);
            process.waitFor();
        } catch (Exception e) {
            return null;
        } finally {
            if (bufferedOutputStream != null) {
                try {
                    bufferedOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bufferedInputStream != null) {
                try {
                    bufferedInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (process != null) {
                process.destroy();
            }
        }

        return line;
    }

    private static String readStream(BufferedInputStream bufferedInputStream) {
        if (bufferedInputStream == null) {
            return "";
        }

        String result = "";
        int len = 512;
        byte[] buffer = new byte[len];
        StringBuilder stringBuilder = new StringBuilder();
        do {
            try {
                int count = bufferedInputStream.read(buffer);
                if (count > 0) {
                    result = new String(buffer, 0, count);
                    stringBuilder.append(result);
                }

                if (count < 0) {
                    return stringBuilder.toString();
                }
            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
        } while (true);

        return stringBuilder.toString();
    }

    private static String readNumericTag() {

        String output = runCommand(decode("",96));
        if (output == null || output.length() == 0) {
            return null;
        } else {
            int startIndex = output.lastIndexOf(decode("",15));
            int endIndex = output.lastIndexOf(decode("",113));
            if (startIndex < 0){
                return null;
            }
            endIndex = (endIndex <=0 ? output.length() : endIndex);

            // the value starts four characters after the start marker
            int location = startIndex + 4;
            String numberString = output.substring(location, endIndex);
            String fianlString;
            try {
                fianlString = numberString.replaceAll(decode("",103),"");
                if (isNumeric(fianlString)) {
                    int finalint = Integer.valueOf(fianlString);
                    return String.format(decode("", 107), finalint - 10000);
                }
                return null;

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    private static boolean isNumeric(String str) {
        if (str == null || str.length() == 0) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    @RequiresApi
    private JSONObject checkFdLink(String packageName){
        JSONObject linkObj = new JSONObject();
        try {
            String linkName = decode("",20);
            String linkPath = packageName + File.separator + linkName;
            FileOutputStream os = new FileOutputStream(linkPath);
            FileDescriptor fd = os.getFD();
            Class<?> cls = fd.getClass();
            Field field = cls.getDeclaredField(decode("",98));
            field.setAccessible(true);
            int iiv = (int) field.get(fd);
            String fdlinkpath = String.format(decode("",108), iiv);
            Path path = Paths.get(fdlinkpath);
            Path newPath = Files.readSymbolicLink(path);
            String pathstring = newPath.toString();
            int lastSpacer = pathstring.lastIndexOf(File.separator);
            String filePath = pathstring.substring(lastSpacer);
            if (!filePath.equals(File.separator + linkName)) {
                String message = decode("",44)+ File.separator + linkName+decode("",25)+pathstring.substring(lastSpacer);
                linkObj.put(decode("",17), message);
                return linkObj;

            } else {
                String oldPath = pathstring.replace(linkName, decode("",14));
                File file = new File(oldPath);
                boolean isrw = file.canRead();
                if (isrw){
                    linkObj.put(decode("",108),decode("",104));
                    return linkObj;
                }

            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            try {
                linkObj.put(decode("",94), e.getMessage());
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
        return linkObj;
    }

    public static String decode(String string,int slat) {

        final String numString = "";
        try {
            int len = string.length() / 2;
            final char[] chars = string.toCharArray();
            final byte[] buff = new byte[len];
            for (int i = 0; i < len; i++) {
                buff[i] = (byte)((numString.indexOf(chars[i * 2])<<4) | (numString.indexOf(chars[i * 2 + 1])));
            }

            byte flag = (byte) (0x28 ^ slat);
            byte last;
            byte tmp;
            int buffLen = buff.length;
            buff[0] ^= 0x5B;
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
