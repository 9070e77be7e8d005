// Resource holder the code imports: fields are the app's R values.
package com.mitator.xspeed.base.tab.acc.xriver.game;

public final class CommonResources {
    private CommonResources() {
    }

    public static final class DrawableResources {
        private DrawableResources() {
        }

        public static final int ic_btn_accing = com.tencent.xriver.R.drawable.ic_btn_accing;
    }
}
