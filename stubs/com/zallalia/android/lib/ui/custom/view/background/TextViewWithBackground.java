// Stands in for the renamed private framework's badge text view (com.zallalia.android.lib.ui.custom.view.background.TextViewWithBackground).
package com.zallalia.android.lib.ui.custom.view.background;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** A text view drawn on a rounded coloured background (badges, tips). */
public class TextViewWithBackground extends AppCompatTextView {

    public TextViewWithBackground(Context context) {
        this(context, null);
    }

    public TextViewWithBackground(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public TextViewWithBackground(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
