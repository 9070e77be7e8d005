// Resource holder the code imports: fields are the app's R values.
package unnamed;

/**
 * Each nested class groups ids by resource kind, as R does, and each field copies the same-named
 * entry of com.tencent.xriver.R.
 */
public final class ResourceIds5 {
    /**
     * Private constructors here and in every nested class keep these holders from being
     * instantiated.
     */
    private ResourceIds5() {
    }

    public static final class drawable {
        private drawable() {
        }

        /**
         * Four mode icons: game or media, each in a cn and a global variant.
         */
        public static final int ic_acc_mode_game_cn = com.tencent.xriver.R.drawable.ic_acc_mode_game_cn;
        public static final int ic_acc_mode_game_global = com.tencent.xriver.R.drawable.ic_acc_mode_game_global;
        public static final int ic_acc_mode_media_cn = com.tencent.xriver.R.drawable.ic_acc_mode_media_cn;
        public static final int ic_acc_mode_media_global = com.tencent.xriver.R.drawable.ic_acc_mode_media_global;
    }

    public static final class id {
        private id() {
        }

        /**
         * View ids that callers look up by these names.
         */
        public static final int close_btn = com.tencent.xriver.R.id.close_btn;
        public static final int game_region_list = com.tencent.xriver.R.id.game_region_list;
        public static final int region_name = com.tencent.xriver.R.id.region_name;
    }

    public static final class layout {
        private layout() {
        }

        /**
         * The one layout id this holder exposes.
         */
        public static final int game_region_diag_layout = com.tencent.xriver.R.layout.game_region_diag_layout;
    }

    public static final class string {
        private string() {
        }

        public static final int dialog_button_cancel = com.tencent.xriver.R.string.dialog_button_cancel;
        public static final int dialog_title = com.tencent.xriver.R.string.dialog_title;
        public static final int go_on = com.tencent.xriver.R.string.go_on;
        public static final int isp_others = com.tencent.xriver.R.string.isp_others;
        public static final int tab_games_switch_line_tips = com.tencent.xriver.R.string.tab_games_switch_line_tips;
    }

    /**
     * stringIds is a separate group from string, yet its field still reads from R.string.
     */
    public static final class stringIds {
        private stringIds() {
        }

        public static final int acc_type_eth_wifi = com.tencent.xriver.R.string.acc_type_eth_wifi;
    }

    public static final class style {
        private style() {
        }

        /**
         * A style id, read like the others from the same R class.
         */
        public static final int AAFCommonDialog = com.tencent.xriver.R.style.AAFCommonDialog;
    }
}
