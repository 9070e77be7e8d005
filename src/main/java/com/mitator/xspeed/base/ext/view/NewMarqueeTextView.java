/*
 * Shows one line of text that scrolls sideways as a marquee without needing input focus. The
 * constructors fix single-line, marquee-ellipsized and endlessly repeating text. startScroll then
 * selects the view so the marquee can begin. Overriding isFocused keeps the marquee running while
 * another view holds focus.
 */
package com.mitator.xspeed.base.ext.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * 单行跑马灯文字：不依赖焦点，startScroll 后持续循环滚动
 */
public class NewMarqueeTextView extends AppCompatTextView {

    public NewMarqueeTextView(Context context) {
        this(context, null);
    }

    /**
     * Passes the framework's textViewStyle as the default style, so views built in code and views
     * inflated from XML get the same base look.
     */
    public NewMarqueeTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public NewMarqueeTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // A repeat limit of -1 makes the marquee loop forever instead of stopping after a few
        // passes.
        setMarqueeRepeatLimit(-1);
        // Lets the line grow wider than the view instead of wrapping, so text longer than the view
        // has room to scroll.
        setHorizontallyScrolling(true);
    }

    /** 开始循环滚动 */
    public void startScroll() {
        setSelected(true);
    }

    @Override
    public boolean isFocused() {
        // 跑马灯只在获得焦点时滚动，这里始终视为获得焦点
        return true;
    }
}
