// Resource holder the code imports: fields are the app's R values.
package com.mitator.xspeed.base.ext.view;

/**
 * Holds resource IDs under one class. Each nested class mirrors one resource type of the app's R
 * class. DashboardView reads its XML attributes through the styleable entries below.
 */
public final class Attribution {
    private Attribution() {
    }

    public static final class color {
        private color() {
        }

        /**
         * Colour resource IDs, which must be resolved to ARGB values before being passed to
         * Paint.setColor or similar setters.
         */
        public static final int acc_circle_progress_inner_ring_color = com.tencent.xriver.R.color.acc_circle_progress_inner_ring_color;
        public static final int acc_circle_progress_outer_ring_color = com.tencent.xriver.R.color.acc_circle_progress_outer_ring_color;
        public static final int acc_circle_progressing_color = com.tencent.xriver.R.color.acc_circle_progressing_color;
        public static final int acc_default_circle_bg = com.tencent.xriver.R.color.acc_default_circle_bg;
        public static final int home_star_blue = com.tencent.xriver.R.color.home_star_blue;
        public static final int outsideBlue = com.tencent.xriver.R.color.outsideBlue;
        public static final int skyblue = com.tencent.xriver.R.color.skyblue;
        public static final int textColor = com.tencent.xriver.R.color.textColor;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int diagnose_drop_down_icon = com.tencent.xriver.R.drawable.diagnose_drop_down_icon;
        public static final int diagnose_rise_down_icon = com.tencent.xriver.R.drawable.diagnose_rise_down_icon;
        public static final int upload = com.tencent.xriver.R.drawable.upload;
    }

    public static final class mipmap {
        private mipmap() {
        }

        /**
         * Three mipmap IDs that differ only in their colour suffix, kept under the names as
         * written.
         */
        public static final int ic_acc_contry_line_green = com.tencent.xriver.R.mipmap.ic_acc_contry_line_green;
        public static final int ic_acc_contry_line_red = com.tencent.xriver.R.mipmap.ic_acc_contry_line_red;
        public static final int ic_acc_contry_line_yellow = com.tencent.xriver.R.mipmap.ic_acc_contry_line_yellow;
    }

    /**
     * Each int[] here is an attribute set passed to obtainStyledAttributes. Each int field is an
     * index into the TypedArray that call returns, and is valid only with the array whose name it
     * starts with.
     */
    public static final class styleable {
        private styleable() {
        }

        public static final int[] CircleShadowProgressBar = com.tencent.xriver.R.styleable.CircleShadowProgressBar;
        public static final int CircleShadowProgressBar_circle_width = com.tencent.xriver.R.styleable.CircleShadowProgressBar_circle_width;
        /**
         * DashboardView's constructor passes this array to obtainStyledAttributes and reads its
         * values back through the DashboardView_ indices that follow.
         */
        public static final int[] DashboardView = com.tencent.xriver.R.styleable.DashboardView;
        /**
         * The android_ prefix marks framework attributes reused in the styleable. In XML this one
         * is android:text, which DashboardView reads with getText.
         */
        public static final int DashboardView_android_text = com.tencent.xriver.R.styleable.DashboardView_android_text;
        public static final int DashboardView_android_textSize = com.tencent.xriver.R.styleable.DashboardView_android_textSize;
        public static final int DashboardView_backgroundColor = com.tencent.xriver.R.styleable.DashboardView_backgroundColor;
        public static final int DashboardView_centerCircleColor = com.tencent.xriver.R.styleable.DashboardView_centerCircleColor;
        public static final int DashboardView_dvUnit = com.tencent.xriver.R.styleable.DashboardView_dvUnit;
        public static final int DashboardView_endProgressColor = com.tencent.xriver.R.styleable.DashboardView_endProgressColor;
        public static final int DashboardView_maxNumber = com.tencent.xriver.R.styleable.DashboardView_maxNumber;
        public static final int DashboardView_padding = com.tencent.xriver.R.styleable.DashboardView_padding;
        public static final int DashboardView_progressColor = com.tencent.xriver.R.styleable.DashboardView_progressColor;
        public static final int DashboardView_progressStrokeWidth = com.tencent.xriver.R.styleable.DashboardView_progressStrokeWidth;
        public static final int DashboardView_startNumber = com.tencent.xriver.R.styleable.DashboardView_startNumber;
        public static final int DashboardView_startProgressColor = com.tencent.xriver.R.styleable.DashboardView_startProgressColor;
        public static final int DashboardView_textColor1 = com.tencent.xriver.R.styleable.DashboardView_textColor1;
        /**
         * Holds a reference to a string-array resource. DashboardView reads it with getResourceId
         * and uses the array only when it has more than one entry.
         */
        public static final int DashboardView_tikeStrArray = com.tencent.xriver.R.styleable.DashboardView_tikeStrArray;
        public static final int DashboardView_tikeStrColor = com.tencent.xriver.R.styleable.DashboardView_tikeStrColor;
        public static final int DashboardView_tikeStrSize = com.tencent.xriver.R.styleable.DashboardView_tikeStrSize;
        public static final int DashboardView_uploadicon = com.tencent.xriver.R.styleable.DashboardView_uploadicon;
    }
}
