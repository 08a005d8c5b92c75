package loopback;

import com.google.gson.JsonObject;

/**
 * One business request of the merchant gateway stand-in, as its busCode handler sees it: the
 * decoded envelope header, the decrypted body and the gateway state.
 */
public final class GatewayCall {
    public final String busCode;
    public final JsonObject header;
    public final JsonObject body;
    public final GatewayState state;

    GatewayCall(String busCode, JsonObject header, JsonObject body, GatewayState state) {
        this.busCode = busCode;
        this.header = header;
        this.body = body;
        this.state = state;
    }

    /** Text of a body field, "" when absent or null. */
    public String field(String name) {
        return body.has(name) && !body.get(name).isJsonNull() ? body.get(name).getAsString() : "";
    }

    /** The paging block of the body, or an empty one. */
    public JsonObject paging() {
        return body.has("pagnParams") && body.get("pagnParams").isJsonObject() ? body.getAsJsonObject("pagnParams") : new JsonObject();
    }

    /** The device id of the envelope header (the session's key). */
    public String device() {
        return header.get("dvImei").getAsString();
    }

    public JsonObject ok() {
        return fail("0000", "交易成功");
    }

    public JsonObject fail(String respCode, String respMsg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("respCode", respCode);
        reply.addProperty("respMsg", respMsg);
        return reply;
    }

    /** Ends the call with an outer respCode (e.g. 2999 with "verUrl"); extra holds more outer fields. */
    public JsonObject outer(String respCode, String respMsg, JsonObject extra) {
        throw new OuterReply(respCode, respMsg, extra);
    }

    static final class OuterReply extends RuntimeException {
        final JsonObject envelope;

        OuterReply(String respCode, String respMsg, JsonObject extra) {
            super(respCode);
            envelope = extra == null ? new JsonObject() : extra.deepCopy();
            envelope.addProperty("respCode", respCode);
            envelope.addProperty("respMsg", respMsg);
        }
    }
}
