// Stand-in for the AMS Tangram device-state probe interface (com.tencent.ams.tangram.device.TADDeviceState; obfuscated member name).
package com.tencent.ams.tangram.device;

public interface TADDeviceState {
    /** The device state the probe reads (0 = unknown / none). */
    int a();
}
