/*
 * Reads a device identifier from four stores: a system setting, a private preference, an internal
 * file, and a file under the path from MerchantUtils.getBlackBoxFilePath. It returns the value
 * found most often, and a background thread writes that value back into every store. When all four
 * stores are null or empty, a random UUID is generated and written the same way. Reads run on the
 * calling thread, while writes run later on a new Thread, so the id can be returned before it is
 * stored. The static idCounts map is shared between getDeviceId and its TreeMap comparator.
 */
package com.brirevia.ebap.mer.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.brirevia.ebap.mer.application.MainApplication;
import com.brirevia.ebap.mer.log.LogHelper;
import com.brirevia.ebap.mer.utils.MerchantUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/**
 * generate and keep deviceId
 * order:
 * 1 get deviceId from system setting
 * 2 get deviceId from xml preference file
 * 3 get deviceId from internal file
 * 4 get deviceId from external file
 * 5 if all empty, then generate deviceId and persist to location 1,2,3,4
 * 6 if non-empty exists, choose most frequent item, and persist to all locations
 */
public class DeviceIdProvider {

    /**
     * Tally of how many stores hold each id. It is replaced on every getDeviceId call and read by
     * the comparator inside that call.
     */
    private static Map<String,Integer> idCounts;

    /**
     * Never returns null: the all-empty case generates a UUID, and the last line replaces an empty
     * winner with a new UUID.
     */
    public static String getDeviceId(Context context){

        String id_settings = null;
        String id_prefs = null;
        String id_file = null;
        String id_external = null;

        // One try covers all four reads, so an exception in one read leaves the later variables
        // null, and those count as empty below.
        try {

            //read values from several locations
            id_settings = readSettingsId(context);
            id_prefs = readPrefsId(context);
            id_file = readFileId(context);
            id_external = readExternalId();

        }catch (Exception e){
            LogHelper.error("DeviceId", e.getMessage());
        }

        // allEmpty treats null and "" alike, so a store that returns "" for a missing value still
        // leads here when nothing else is stored.
        if(allEmpty(id_settings, id_prefs, id_file, id_external)){ // all empty
            //generate device identifier
            String newId = generateUuid();
            //persist deviceId
            new Thread(new PersistIdTask(context, newId)).start();
            // The id is returned before PersistIdTask finishes, so a call that reads the stores
            // before then still sees them empty and generates its own UUID.
            return newId;
        }

        //extract most frequent id
        String mostFrequentId;
        // null and "" are skipped, so only stored ids are counted. idCounts is static and read by
        // the comparator below, so it must be filled before putAll, and concurrent calls share it.
        idCounts = new HashMap<String,Integer>();
        // Example: settings "A", prefs "A", file "B" and external "" give counts A=2 and B=1.
        String[] allIds = new String[]{ id_settings, id_prefs, id_file, id_external };
        for(String id : allIds){
            if(id == null || "".equals(id)){
                continue;
            }
            if(idCounts.containsKey(id)){
                idCounts.put(id, idCounts.get(id) + 1);
            }else{
                idCounts.put(id, 1);
            }
        }

        // Orders keys by descending count, so firstKey is the id with the highest count. Equal
        // counts compare as 0, and TreeMap then keeps a single key, the one HashMap iteration
        // inserted first. Counts are at most 4, inside the Integer cache, so == on the boxed
        // counts acts as value equality.
        TreeMap<String,Integer> sortedCount = new TreeMap<String,Integer>(new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                if(idCounts.get(o1) < idCounts.get(o2)){
                    return 1;
                }else if(idCounts.get(o1) == idCounts.get(o2)){
                    return 0;
                }else{
                    return -1;
                }
            }
        });

        // This must come after idCounts is filled, because the comparator looks up each key's
        // count while inserting.
        sortedCount.putAll(idCounts);
        // idCounts has at least one entry here because allEmpty returned false, so firstKey does
        // not throw.
        mostFrequentId = sortedCount.firstKey();

        //persist the most frequent id
        new Thread(new PersistIdTask(context, mostFrequentId)).start();

        // Empty ids were skipped while counting, so the UUID fallback only applies if that rule
        // changes.
        return (mostFrequentId == null || "".equals(mostFrequentId))? generateUuid() : mostFrequentId;
    }

    /**
     * Null when the "fm-id" setting has never been written.
     */
    private static String readSettingsId(Context context){
        return Settings.System.getString(context.getContentResolver(), "fm-id");
    }

    /**
     * Without WRITE_SETTINGS the write is skipped silently and this store stays empty on later
     * reads.
     */
    private static void saveSettingsId(Context context, String deviceId){
        if (SystemInfo.hasPermission(context, "android.permission.WRITE_SETTINGS")) {
            Settings.System.putString(context.getContentResolver(), "fm-id", deviceId);
        }
    }

    /**
     * Returns "" rather than null when the key is absent.
     */
    private static String readPrefsId(Context context){
        SharedPreferences shares = context.getSharedPreferences("fm", Context.MODE_PRIVATE);
        return shares.getString("fm-id", "");
    }

    /**
     * commit writes synchronously, which suits the background PersistIdTask thread that calls
     * this.
     */
    private static void savePrefsId(Context context, String deviceId){
        SharedPreferences shares = context.getSharedPreferences("fm", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shares.edit();
        editor.putString("fm-id", deviceId);
        editor.commit();
    }

    /**
     * A missing file is logged and reported as "", which allEmpty counts as empty.
     */
    private static String readFileId(Context context){
        try {
            FileInputStream fis = context.openFileInput("fm");
            return readStream(fis);
        } catch (FileNotFoundException e) {
            LogHelper.error("DeviceId", e.getMessage());
        }
        return "";
    }

    /**
     * MODE_PRIVATE replaces earlier contents, so the file holds only the latest id.
     * FileNotFoundException propagates to PersistIdTask.run, which then skips saveExternalId.
     */
    private static void saveFileId(Context context,String deviceId) throws FileNotFoundException {
        FileOutputStream fos = context.openFileOutput("fm", Context.MODE_PRIVATE);
        writeStream(fos, deviceId);
    }

    /**
     * A missing file gives "". Exceptions from opening the stream reach the catch in getDeviceId.
     */
    private static String readExternalId() throws FileNotFoundException {

        File external = new File(MerchantUtils.getBlackBoxFilePath(MainApplication.getInstance2(), null), "fm");
        if(external.exists() && external.isFile()){
            return readStream(new FileInputStream(external));
        }else{
            return "";
        }
    }

    /**
     * Needs WRITE_EXTERNAL_STORAGE. It creates the file if needed and then overwrites it; an
     * IOException from createNewFile ends PersistIdTask.run.
     */
    private static void saveExternalId(Context context,String deviceId) throws IOException {
        if (SystemInfo.hasPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            File external = new File(MerchantUtils.getBlackBoxFilePath(MainApplication.getInstance2(), null), "fm");
            if(!external.exists()){
                external.createNewFile();
            }
            writeStream(new FileOutputStream(external), deviceId);
        }
    }

    /**
     * Reads the whole stream in one read sized by available(). A count above 10000 or below 0
     * gives "". Bytes decode with the platform default charset, so a 36-byte UUID file yields a
     * 36-character string.
     */
    private static String readStream(FileInputStream in){
        String str = "";
        try {
            int available = in.available();
            if(available <= 10000 && available >= 0){
                byte[] buff = new byte[available];
                in.read(buff);
                str = new String(buff);
            }
        } catch (IOException e) {
            LogHelper.error("DeviceId", e.getMessage());
            e.printStackTrace();
        }

        return str;
    }

    /**
     * Encodes with the platform default charset; close is skipped if write throws.
     */
    private static void writeStream(FileOutputStream out, String str){
        try {
            out.write(str.getBytes());
            out.close();
        } catch (IOException e) {
            LogHelper.error("DeviceId", e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * On success this yields the 36-character hyphenated UUID form. On failure the fixed marker
     * returned below is then stored and counted like any other id.
     */
    private static String generateUuid(){
        try{
            UUID uuid = UUID.randomUUID();
            return uuid.toString();
        }catch(Exception e){
            LogHelper.error("DeviceId", e.getMessage());
        }
        return "generate_id_error";
    }

    /**
     * True only when every argument is null or "".
     */
    private static boolean allEmpty(String... ids){
        for(String id : ids){
            if(!(id==null || "".equals(id) || id.length() <= 0)){
                return false;
            }
        }
        return true;
    }

    /**
     * persist deviceId to several locations: settings, prefs, file, external
     * @see DeviceIdProvider#saveSettingsId(Context, String)
     * @see DeviceIdProvider#savePrefsId(Context, String)
     * @see DeviceIdProvider#saveFileId(Context, String)
     * @see DeviceIdProvider#saveExternalId(Context, String)
     */
    static class PersistIdTask implements Runnable{

        private String deviceId;
        private Context context;

        PersistIdTask(Context context, String deviceId){
            this.deviceId = deviceId;
            this.context = context;
        }

        /**
         * Stores are written in the order settings, prefs, internal file, external file. One try
         * covers all of them, so an exception skips every store after it. Missing permissions skip
         * the settings and external writes without an exception.
         */
        @Override
        public void run() {

            try {
                saveSettingsId(context, deviceId);
                savePrefsId(context, deviceId);
                saveFileId(context, deviceId);
                saveExternalId(context, deviceId);
            } catch (Exception e) {
                LogHelper.error("DeviceId", e.getMessage());
            }
        }
    }

}
