/*
 * Holds appearance, text, angle and sensor settings as a mutable object with chainable setters and
 * plain getters. Many setters silently keep the current value on bad input: non-positive sizes,
 * margins, offsets and times, zero type codes, empty texts, a null icon and degrees outside 1 to
 * 359 are all dropped. Five setters return void and so break a chain. The foreground checker is a
 * static field, so setting it through any instance changes isAppOnForeground for every instance.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.tencent.ams.music.widget.SensorType;

public class ShakeScrollConfig {
    /**
     * Static and shared by all instances; null means no checker, and isAppOnForeground then
     * reports true.
     */
    private static ForegroundState foregroundChecker = null;
    private int scrollIconOffset;
    private boolean reverseScroll;
    private boolean autoScrolling;
    private int guideWidth;
    private int guideHeight;
    private int guideDepth;
    private Drawable slideDrawable;
    private int slideDrawableHeight;
    private int slideDrawableWidth;
    /**
     * Parsed from #AARRGGBB form when each instance is created; setBackgroundHighLightColor
     * replaces it with any int.
     */
    private int backgroundHighLightColor = Color.parseColor("#CCB0B0B0");
    private int scrollButtonHeight = 0;
    private int shakeScrollJumpType = 3;
    private int guideIconMargin = 0;
    private int shakeScrollGuideIconType = 3;
    /**
     * Default texts, used until setMainContent or setSubContent receives a non-empty value.
     */
    private String mainContent = "扭转手机 向右滚动";
    private String subContent = "跳转详情页或第三方应用";
    private int buttonBottomMargin = 0;
    private int buttonLeftMargin = 0;
    private int buttonTopMargin = 0;
    private int buttonRightMargin = 0;
    /**
     * Default of 1000, kept whenever setScrollTotalTime gets zero or a negative value.
     */
    private int scrollTotalTime = 1000;
    private boolean enableShake = false;
    private int orientationProtectType = 0;
    /**
     * Defaults of 60 and 30; their setters accept only 1 to 359.
     */
    private int degreeA = 60;
    private int degreeB = 30;
    private boolean enableOrientationInitDegreeProtect = true;
    private boolean enableOrientationMinXProtect = true;
    private boolean enableOrientationMinYProtect = true;
    private boolean enableVibrate = false;
    private boolean enableSound = true;
    private float degreeScale = 1.0f;
    /**
     * Defaults to SensorType.MIX, but setSensorType stores null as given.
     */
    private SensorType sensorType = SensorType.MIX;
    private Bitmap scrollIcon = null;

    /**
     * Asks the shared checker on each call and reports true when none is set, so code that gates
     * on this runs by default.
     */
    public static boolean isAppOnForeground() {
        ForegroundState foregroundState = foregroundChecker;
        if (foregroundState != null) {
            return foregroundState.isOnForeground();
        }
        return true;
    }

    public boolean getEnableOrientationInitDegreeProtect() {
        return this.enableOrientationInitDegreeProtect;
    }

    public boolean getEnableOrientationMinXProtect() {
        return this.enableOrientationMinXProtect;
    }

    public boolean getEnableOrientationMinYProtect() {
        return this.enableOrientationMinYProtect;
    }

    public boolean getEnableVibrate() {
        return this.enableVibrate;
    }

    public boolean getEnableSound() {
        return this.enableSound;
    }

    public boolean getEnableShake() {
        return this.enableShake;
    }

    public boolean getReverseScroll() {
        return this.reverseScroll;
    }

    public boolean getAutoScrolling() {
        return this.autoScrolling;
    }

    /**
     * Writes the static field through an instance and returns this; every other instance sees the
     * new checker at once, and passing null restores the always-true answer.
     */
    public ShakeScrollConfig setForegroundChecker(ForegroundState checker) {
        foregroundChecker = checker;
        return this;
    }

    public ShakeScrollConfig setGuideHeight(int value) {
        // Zero and negative values are ignored and the old value is kept, so once this is positive
        // the setter can't bring it back to 0. The same rule holds for the other size, margin,
        // offset, icon-margin, button-height and time setters that test value <= 0.
        if (value <= 0) {
            return this;
        }
        this.guideHeight = value;
        return this;
    }

    public ShakeScrollConfig setGuideDepth(int value) {
        if (value <= 0) {
            return this;
        }
        this.guideDepth = value;
        return this;
    }

    public ShakeScrollConfig setGuideWidth(int value) {
        if (value <= 0) {
            return this;
        }
        this.guideWidth = value;
        return this;
    }

    /**
     * Stores any int with no check, since every int is a valid packed color.
     */
    public ShakeScrollConfig setBackgroundHighLightColor(int color) {
        this.backgroundHighLightColor = color;
        return this;
    }

    public ShakeScrollConfig setButtonBottomMargin(int value) {
        if (value <= 0) {
            return this;
        }
        this.buttonBottomMargin = value;
        return this;
    }

    public ShakeScrollConfig setButtonLeftMargin(int value) {
        if (value <= 0) {
            return this;
        }
        this.buttonLeftMargin = value;
        return this;
    }

    public ShakeScrollConfig setButtonRightMargin(int value) {
        if (value <= 0) {
            return this;
        }
        this.buttonRightMargin = value;
        return this;
    }

    public ShakeScrollConfig setDegreeA(int degree) {
        // Both ends are excluded: 0 and 360 leave the current value, while 1 and 359 are stored.
        if (degree <= 0 || degree >= 360) {
            return this;
        }
        this.degreeA = degree;
        return this;
    }

    public ShakeScrollConfig setDegreeB(int degree) {
        if (degree <= 0 || degree >= 360) {
            return this;
        }
        this.degreeB = degree;
        return this;
    }

    /**
     * Returns void, so it can't be chained. It stores any float, including 0 and negatives;
     * getDegreeScale turns 0 into 1 when read.
     */
    public void setDegreeScale(float scale) {
        this.degreeScale = scale;
    }

    public ShakeScrollConfig setEnableOrientationInitDegreeProtect(boolean enabled) {
        this.enableOrientationInitDegreeProtect = enabled;
        return this;
    }

    public ShakeScrollConfig setEnableOrientationMinXProtect(boolean enabled) {
        this.enableOrientationMinXProtect = enabled;
        return this;
    }

    public ShakeScrollConfig setEnableOrientationMinYProtect(boolean enabled) {
        this.enableOrientationMinYProtect = enabled;
        return this;
    }

    /**
     * Like setEnableSound, setAutoScrolling, setDegreeScale and setOrientationProtectType, this
     * returns void and ends a call chain.
     */
    public void setEnableVibrate(boolean enabled) {
        this.enableVibrate = enabled;
    }

    public void setEnableSound(boolean enabled) {
        this.enableSound = enabled;
    }

    public ShakeScrollConfig setGuideIconMargin(int value) {
        if (value <= 0) {
            return this;
        }
        this.guideIconMargin = value;
        return this;
    }

    public ShakeScrollConfig setShakeScrollJumpType(int type) {
        // Only 0 is ignored, keeping the default of 3; negative type codes are stored as given.
        if (type == 0) {
            return this;
        }
        this.shakeScrollJumpType = type;
        return this;
    }

    public int getGuideHeight() {
        return this.guideHeight;
    }

    public ShakeScrollConfig setMainContent(String content) {
        // Null or empty text is ignored, so the default text can't be cleared through this setter.
        if (TextUtils.isEmpty(content)) {
            return this;
        }
        this.mainContent = content;
        return this;
    }

    public int getGuideDepth() {
        return this.guideDepth;
    }

    public void setAutoScrolling(boolean enabled) {
        this.autoScrolling = enabled;
    }

    public int getGuideWidth() {
        return this.guideWidth;
    }

    public ShakeScrollConfig setEnableShake(boolean enabled) {
        this.enableShake = enabled;
        return this;
    }

    public int getBackgroundHighLightColor() {
        return this.backgroundHighLightColor;
    }

    public ShakeScrollConfig setScrollButtonHeight(int value) {
        if (value <= 0) {
            return this;
        }
        this.scrollButtonHeight = value;
        return this;
    }

    public int getButtonBottomMargin() {
        return this.buttonBottomMargin;
    }

    public ShakeScrollConfig setScrollIcon(Bitmap bitmap) {
        // A null bitmap is ignored, so once an icon is set the setter can't clear it.
        if (bitmap == null) {
            return this;
        }
        this.scrollIcon = bitmap;
        return this;
    }

    public int getButtonLeftMargin() {
        return this.buttonLeftMargin;
    }

    public ShakeScrollConfig setScrollTotalTime(int value) {
        if (value <= 0) {
            return this;
        }
        this.scrollTotalTime = value;
        return this;
    }

    public int getButtonRightMargin() {
        return this.buttonRightMargin;
    }

    public ShakeScrollConfig setSensorType(SensorType sensorType) {
        this.sensorType = sensorType;
        return this;
    }

    public int getDegreeA() {
        return this.degreeA;
    }

    /**
     * Stores any int with no check; the default is 0.
     */
    public void setOrientationProtectType(int type) {
        this.orientationProtectType = type;
    }

    public int getDegreeB() {
        return this.degreeB;
    }

    public ShakeScrollConfig setButtonTopMargin(int value) {
        // Unlike the other margin setters, this one stores zero and negative values.
        this.buttonTopMargin = value;
        return this;
    }

    public float getDegreeScale() {
        float scale = this.degreeScale;
        // Reads a stored 0 as the neutral scale: after setDegreeScale(0f) this returns 1.0f, while
        // 0.5f or -2f come back unchanged.
        if (scale == 0.0f) {
            return 1.0f;
        }
        return scale;
    }

    public ShakeScrollConfig setShakeScrollGuideIconType(int type) {
        if (type == 0) {
            return this;
        }
        this.shakeScrollGuideIconType = type;
        return this;
    }

    public int getGuideIconMargin() {
        return this.guideIconMargin;
    }

    /**
     * Accepts null, which clears any drawable set before.
     */
    public ShakeScrollConfig setSlideDrawable(Drawable drawable) {
        this.slideDrawable = drawable;
        return this;
    }

    public ShakeScrollConfig setSlideDrawableHeight(int value) {
        if (value <= 0) {
            return this;
        }
        this.slideDrawableHeight = value;
        return this;
    }

    public String getMainContent() {
        return this.mainContent;
    }

    public ShakeScrollConfig setSlideDrawableWidth(int value) {
        if (value <= 0) {
            return this;
        }
        this.slideDrawableWidth = value;
        return this;
    }

    public ShakeScrollConfig setSubContent(String content) {
        if (TextUtils.isEmpty(content)) {
            return this;
        }
        this.subContent = content;
        return this;
    }

    public ShakeScrollConfig setReverseScroll(boolean enabled) {
        this.reverseScroll = enabled;
        return this;
    }

    public ShakeScrollConfig setScrollIconOffset(int value) {
        if (value <= 0) {
            return this;
        }
        this.scrollIconOffset = value;
        return this;
    }

    public int getScrollButtonHeight() {
        return this.scrollButtonHeight;
    }

    public Bitmap getScrollIcon() {
        return this.scrollIcon;
    }

    public int getScrollTotalTime() {
        return this.scrollTotalTime;
    }

    public SensorType getSensorType() {
        return this.sensorType;
    }

    public int getOrientationProtectType() {
        return this.orientationProtectType;
    }

    public int getButtonTopMargin() {
        return this.buttonTopMargin;
    }

    public int getShakeScrollGuideIconType() {
        return this.shakeScrollGuideIconType;
    }

    public int getShakeScrollJumpType() {
        return this.shakeScrollJumpType;
    }

    public Drawable getSlideDrawable() {
        return this.slideDrawable;
    }

    public int getSlideDrawableHeight() {
        return this.slideDrawableHeight;
    }

    public int getSlideDrawableWidth() {
        return this.slideDrawableWidth;
    }

    public String getSubContent() {
        return this.subContent;
    }

    public int getScrollIconOffset() {
        return this.scrollIconOffset;
    }

    @Override
    public String toString() {
        return "ShakeScrollConfig{degreeA=" + this.degreeA + ", degreeB=" + this.degreeB + ", backgroundHighLightColor=" + this.backgroundHighLightColor + ", shakeScrollJumpType=" + this.shakeScrollJumpType + ", scrollButtonHeight=" + this.scrollButtonHeight + ", guideIconMargin=" + this.guideIconMargin + ", shakeScrollGuideIconType=" + this.shakeScrollGuideIconType + ", scrollIcon=" + this.scrollIcon + ", mainContent='" + this.mainContent + "', subContent='" + this.subContent + "', buttonLeftMargin=" + this.buttonLeftMargin + ", buttonRightMargin=" + this.buttonRightMargin + ", buttonBottomMargin=" + this.buttonBottomMargin + ", scrollTotalTime=" + this.scrollTotalTime + ", sensorType=" + this.sensorType + ", enableOrientationInitDegreeProtect=" + this.enableOrientationInitDegreeProtect + ", enableOrientationMinXProtect=" + this.enableOrientationMinXProtect + ", enableOrientationMinYProtect=" + this.enableOrientationMinYProtect + ", slideDrawableWidth=" + this.slideDrawableWidth + ", slideDrawableHeight=" + this.slideDrawableHeight + '}';
    }
}
