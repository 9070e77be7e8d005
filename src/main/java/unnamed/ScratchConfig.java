package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * What a scratch card ad shows and how it reacts: its texts, logo and background (a bitmap or a
 * URL to load), the scratch stroke width and the distance that completes it (both in dp), the
 * guide animation, and the callback told about progress.
 */
public class ScratchConfig {
    private final Context context;
    private String mainText;
    private String subText;
    private String middleText;
    private String bottomText;
    private Bitmap logoBitmap;
    private String logoUrl;
    private Bitmap backgroundBitmap;
    private String backgroundUrl;
    private int scratchWidth = 30;
    private int scratchCompleteDistance = 300;
    private int guideAnimationTimeMills = 1500;
    private float guideLineWidthDp = 20f;
    private ScratchCallback callback;

    public ScratchConfig(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public String getMainText() {
        return mainText;
    }

    public ScratchConfig setMainText(String mainText) {
        this.mainText = mainText;
        return this;
    }

    public String getSubText() {
        return subText;
    }

    public ScratchConfig setSubText(String subText) {
        this.subText = subText;
        return this;
    }

    public String getMiddleText() {
        return middleText;
    }

    public ScratchConfig setMiddleText(String middleText) {
        this.middleText = middleText;
        return this;
    }

    public String getBottomText() {
        return bottomText;
    }

    public ScratchConfig setBottomText(String bottomText) {
        this.bottomText = bottomText;
        return this;
    }

    public Bitmap getLogoBitmap() {
        return logoBitmap;
    }

    public ScratchConfig setLogoBitmap(Bitmap logoBitmap) {
        this.logoBitmap = logoBitmap;
        return this;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public ScratchConfig setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
        return this;
    }

    public Bitmap getBackgroundBitmap() {
        return backgroundBitmap;
    }

    public ScratchConfig setBackgroundBitmap(Bitmap backgroundBitmap) {
        this.backgroundBitmap = backgroundBitmap;
        return this;
    }

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public ScratchConfig setBackgroundUrl(String backgroundUrl) {
        this.backgroundUrl = backgroundUrl;
        return this;
    }

    public int getScratchWidth() {
        return scratchWidth;
    }

    public ScratchConfig setScratchWidth(int scratchWidthDp) {
        this.scratchWidth = scratchWidthDp;
        return this;
    }

    public int getScratchCompleteDistance() {
        return scratchCompleteDistance;
    }

    public ScratchConfig setScratchCompleteDistance(int distanceDp) {
        this.scratchCompleteDistance = distanceDp;
        return this;
    }

    public int getGuideAnimationTimeMills() {
        return guideAnimationTimeMills;
    }

    public ScratchConfig setGuideAnimationTimeMills(int timeMills) {
        this.guideAnimationTimeMills = timeMills;
        return this;
    }

    public float getGuideLineWidthDp() {
        return guideLineWidthDp;
    }

    public ScratchConfig setGuideLineWidthDp(float widthDp) {
        this.guideLineWidthDp = widthDp;
        return this;
    }

    public ScratchCallback getCallback() {
        return callback;
    }

    public ScratchConfig setCallback(ScratchCallback callback) {
        this.callback = callback;
        return this;
    }
}
