// Stands in for the renamed private framework's permission explanation dialog (com.zallalia.android.lib.permission.ui.PermissionDialog).
package com.zallalia.android.lib.permission.ui;

import android.content.Context;

import com.zallalia.android.lib.ui.dialog.CommonDialog;

/**
 * The dialog that tells the user which permissions are missing and offers the settings page.
 * useDefault: the framework's own wording is used; needSpecial: the permission is granted on a
 * system settings page rather than by the system prompt.
 */
public class PermissionDialog extends CommonDialog {

    private boolean useDefault = true;
    private boolean needSpecial = false;

    public PermissionDialog(Context context) {
        super(context);
    }

    public PermissionDialog setUseDefault(boolean useDefault) {
        this.useDefault = useDefault;
        refreshView();
        return this;
    }

    public boolean getUseDefault() {
        return useDefault;
    }

    public PermissionDialog setNeedSpecial(boolean needSpecial) {
        this.needSpecial = needSpecial;
        refreshView();
        return this;
    }

    public boolean getNeedSpecial() {
        return needSpecial;
    }
}
