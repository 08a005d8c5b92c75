package loopback;

import java.util.Map;

/**
 * The busCodes of one job area of the merchant gateway stand-in (one class per area, e.g.
 * {@link StartBusCodes}). {@link MerchantGateway} loads the areas by their class names.
 */
public interface GatewayArea {
    void register(Map<String, BusCodeHandler> handlers);
}
