/*
 * Gathers entries, each built from two strings and an int, in an ArrayList and turns them into a
 * JSON array only when toJsonString is called. A new array is built from every entry on each call,
 * so later additions show up in the next result. A static decode works like EventLog's, but its
 * constants differ.
 */
package cn.zenbedex.android.core.probe;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class RecordList extends Collector
{
    /**
     * Raw list that holds only RecordEntry objects, which the cast in toJsonString relies on.
     */
    private List records;
    
    public RecordList() {
        this.records = new ArrayList();
    }
    
    public boolean addRecord(final String s, final String s2, final int n) {
        // ArrayList.add always returns true, so callers cannot detect duplicates from this result.
        return this.records.add(new RecordEntry(this, s, s2, n));
    }
    
    @Override
    public String toJsonString() {
        final JSONArray jsonArray = new JSONArray();
        for (final RecordEntry recordEntry : (List<RecordEntry>) this.records) {
            jsonArray.put(recordEntry.toJson());
        }
        return jsonArray.toString();
    }
    
    // Decodes a hex-encoded string obfuscated with a rolling XOR.
    public static String decode(final String s, final int n) {
        try {
            final int n2 = s.length() / 2;
            final char[] charArray = s.toCharArray();
            final byte[] array = new byte[n2];
            for (int i = 0; i < n2; ++i) {
                array[i] = (byte)("".indexOf(charArray[i * 2]) << 4 | "".indexOf(charArray[i * 2 + 1]));
            }
            // The key and first-byte constants differ from EventLog.decode, so input meant for one
            // decoder does not give the same text in the other.
            final byte b = (byte)(n ^ 0x4B);
            final int length = array.length;
            array[0] ^= 0x58;
            byte b2 = array[0];
            for (int j = 1; j < length; ++j) {
                final byte b3 = array[j];
                array[j] = (byte)(b2 ^ array[j] ^ b);
                b2 = b3;
            }
            return new String(array, "");
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return "";
        }
    }
}
