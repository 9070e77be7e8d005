// Stand-in for the Beacon analytics SDK's configuration (com.tencent.beacon.event.open.BeaconConfig).
package com.tencent.beacon.event.open;

public class BeaconConfig {
    private BeaconConfig() {
    }

    public static class Builder {
        public BeaconConfig build() {
            return new BeaconConfig();
        }
    }
}
