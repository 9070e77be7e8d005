// Stand-in for the AMS alpha video player's scale types (com.tencent.ams.fusion.widget.alphaplayer.gl.ScaleType).
package com.tencent.ams.fusion.widget.alphaplayer.gl;

public enum ScaleType {
    FIT_XY,
    FIT_CENTER,
    FIT_WIDTH,
    FIT_HEIGHT,
    CENTER_CROP
}
