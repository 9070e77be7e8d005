// Stands in for the renamed private framework's background view (com.zallalia.android.lib.ui.custom.view.background.ViewWithBackground).
package com.zallalia.android.lib.ui.custom.view.background;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** A plain view drawn with a coloured background (dots, dividers). */
public class ViewWithBackground extends View {

    public ViewWithBackground(Context context) {
        this(context, null);
    }

    public ViewWithBackground(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewWithBackground(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
