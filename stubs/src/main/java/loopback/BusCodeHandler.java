package loopback;

import com.google.gson.JsonObject;

/**
 * One busCode of the merchant gateway stand-in: computes the inner reply (decrypted JSON) from the
 * call's body and the gateway state. {@link GatewayCall#ok()} / {@link GatewayCall#fail} build
 * the reply; {@link GatewayCall#outer} answers with an outer respCode instead.
 */
public interface BusCodeHandler {
    JsonObject handle(GatewayCall call);
}
