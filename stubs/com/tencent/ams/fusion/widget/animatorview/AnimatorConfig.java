// Stand-in for the AMS animator view's global switches (com.tencent.ams.fusion.widget.animatorview.AnimatorConfig).
package com.tencent.ams.fusion.widget.animatorview;

public class AnimatorConfig {
    private static volatile boolean rebuildRenderOnceSurfaceDestroyed;
    private static volatile boolean runOnOldRenderer;

    public static void setRebuildRenderOnceSurfaceDestroyed(boolean rebuild) {
        rebuildRenderOnceSurfaceDestroyed = rebuild;
    }

    public static void setRunOnOldRenderer(boolean oldRenderer) {
        runOnOldRenderer = oldRenderer;
    }
}
