package cn.zenbedex.android.core.probe;

import org.json.JSONException;
import org.json.JSONObject;

class ScrollRecord extends Record {
    final EventLog owner;
    private int typeCode;
    private int flags;
    private int size;
    private int minValue;
    private int maxValue;
    private int offset;

    public ScrollRecord(EventLog parent, int tc, int fl, int sz, int minVal, int maxVal, int off) {
        super(parent);
        this.owner = parent;
        this.typeCode = tc;
        this.flags = fl;
        this.size = sz;
        this.minValue = minVal;
        this.maxValue = maxVal;
        this.offset = off;
    }

    JSONObject toJson() {
        JSONObject obj = new JSONObject();
        String label = "";
        try {
            label = EventLog.decode("", 38);
            obj.put(label, typeCode);
            label = EventLog.decode("", 33);
            obj.put(label, flags);
            label = EventLog.decode("", 102);
            obj.put(label, size);
            if (minValue != Integer.MAX_VALUE && maxValue != Integer.MAX_VALUE) {
                label = EventLog.decode("", 81);
                obj.put(label, minValue);
                label = EventLog.decode("", 99);
                obj.put(label, maxValue);
            }
            if (offset != Integer.MIN_VALUE) {
                label = EventLog.decode("", 52);
                obj.put(label, offset);
            }
            label = EventLog.decode("", 66);
            obj.put(label, EventLog.decode("", 12));
            return obj;
        } catch (JSONException e) {
            return null;
        }
    }
}
