/*
 * Holds one gesture sample as six ints and turns it into a JSON object whose keys come from
 * EventLog.decode. A pointer id of -1, a zero pressure or size, and an Integer.MIN_VALUE time each
 * leave their field out, which matches the fillers that EventLog.add uses for its short forms.
 */
package cn.zenbedex.android.core.probe;

import org.json.JSONException;
import org.json.JSONObject;

class GestureRecord extends Record
{
    private int pointerId;
    private int posX;
    private int posY;
    private int pressure;
    private int size;
    private int time;
    /**
     * The EventLog that created this record; it is also passed to the superclass.
     */
    final EventLog owner;
    
    public GestureRecord(final EventLog owner, final int pointerId, final int posX, final int posY, final int pressure, final int size, final int time) {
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
            // The three-value and two-value forms of add set -1, so those records carry no pointer
            // field.
            if (this.pointerId != -1) {
                jsonObject.put(EventLog.decode("", 30), this.pointerId);
            }
            jsonObject.put(EventLog.decode("", 119), this.posX);
            jsonObject.put(EventLog.decode("", 51), this.posY);
            if (this.pressure != 0) {
                jsonObject.put(EventLog.decode("", 81), this.pressure);
            }
            if (this.size != 0) {
                jsonObject.put(EventLog.decode("", 123), this.size);
            }
            if (this.time != Integer.MIN_VALUE) {
                jsonObject.put(EventLog.decode("", 2), this.time);
            }
            // Every object gets one constant entry, and both its key and its value come from
            // decode.
            jsonObject.put(EventLog.decode("", 122), EventLog.decode("", 0));
        }
        catch (JSONException ex) {
            // On a JSONException the caller receives null instead of a partly filled object.
            return null;
        }
        return jsonObject;
    }
}
