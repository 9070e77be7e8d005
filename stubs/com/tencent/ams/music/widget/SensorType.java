// Stand-in for the AMS interactive widgets' sensor choice (com.tencent.ams.music.widget.SensorType).
package com.tencent.ams.music.widget;

public enum SensorType {
    ACCELEROMETER,
    ORIENTATION,
    MIX
}
