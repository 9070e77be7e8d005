// Stands in for the renamed private framework's resource holder (com.zallalia.android.framework.FrameworkResources).
package com.zallalia.android.framework;

/** Resource ids of the framework. */
public final class FrameworkResources {
    private FrameworkResources() {
    }

    /** Strings. */
    public static final class Strings {
        public static final int privacy_url = R.string.privacy_url;
        public static final int agreement_url = R.string.agreement_url;

        private Strings() {
        }
    }
}
