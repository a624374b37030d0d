// Starts the stand-in servers (the outside services this app talks to) on loopback, each on the
// port its setting names. The start command and the tests call startAll() before the app starts.
package stubserver;

public class StubServers {
    private static boolean started;

    public static synchronized void startAll() throws Exception {
        if (started) return;
        started = true;
        LcmServer.start();
        ShieldServer.start();
    }
}
