// Stands in for the renamed private framework's obfuscated R holder of its about/settings module (com.zallalia.android.common.about.a).
package com.zallalia.android.common.about;

/** Obfuscated resource ids of the about module. */
public final class a {
    private a() {
    }

    /** Layouts. */
    public static final class k {
        public static final int card_setting_go = R.layout.card_setting_go;

        private k() {
        }
    }
}
