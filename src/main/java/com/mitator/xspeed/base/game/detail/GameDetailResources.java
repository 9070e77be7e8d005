// Resource holder the code imports: fields are the app's R values.
package com.mitator.xspeed.base.game.detail;

/**
 * Groups resource-id aliases by resource kind in nested classes; the private constructors here and
 * in each nested class keep every level from being instantiated, so the ids are reached only as
 * static fields.
 */
public final class GameDetailResources {
    private GameDetailResources() {
    }

    /**
     * Each field takes the same-named entry of the R.drawable class it reads, so renaming a
     * resource means renaming the alias with it.
     */
    public static final class DrawableIds {
        private DrawableIds() {
        }

        public static final int btn_acc_small = com.tencent.xriver.R.drawable.btn_acc_small;
        public static final int collapse_btn = com.tencent.xriver.R.drawable.collapse_btn;
        public static final int expand_btn = com.tencent.xriver.R.drawable.expand_btn;
        public static final int game_detail_back = com.tencent.xriver.R.drawable.game_detail_back;
        public static final int video_loading = com.tencent.xriver.R.drawable.video_loading;
    }

    public static final class LayoutIds {
        private LayoutIds() {
        }

        public static final int card_gift_pack_info = com.tencent.xriver.R.layout.card_gift_pack_info;
    }

    /**
     * collapse_text and expand_text are also aliased in DiagnoseResources.StringRes, and both
     * holders read the same R.string entries.
     */
    public static final class StringIds {
        private StringIds() {
        }

        public static final int acc_game_button_launch = com.tencent.xriver.R.string.acc_game_button_launch;
        public static final int acc_game_button_start = com.tencent.xriver.R.string.acc_game_button_start;
        public static final int collapse_text = com.tencent.xriver.R.string.collapse_text;
        public static final int expand_text = com.tencent.xriver.R.string.expand_text;
        public static final int game_detail_desc = com.tencent.xriver.R.string.game_detail_desc;
        public static final int game_detail_version_up_to_date = com.tencent.xriver.R.string.game_detail_version_up_to_date;
    }

    /**
     * The lowercase name mirrors R.id, so call sites read GameDetailResources.id.gift_pack_title
     * just as they would an R reference.
     */
    public static final class id {
        private id() {
        }

        public static final int gift_pack_desc = com.tencent.xriver.R.id.gift_pack_desc;
        public static final int gift_pack_icon = com.tencent.xriver.R.id.gift_pack_icon;
        public static final int gift_pack_title = com.tencent.xriver.R.id.gift_pack_title;
    }
}
