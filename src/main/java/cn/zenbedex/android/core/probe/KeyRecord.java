package cn.zenbedex.android.core.probe;

import org.json.JSONException;
import org.json.JSONObject;

class KeyRecord extends Record {
    final EventLog owner;
    private int keyCode;
    private int flags;
    private int maxValue;
    private int minValue;
    private int extra;
    private int keyStep;

    public KeyRecord(EventLog parent, int kc, int fl, int maxVal, int minVal, int ex, int ks) {
        super(parent);
        this.owner = parent;
        this.keyCode = kc;
        this.flags = fl;
        this.maxValue = maxVal;
        this.minValue = minVal;
        this.extra = ex;
        this.keyStep = ks;
    }

    JSONObject toJson() {
        JSONObject obj = new JSONObject();
        String data = "";
        try {
            if (keyCode != -1) {
                data = EventLog.decode("", 68);
                obj.put(data, keyCode);
            }
            if (flags != Integer.MAX_VALUE) {
                data = EventLog.decode("", 30);
                obj.put(data, flags);
            }
            if (maxValue != Integer.MAX_VALUE) {
                data = EventLog.decode("", 69);
                obj.put(data, maxValue);
            }
            if (minValue != 0) {
                data = EventLog.decode("", 30);
                obj.put(data, minValue);
            }
            if (keyStep != Integer.MIN_VALUE) {
                data = EventLog.decode("", 66);
                obj.put(data, keyStep);
            }
            data = EventLog.decode("", 35);
            obj.put(data, EventLog.decode("", 34));
            return obj;
        } catch (JSONException e) {
            return null;
        }
    }
}
