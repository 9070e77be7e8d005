// Resource holder the code imports: fields are the app's R values.
package com.mitator.xspeed.base.email;

public final class AppResources {
    private AppResources() {
    }

    public static final class ActionResources {
        private ActionResources() {
        }

        public static final int icon_delete = com.tencent.xriver.R.drawable.icon_delete;
    }

    public static final class MessageResources {
        private MessageResources() {
        }

        public static final int icon_message = com.tencent.xriver.R.drawable.icon_message;
    }
}
