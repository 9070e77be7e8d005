// Stand-in for the AMS flip-card widget's settings (com.tencent.ams.music.widget.flipcard.FlipCardWidgetBuilder).
package com.tencent.ams.music.widget.flipcard;

import android.graphics.Bitmap;
import android.util.Log;

public class FlipCardWidgetBuilder {
    private int horizontalMargin;
    private String arrowHighLightColor;
    private Bitmap guideIcon;
    private String title;
    private String subTitle;
    private Logger logger = new Logger() {
        @Override
        public void i(String tag, String msg) {
            Log.i(tag, msg);
        }

        @Override
        public void e(String tag, String msg, Throwable t) {
            Log.e(tag, msg, t);
        }
    };

    public FlipCardWidgetBuilder setHorizontalMargin(int px) {
        horizontalMargin = px;
        return this;
    }

    public FlipCardWidgetBuilder setArrowHighLightColor(String color) {
        arrowHighLightColor = color;
        return this;
    }

    public FlipCardWidgetBuilder setGuideIcon(Bitmap icon) {
        guideIcon = icon;
        return this;
    }

    public FlipCardWidgetBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public FlipCardWidgetBuilder setSubTitle(String subTitle) {
        this.subTitle = subTitle;
        return this;
    }

    public FlipCardWidgetBuilder setLogger(Logger logger) {
        if (logger != null) {
            this.logger = logger;
        }
        return this;
    }

    public int getHorizontalMargin() {
        return horizontalMargin;
    }

    public String getArrowHighLightColor() {
        return arrowHighLightColor;
    }

    public Bitmap getGuideIcon() {
        return guideIcon;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public Logger getLogger() {
        return logger;
    }

    public interface Logger {
        void i(String tag, String msg);

        void e(String tag, String msg, Throwable t);
    }
}
