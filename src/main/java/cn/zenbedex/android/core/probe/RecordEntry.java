package cn.zenbedex.android.core.probe;

import org.json.JSONException;
import org.json.JSONObject;

public class RecordEntry {
    final RecordList owner;
    private String label;
    private String detail;
    private int code;

    public RecordEntry(RecordList owner, String label, String detail, int code) {
        this.owner = owner;
        this.label = "";
        this.detail = "";
        this.label = label;
        this.detail = detail;
        this.code = code;
    }

    public JSONObject toJson() {
        JSONObject obj = new JSONObject();
        String data = "";
        try {
            data = RecordList.decode("", 22);
            obj.put(data, label);
            data = RecordList.decode("", 7);
            obj.put(data, code);
            data = RecordList.decode("", 67);
            obj.put(data, detail);
            return obj;
        } catch (JSONException e) {
            return null;
        }
    }
}
