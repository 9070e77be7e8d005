// Resource holder the code imports: fields are the app's R values.
package unnamed;

public final class ToastR {
    private ToastR() {
    }

    /**
     * Id constants that take their values from the app's R.id fields, so code in this package can
     * refer to those ids through these class names.
     */
    public static final class id {
        private id() {
        }

        public static final int zallalia_common_custom_toast_layout_id = com.tencent.xriver.R.id.zallalia_common_custom_toast_layout_id;
        public static final int zallalia_common_toast_image = com.tencent.xriver.R.id.zallalia_common_toast_image;
        public static final int zallalia_common_toast_text = com.tencent.xriver.R.id.zallalia_common_toast_text;
    }

    public static final class layout {
        private layout() {
        }

        /**
         * Layout constants; each one holds the same value as the R.layout field it is set from.
         */
        public static final int com_zallalia_base_toast = com.tencent.xriver.R.layout.com_zallalia_base_toast;
        public static final int com_zallalia_base_toast_tips = com.tencent.xriver.R.layout.com_zallalia_base_toast_tips;
    }
}
