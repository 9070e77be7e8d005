// Resource holder the code imports: fields are the app's R values.
package com.mitator.xspeed.base.tab.games;

/**
 * Only static int ids are held here. The final class and private constructors leave nothing to
 * instantiate or subclass, so callers read values as GamesResources.group.name.
 */
public final class GamesResources {
    private GamesResources() {
    }

    /**
     * Drawables for the games tab. btn_acc_small exists only in this group, not in the lowercase
     * drawableResources below.
     */
    public static final class DrawableResources {
        private DrawableResources() {
        }

        public static final int btn_acc_small = com.tencent.xriver.R.drawable.btn_acc_small;
        public static final int game_list_banner_btn_bg = com.tencent.xriver.R.drawable.game_list_banner_btn_bg;
        public static final int video_loading = com.tencent.xriver.R.drawable.video_loading;
    }

    /**
     * String resource ids. Each int is a key resolved through the platform's resource lookup, not
     * the text itself.
     */
    public static final class StringResources {
        private StringResources() {
        }

        public static final int game_tab_hot = com.tencent.xriver.R.string.game_tab_hot;
        public static final int tab_games_all = com.tencent.xriver.R.string.tab_games_all;
        public static final int tab_games_card_acc = com.tencent.xriver.R.string.tab_games_card_acc;
        public static final int tab_games_req_failed_tips = com.tencent.xriver.R.string.tab_games_req_failed_tips;
    }

    /**
     * Holds the same two drawables as DrawableResources, read from the same R fields, so either
     * group gives the same id for them. The two group names differ only in letter case.
     */
    public static final class drawableResources {
        private drawableResources() {
        }

        public static final int game_list_banner_btn_bg = com.tencent.xriver.R.drawable.game_list_banner_btn_bg;
        public static final int video_loading = com.tencent.xriver.R.drawable.video_loading;
    }

    /**
     * View ids for the search screen. search_bar here is an R.id value, separate from
     * layout.search_bar below, so the two are not interchangeable.
     */
    public static final class id {
        private id() {
        }

        public static final int app_search_list_content = com.tencent.xriver.R.id.app_search_list_content;
        public static final int del_input_icon = com.tencent.xriver.R.id.del_input_icon;
        public static final int go_back_icon = com.tencent.xriver.R.id.go_back_icon;
        public static final int list_tool = com.tencent.xriver.R.id.list_tool;
        public static final int search_bar = com.tencent.xriver.R.id.search_bar;
        public static final int search_confirm = com.tencent.xriver.R.id.search_confirm;
        public static final int search_et = com.tencent.xriver.R.id.search_et;
        public static final int search_toolbar_bg = com.tencent.xriver.R.id.search_toolbar_bg;
    }

    public static final class layout {
        private layout() {
        }

        public static final int activity_game_search = com.tencent.xriver.R.layout.activity_game_search;
        public static final int card_banner_info = com.tencent.xriver.R.layout.card_banner_info;
        public static final int fragment_tool_box = com.tencent.xriver.R.layout.fragment_tool_box;
        public static final int search_bar = com.tencent.xriver.R.layout.search_bar;
    }

    /**
     * A second string group beside StringResources; tab_games_tool_box appears only here.
     */
    public static final class string {
        private string() {
        }

        public static final int tab_games_tool_box = com.tencent.xriver.R.string.tab_games_tool_box;
    }
}
