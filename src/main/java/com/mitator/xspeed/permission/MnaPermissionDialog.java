/*
 * Permission dialog that always inflates the common dialog layout. After each base refresh it
 * hides the negative button when its text is empty and shows it otherwise.
 */
package com.mitator.xspeed.permission;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.zallalia.android.lib.permission.ui.PermissionDialog;
import com.mitator.xspeed.core.R;

public class MnaPermissionDialog extends PermissionDialog {

    public MnaPermissionDialog(Context act) {
        super(act);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.mna_dialog_layout;
    }

    @Override
    protected void refreshView(){
        super.refreshView();
        View nagetiveView = findViewById(R.id.negative);
        // The null check lets the dialog work with a layout that has no negative view.
        if (nagetiveView != null) {
            if (TextUtils.isEmpty(getNegative())) {
                nagetiveView.setVisibility(View.GONE);
            } else {
                nagetiveView.setVisibility(View.VISIBLE);
            }
        }
    }

}
