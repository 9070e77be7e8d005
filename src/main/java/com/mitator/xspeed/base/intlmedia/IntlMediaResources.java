// Resource holder the code imports: fields are the app's R values.
package com.mitator.xspeed.base.intlmedia;

/**
 * Resource-id aliases grouped like the other holders; the lowercase nested names drawable, id,
 * layout, mipmap and string mirror R so call sites read like R references.
 */
public final class IntlMediaResources {
    private IntlMediaResources() {
    }

    /**
     * down_arrow_indicator here and in DiagnoseResources.Drawable2 read the same R.drawable entry.
     */
    public static final class DrawableRes {
        private DrawableRes() {
        }

        public static final int down_arrow_indicator = com.tencent.xriver.R.drawable.down_arrow_indicator;
    }

    public static final class StringRes2 {
        private StringRes2() {
        }

        public static final int acc_mainland_media = com.tencent.xriver.R.string.acc_mainland_media;
        public static final int acc_status_accelerating_duration = com.tencent.xriver.R.string.acc_status_accelerating_duration;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int ic_speed_on = com.tencent.xriver.R.drawable.ic_speed_on;
        public static final int ic_stop = com.tencent.xriver.R.drawable.ic_stop;
    }

    public static final class id {
        private id() {
        }

        /**
         * id_compose comes from R.id, so it names a view inside a layout; the layout file itself
         * is fragment_compose under layout.
         */
        public static final int id_compose = com.tencent.xriver.R.id.id_compose;
    }

    public static final class layout {
        private layout() {
        }

        public static final int fragment_compose = com.tencent.xriver.R.layout.fragment_compose;
    }

    /**
     * These come from R.mipmap, not R.drawable, so the matching images must be mipmap resources
     * for the aliases to resolve.
     */
    public static final class mipmap {
        private mipmap() {
        }

        public static final int down_arrow_indicator_grey = com.tencent.xriver.R.mipmap.down_arrow_indicator_grey;
        public static final int ic_acc_media_power = com.tencent.xriver.R.mipmap.ic_acc_media_power;
    }

    public static final class string {
        private string() {
        }

        public static final int acc_line_high_delay_tips = com.tencent.xriver.R.string.acc_line_high_delay_tips;
    }
}
