/*
 * Compound row view that inflates a layout holding a text label and a clear icon, and remembers
 * the label's starting text colors so they can be restored. Tapping the icon resets the label to a
 * placeholder string and that saved color. Callers reach the label and icon through getters to
 * show their own text or colors, and setTextListener handles taps on the whole row.
 */
package com.mitator.xspeed.base.ext.view.chart;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.mitator.xspeed.base.ext.view.R;

public class ClearableItem extends LinearLayout {
    private Context mContext;
    private TextView mClearableTv;
    private ImageView mClearableIcon;
    private ColorStateList mOrigTextColor;
    private View mRootLayout;

    public ClearableItem(Context context) {
        this(context, null);
    }

    public ClearableItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        this.mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.inotool_textview_clerable, this);
        mRootLayout = findViewById(R.id.root_layout);
        mClearableTv = (TextView) findViewById(R.id.tv_clear);
        mClearableIcon = (ImageView) findViewById(R.id.img_clear);
        // Captured right after inflation, before any caller recolors the label, so this holds the
        // layout's own colors that the clear action and getOrigTextColor give back.
        mOrigTextColor = mClearableTv.getTextColors();
        // Clicking the icon restores the placeholder text and its original color
        mClearableIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mClearableTv.setText(getResources().getString(R.string.tv_trace_plz_select_ip));
                mClearableTv.setTextColor(mOrigTextColor);
            }
        });
    }

    public TextView getClearableTv() {
        return mClearableTv;
    }

    public ColorStateList getOrigTextColor() {
        return mOrigTextColor;
    }

    public ImageView getImageView() {
        return mClearableIcon;
    }

    /**
     * The listener goes on the whole row, not on the text view, while the icon keeps its own clear
     * listener set in initView.
     */
    public void setTextListener(OnClickListener textListener) {
        setOnClickListener(textListener);
    }

    public void onLocaleChanged() {
        mClearableTv.setText(getResources().getString(R.string.tv_trace_plz_select_ip));
    }

    public void setRootBackground(int resid) {
        mRootLayout.setBackground(
                ContextCompat.getDrawable(getContext(), resid));
    }
}
