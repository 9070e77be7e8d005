// Resource holder the code imports: fields are the app's R values.
package unnamed;

/**
 * Copies view and layout ids from another module's R class into nested holders named like R's own
 * id and layout classes, so callers write AppResourceIds.id.card_id_rootView in place of that R.
 */
public final class AppResourceIds {
    private AppResourceIds() {
    }

    /**
     * Lower-case name mirrors R.id; each field takes the value of the same-named R.id field.
     */
    public static final class id {
        private id() {
        }

        public static final int card_id_rootView = com.tencent.xriver.R.id.card_id_rootView;
        public static final int card_id_toolBoxDivider = com.tencent.xriver.R.id.card_id_toolBoxDivider;
        public static final int card_image_toolBoxArrow = com.tencent.xriver.R.id.card_image_toolBoxArrow;
        public static final int card_layout_toolbox = com.tencent.xriver.R.id.card_layout_toolbox;
        public static final int card_text_toolBoxTitle = com.tencent.xriver.R.id.card_text_toolBoxTitle;
    }

    /**
     * Mirrors R.layout the same way; the values are layout resources for the card lists and tool
     * box.
     */
    public static final class layout {
        private layout() {
        }

        public static final int card_app_installed_list_info = com.tencent.xriver.R.layout.card_app_installed_list_info;
        public static final int card_app_list_info = com.tencent.xriver.R.layout.card_app_list_info;
        public static final int card_tool_box = com.tencent.xriver.R.layout.card_tool_box;
    }
}
