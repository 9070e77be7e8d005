// Stand-in for the AMS Mosaic engine's animation timing function (com.tencent.ams.mosaic.jsengine.animation.timefunction.TimingFunction).
package com.tencent.ams.mosaic.jsengine.animation.timefunction;

public interface TimingFunction {
    float getInterpolation(float input);
}
