// Stands in for the renamed private framework's obfuscated R holder of its dialog library (com.zallalia.android.lib.ui.dialog.a).
package com.zallalia.android.lib.ui.dialog;

/** Obfuscated resource ids of the dialog library. */
public final class a {
    private a() {
    }

    /** Styles. */
    public static final class n {
        /** The input dialog style; res has no AAFInputDialog style yet, so the common dialog style stands in. */
        public static final int AAFInputDialog = R.style.AAFCommonDialog;

        private n() {
        }
    }
}
