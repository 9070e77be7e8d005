/*
 * Supplies the dialog layout and adjusts it after each base refresh. The layout depends on a mode
 * flag in the shared MnaContext. The negative button is hidden when its text is empty, and the
 * content text takes a gravity that callers can change.
 */
package com.mitator.xspeed.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.zallalia.android.lib.ui.dialog.CommonDialog;
import com.mitator.xspeed.core.MnaContext;
import com.mitator.xspeed.core.R;

public class MnaCommonDialog extends CommonDialog {
    /**
     * Centered by default; a value passed to setContentGravity shows up at the next refreshView.
     */
    private int mContentGravity = Gravity.CENTER;

    public MnaCommonDialog(Context act) {
        super(act);
    }

    @Override
    protected int getLayoutID() {
        // The flag is read each time the layout id is requested, so the mode in effect at that
        // moment decides which layout is used.
        if(MnaContext.INSTANCE.isXriverMode()){
            return R.layout.xriver_dialog_layout;
        }
        return R.layout.mna_dialog_layout;
    }

    @Override
    protected void refreshView(){
        super.refreshView();
        View nagetiveView = (View) findViewById(R.id.negative);
        TextView contentView = (TextView) findViewById(R.id.content);
        if (nagetiveView != null) {
            if (TextUtils.isEmpty(getNegative())) {
                nagetiveView.setVisibility(View.GONE);
            } else {
                nagetiveView.setVisibility(View.VISIBLE);
            }
        }
        // Unlike the negative view, the content view has no null check, so both layouts need a
        // TextView with this id.
        contentView.setGravity(mContentGravity);
    }

    public void setContentGravity(int gravity) {
        mContentGravity = gravity;
    }

}
