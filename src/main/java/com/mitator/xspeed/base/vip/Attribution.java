// Resource holder the code imports: fields are the app's R values.
package com.mitator.xspeed.base.vip;

public final class Attribution {
    private Attribution() {
    }

    public static final class Res {
        private Res() {
        }

        public static final int vip_dialog_free = com.tencent.xriver.R.drawable.vip_dialog_free;
    }
}
