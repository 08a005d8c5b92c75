/*
 * Holds one touch sample as six ints and writes it out as a JSON object, with keys produced by
 * EventLog.decode. Its logic is the same as GestureRecord's, but it passes different n arguments
 * to decode. An optional field is omitted when it holds the filler that EventLog.add assigns.
 */
package cn.zenbedex.android.core.probe;

import org.json.JSONException;
import org.json.JSONObject;

class TouchRecord extends Record
{
    private int pointerId;
    private int posX;
    private int posY;
    private int pressure;
    private int size;
    private int time;
    final EventLog owner;
    
    public TouchRecord(final EventLog owner, final int pointerId, final int posX, final int posY, final int pressure, final int size, final int time) {
        super(owner);
        this.owner = owner;
        this.pointerId = pointerId;
        this.posX = posX;
        this.posY = posY;
        this.pressure = pressure;
        this.size = size;
        this.time = time;
    }
    
    @Override
    JSONObject toJson() {
        final JSONObject jsonObject = new JSONObject();
        try {
            // A pointer id of -1 means the short form of add was used, so the pointer key is left
            // out.
            if (this.pointerId != -1) {
                jsonObject.put(EventLog.decode("", 75), this.pointerId);
            }
            jsonObject.put(EventLog.decode("", 116), this.posX);
            jsonObject.put(EventLog.decode("", 109), this.posY);
            if (this.pressure != 0) {
                jsonObject.put(EventLog.decode("", 9), this.pressure);
            }
            if (this.size != 0) {
                jsonObject.put(EventLog.decode("", 76), this.size);
            }
            // Integer.MIN_VALUE comes from the five-value and two-value forms and means no time
            // was given.
            if (this.time != Integer.MIN_VALUE) {
                jsonObject.put(EventLog.decode("", 63), this.time);
            }
            jsonObject.put(EventLog.decode("", 11), EventLog.decode("", 36));
        }
        catch (JSONException ex) {
            // On failure null is returned, and EventLog still passes it to JSONArray.put.
            return null;
        }
        return jsonObject;
    }
}
