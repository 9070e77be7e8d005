// Stand-in for the AMS Mosaic engine's global manager (com.tencent.ams.mosaic.MosaicManager): keeps whether the app is in front.
package com.tencent.ams.mosaic;

public class MosaicManager {
    private static final MosaicManager INSTANCE = new MosaicManager();

    private volatile boolean foreground = true;

    public static MosaicManager getInstance() {
        return INSTANCE;
    }

    public void onSwitchForeground() {
        foreground = true;
    }

    public void onSwitchBackground() {
        foreground = false;
    }
}
