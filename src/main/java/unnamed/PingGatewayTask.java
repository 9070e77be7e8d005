/*
 * Runnable that pings using the app context and a timeout of 3 and stores the outcome in
 * pingResult; on an exception it logs, and pingResult keeps -2.
 */
package unnamed;

import com.mitator.xspeed.core.MnaContext;

public class PingGatewayTask implements Runnable {

    public int pingResult = -2;
    public int fallbackCode = -10;
    private static final int TIMEOUT_IN_SECONDS = 3;

    @Override
    public void run() {
        try {
            pingResult = PingHelper.ping(MnaContext.INSTANCE.getAppContext(), TIMEOUT_IN_SECONDS);
        } catch (Exception e) {
            LogHelper.logDebug("PingGateWayTask run exception:" + e.getMessage());
        }
    }
}
