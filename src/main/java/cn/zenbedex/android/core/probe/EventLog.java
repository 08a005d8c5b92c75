/*
 * Collects input events as JSON objects in a single JSON array. Each add call picks a record class
 * from the type code (0 touch, 1 scroll, 2 gesture, 3 key) and from how many values it is given,
 * serializes that record at once, and appends the result. The shorter forms fill in
 * Integer.MIN_VALUE for a missing time and -1, 0, 0 for a missing pointer id, pressure and size;
 * TouchRecord and GestureRecord drop fields holding those values. toJsonString returns the whole
 * array as text, and the static decode supplies the JSON keys that the records use.
 */
package cn.zenbedex.android.core.probe;

import org.json.JSONArray;

public class EventLog extends Collector
{
    /**
     * Type code of the latest add call that got past the first-value check.
     */
    private int type;
    /**
     * Serialized records in call order; nothing in this class removes them.
     */
    private JSONArray events;
    
    public EventLog() {
        this.events = new JSONArray();
    }
    
    /**
     * The values list must not be empty, because array[0] is read first and would throw. An
     * unmatched pair, such as type 1 with three values or type 4, appends nothing, though type is
     * still updated. Example: add(0, 10, 20, 300) becomes TouchRecord(-1, 10, 20, 0, 0, 300).
     */
    public void add(final int type, final int... array) {
        // A first value of Integer.MAX_VALUE rejects the whole call before any state changes.
        if (array[0] == Integer.MAX_VALUE) {
            return;
        }
        this.type = type;
        // The six-value form is, in order, pointer id, x, y, pressure, size and time.
        if (type == 0 && array.length == 6) {
            final Record record = new TouchRecord(this, array[0], array[1], array[2], array[3], array[4], array[5]);
            this.events.put(record.toJson());
            return;
        }
        // The three-value form carries only x, y and time, so the other three fields get the
        // values the records leave out.
        if (type == 0 && array.length == 3) {
            final Record record = new TouchRecord(this, -1, array[0], array[1], 0, 0, array[2]);
            this.events.put(record.toJson());
            return;
        }
        if (type == 1 && array.length == 6) {
            final Record record = new ScrollRecord(this, array[0], array[1], array[2], array[3], array[4], array[5]);
            this.events.put(record.toJson());
            return;
        }
        if (type == 2 && array.length == 6) {
            final Record record = new GestureRecord(this, array[0], array[1], array[2], array[3], array[4], array[5]);
            this.events.put(record.toJson());
            return;
        }
        if (type == 2 && array.length == 3) {
            final Record record = new GestureRecord(this, -1, array[0], array[1], 0, 0, array[2]);
            this.events.put(record.toJson());
            return;
        }
        if (type == 3 && array.length == 6) {
            final Record record = new KeyRecord(this, array[0], array[1], array[2], array[3], array[4], array[5]);
            this.events.put(record.toJson());
            return;
        }
        if (type == 3 && array.length == 3) {
            final Record record = new KeyRecord(this, -1, array[0], array[1], 0, 0, array[2]);
            this.events.put(record.toJson());
            return;
        }
        // The five-value and two-value forms have no time, so Integer.MIN_VALUE marks it as
        // missing.
        if (type == 0 && array.length == 5) {
            final Record record = new TouchRecord(this, array[0], array[1], array[2], array[3], array[4], Integer.MIN_VALUE);
            this.events.put(record.toJson());
            return;
        }
        if (type == 0 && array.length == 2) {
            final Record record = new TouchRecord(this, -1, array[0], array[1], 0, 0, Integer.MIN_VALUE);
            this.events.put(record.toJson());
            return;
        }
        // Scroll accepts only the six-value and five-value forms; any other count for type 1 is
        // ignored.
        if (type == 1 && array.length == 5) {
            final Record record = new ScrollRecord(this, array[0], array[1], array[2], array[3], array[4], Integer.MIN_VALUE);
            this.events.put(record.toJson());
            return;
        }
        if (type == 2 && array.length == 5) {
            final Record record = new GestureRecord(this, array[0], array[1], array[2], array[3], array[4], Integer.MIN_VALUE);
            this.events.put(record.toJson());
            return;
        }
        if (type == 2 && array.length == 2) {
            final Record record = new GestureRecord(this, -1, array[0], array[1], 0, 0, Integer.MIN_VALUE);
            this.events.put(record.toJson());
            return;
        }
        if (type == 3 && array.length == 5) {
            final Record record = new KeyRecord(this, array[0], array[1], array[2], array[3], array[4], Integer.MIN_VALUE);
            this.events.put(record.toJson());
            return;
        }
        if (type == 3 && array.length == 2) {
            final Record record = new KeyRecord(this, -1, array[0], array[1], 0, 0, Integer.MIN_VALUE);
            this.events.put(record.toJson());
        }
    }
    
    @Override
    public String toJsonString() {
        return this.events.toString();
    }
    
    // Decodes a hex-encoded string obfuscated with a rolling XOR.
    public static String decode(final String s, final int n) {
        try {
            // Two input characters make one byte, and a trailing odd character is ignored.
            final int n2 = s.length() / 2;
            final char[] charArray = s.toCharArray();
            final byte[] array = new byte[n2];
            for (int i = 0; i < n2; ++i) {
                // Each character is turned into a nibble by its position in a lookup string; the
                // first character of the pair is the high nibble.
                array[i] = (byte)("".indexOf(charArray[i * 2]) << 4 | "".indexOf(charArray[i * 2 + 1]));
            }
            // The key depends on n, so the same input gives different output at call sites that
            // pass different n.
            final byte b = (byte)(n ^ 0x79);
            final int length = array.length;
            // The first byte is XORed only with a fixed constant; it also seeds the chain.
            array[0] ^= 0x2E;
            byte b2 = array[0];
            for (int j = 1; j < length; ++j) {
                final byte b3 = array[j];
                // Each later byte is XORed with the key and with the byte before it as it was
                // prior to decoding; b3 saves that byte before it is overwritten.
                array[j] = (byte)(b2 ^ array[j] ^ b);
                b2 = b3;
            }
            return new String(array, "");
        }
        catch (Exception ex) {
            // Any failure yields an empty string, including input shorter than two characters,
            // because then array[0] does not exist.
            ex.printStackTrace();
            return "";
        }
    }
}
