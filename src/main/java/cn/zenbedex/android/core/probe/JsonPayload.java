package cn.zenbedex.android.core.probe;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonPayload extends Collector {
    private static final String KEY_X = JsonPayload.decodeString("", 6);
    private static final String KEY_Y = JsonPayload.decodeString("", 122);
    private JSONObject positionJson;
    private JSONObject rotationJson;

    public void setVector(float xValue, float yValue, float zValue) {
        if (positionJson == null) {
            positionJson = new JSONObject();
        }
        try {
            positionJson.put(JsonPayload.decodeString("", 0), xValue);
            positionJson.put(JsonPayload.decodeString("", 2), yValue);
            positionJson.put(JsonPayload.decodeString("", 57), zValue);
        } catch (JSONException ignored) {
        }
    }

    public String toJsonString() {
        JSONObject payload = new JSONObject();
        try {
            payload.put(KEY_X, rotationJson);
            payload.put(KEY_Y, positionJson);
            return payload.toString();
        } catch (JSONException ex) {
            return null;
        }
    }

    public static String decodeString(String encoded, int xor) {
        try {
            int byteLength = encoded.length() / 2;
            char[] chars = encoded.toCharArray();
            byte[] bytes = new byte[byteLength];
            for (int i = 0; i < byteLength; i++) {
                bytes[i] = (byte) (("".indexOf(chars[i * 2]) << 4) | "".indexOf(chars[i * 2 + 1]));
            }
            byte key = (byte) ((xor ^ 0x7e));
            int bytesLength = bytes.length;
            bytes[0] = (byte) (bytes[0] ^ 0x1f);
            byte previousByte = bytes[0];
            for (int i = 1; i < bytesLength; i++) {
                byte currentByte = bytes[i];
                bytes[i] = (byte) (previousByte ^ bytes[i] ^ key);
                previousByte = currentByte;
            }
            return new String(bytes, "");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
