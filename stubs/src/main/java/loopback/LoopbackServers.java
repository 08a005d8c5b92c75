package loopback;

/**
 * Starts the loopback stand-ins of the servers that the app and its SDKs call, on the ports of the
 * app's settings file. Used by the start (AppLauncher) and the tests.
 */
public final class LoopbackServers {
    private static boolean started;

    private LoopbackServers() {
    }

    public static synchronized void startAll() throws Exception {
        if (started) {
            return;
        }
        GatewayServer.start();
        GatewayServer.setBusinessHandler(MerchantGateway.get());
        WebServer.start();
        ProfileServer.start();
        CollectServer.start();
        AvCloudServer.start();
        started = true;
    }
}
