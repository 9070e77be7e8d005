// Resource holder the code imports: fields are the app's R values.
package unnamed;

/**
 * The nested dimen and drawable classes group the fields the way R does; each field copies an id
 * from another module's generated R class.
 */
public final class CommonR {
    /**
     * Private constructors mean only the static fields are ever used.
     */
    private CommonR() {
    }

    public static final class dimen {
        private dimen() {
        }

        /**
         * Each value is read from the other R class, so it always matches that module's id.
         */
        public static final int zallalia_common_toast_text_size = com.tencent.xriver.R.dimen.zallalia_common_toast_text_size;
        public static final int zallalia_common_toast_y_offset = com.tencent.xriver.R.dimen.zallalia_common_toast_y_offset;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int icon = com.tencent.xriver.R.drawable.icon;
    }
}
