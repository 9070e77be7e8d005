/*
 * Collects the options for decoding barcodes with ZXing: the hint map, whether decoding is retried
 * with inverted luminance or as a vertical code, and which region of the frame to scan. Every
 * setter stores its argument unchanged and returns this, so calls chain, e.g. new
 * DecodeConfig().setFullAreaScan(true).setAreaRectRatio(0.9f). Nothing in this class reads the
 * options; it only carries them.
 */
package unnamed;

import android.graphics.Rect;

import androidx.annotation.FloatRange;

import com.google.zxing.DecodeHintType;

import java.util.Map;

public class DecodeConfig {
    public static final float DEFAULT_AREA_RATIO = 0.8f;
    /**
     * Starts as the shared DecodeFormats.DEFAULT_HINTS map; getHints and setHints pass the map
     * reference itself, so changing its entries changes them for every holder of that map.
     */
    private Map<DecodeHintType, Object> hints = DecodeFormats.DEFAULT_HINTS;
    private boolean multiDecode = true;
    /**
     * Luminance inversion and its multi-decode retry start on, as does multiDecode, while both
     * vertical-code flags start off.
     */
    private boolean luminanceInvert = true;
    private boolean luminanceInvertMultiDecode = true;
    private boolean verticalCode = false;
    private boolean verticalCodeMultiDecode = false;

    private boolean fullAreaScan = false;
    /**
     * Null until setAnalyzeAreaRect is called; the two offsets below start at zero.
     */
    private android.graphics.Rect analyzeAreaRect;
    private float areaRectRatio = DEFAULT_AREA_RATIO;
    private int areaRectVerticalOffset;
    private int areaRectHorizontalOffset;

    public Rect getAnalyzeAreaRect() {
        return analyzeAreaRect;
    }

    public int getAreaRectHorizontalOffset() {
        return areaRectHorizontalOffset;
    }

    public float getAreaRectRatio() {
        return areaRectRatio;
    }

    public int getAreaRectVerticalOffset() {
        return areaRectVerticalOffset;
    }

    public Map<DecodeHintType, Object> getHints() {
        return hints;
    }

    public boolean isFullAreaScan() {
        return fullAreaScan;
    }

    public boolean isMultiDecode() {
        return multiDecode;
    }

    public boolean isLuminanceInvert() {
        return luminanceInvert;
    }

    public boolean isLuminanceInvertMultiDecode() {
        return luminanceInvertMultiDecode;
    }

    public boolean isVerticalCode() {
        return verticalCode;
    }

    public boolean isVerticalCodeMultiDecode() {
        return verticalCodeMultiDecode;
    }

    public DecodeConfig setAnalyzeAreaRect(Rect analyzeAreaRect) {
        this.analyzeAreaRect = analyzeAreaRect;
        return this;
    }

    public DecodeConfig setAreaRectHorizontalOffset(int areaRectHorizontalOffset) {
        this.areaRectHorizontalOffset = areaRectHorizontalOffset;
        return this;
    }

    public DecodeConfig setAreaRectRatio(@FloatRange(from = 0.5, to = 1.0) float areaRectRatio) {
        this.areaRectRatio = areaRectRatio;
        return this;
    }

    public DecodeConfig setAreaRectVerticalOffset(int areaRectVerticalOffset) {
        this.areaRectVerticalOffset = areaRectVerticalOffset;
        return this;
    }

    public DecodeConfig setFullAreaScan(boolean fullAreaScan) {
        this.fullAreaScan = fullAreaScan;
        return this;
    }

    /**
     * Stores the given map as is; passing null replaces the defaults with null.
     */
    public DecodeConfig setHints(Map<DecodeHintType, Object> hints) {
        this.hints = hints;
        return this;
    }

    public DecodeConfig setMultiDecode(boolean multiDecode) {
        this.multiDecode = multiDecode;
        return this;
    }

    public DecodeConfig setLuminanceInvert(boolean luminanceInvert) {
        this.luminanceInvert = luminanceInvert;
        return this;
    }

    public DecodeConfig setLuminanceInvertMultiDecode(boolean luminanceInvertMultiDecode) {
        this.luminanceInvertMultiDecode = luminanceInvertMultiDecode;
        return this;
    }

    @Override
    public String toString() {
        // Labels several flags with isSupport names that differ from the field names, which
        // matters when searching logs.
        return "DecodeConfig{" +
                "hints=" + hints +
                ", isMultiDecode=" + multiDecode +
                ", isSupportLuminanceInvert=" + luminanceInvert +
                ", isSupportLuminanceInvertMultiDecode=" + luminanceInvertMultiDecode +
                ", isSupportVerticalCode=" + verticalCode +
                ", isSupportVerticalCodeMultiDecode=" + verticalCodeMultiDecode +
                ", analyzeAreaRect=" + analyzeAreaRect +
                ", isFullAreaScan=" + fullAreaScan +
                ", areaRectRatio=" + areaRectRatio +
                ", areaRectVerticalOffset=" + areaRectVerticalOffset +
                ", areaRectHorizontalOffset=" + areaRectHorizontalOffset +
                '}';
    }

    /**
     * Unlike most decode toggles, vertical-code support starts off, so it must be enabled
     * explicitly.
     */
    public DecodeConfig setVerticalCode(boolean verticalCode) {
        this.verticalCode = verticalCode;
        return this;
    }

    public DecodeConfig setVerticalCodeMultiDecode(boolean verticalCodeMultiDecode) {
        this.verticalCodeMultiDecode = verticalCodeMultiDecode;
        return this;
    }
}
