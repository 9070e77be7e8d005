// Resource holder the code imports: fields are the app's R values.
package com.mitator.xspeed.common.login;

/**
 * Has no instance and no logic. Each nested class only renames ids from the xriver R class under
 * the names the login code uses, so renaming a resource there breaks compilation here.
 */
public final class Attribution {
    private Attribution() {
    }

    public static final class SelectGameAndStart {
        private SelectGameAndStart() {
        }

        public static final int agreement_checked = com.tencent.xriver.R.drawable.agreement_checked;
        public static final int agreement_unchecked = com.tencent.xriver.R.drawable.agreement_unchecked;
        public static final int ic_language_switch = com.tencent.xriver.R.drawable.ic_language_switch;
    }

    /**
     * These are ids of string resources, not the text itself. Resolve them through a Context or a
     * Compose string lookup before display.
     */
    public static final class StringRes {
        private StringRes() {
        }

        public static final int choose_privacy_agreement = com.tencent.xriver.R.string.choose_privacy_agreement;
        public static final int login_switch_language_prefix = com.tencent.xriver.R.string.login_switch_language_prefix;
        public static final int privacyread = com.tencent.xriver.R.string.privacyread;
    }
}
