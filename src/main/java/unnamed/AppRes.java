// Resource holder the code imports: fields are the app's R values.
package unnamed;

public final class AppRes {
    private AppRes() {
    }

    public static final class Drawables {
        private Drawables() {
        }

        public static final int default_head_icon = com.tencent.xriver.R.drawable.default_head_icon;
    }
}
