/*
 * Builds a rounded, translucent guide panel showing a scaled guide icon between left and right
 * arrows, with a main title and subtitle below, and loops a small Y-axis flip on the icon. The
 * constructor derives every size from the screen width minus twice the configured horizontal
 * margin, then initView adds the children in a fixed order. The icon must be added first, because
 * the arrow and title rules refer to its generated id. Once the caller starts driving the angle
 * through updateRotateDegree, the looping animation is cleared. From then on the icon's image
 * matrix is set directly, and the highlight arrow on the side it tilts toward is revealed in
 * proportion to the angle.
 */
package com.tencent.ams.music.widget.flipcard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Camera;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import unnamed.DynamicScreenHelper;

/**
 * 用于翻转卡片动效的用户引导区域
 */
public class FlipCardGuideView extends RelativeLayout {
    private static final String TAG = "FlipCardGuideView";
    /**
     * The four base64 strings are decoded with DynamicScreenHelper.base64ToBitmap each time an
     * arrow is added; the two highlight ones may be tinted with the configured highlight color.
     */
    private static final String arrowLeftBitmapBase64Str = "iVBORw0KGgoAAAANSUhEUgAAAHYAAABABAMAAAA9qp6SAAAAKlBMVEUAAAD///////////////////////////////////////////////////+Gu8ovAAAADnRSTlMAUjMeD0wJTT49RxdCLsnFrIsAAACnSURBVEjH7ddBDcNADERRUzCFUAgFUzAFUwiFpbAUSqEUSqFcupdKTXuJ5kuNIu2/P83Vtl3V01uZELKRPtqCWJWOGrE69Y1YmY6IBbQRq9MsYnUaBuycnbM/1B/L0daCttKlbsHs4i5iZl3ujmyeZJtsA9lIkS5GrIx7IfuFn+vBwgzYHRbuI9XO4TOHi9iL3HWfeEMWYGKv86e8cRayStXce9gf7AuteLeNhuKhoQAAAABJRU5ErkJggg==";
    private static final String arrowLeftHighLightBitmapBase64Str = "iVBORw0KGgoAAAANSUhEUgAAAHYAAABACAYAAADPhIOhAAAABGdBTUEAALGPC/xhBQAAACBjSFJNAAB6JgAAgIQAAPoAAACA6AAAdTAAAOpgAAA6mAAAF3CculE8AAAAhGVYSWZNTQAqAAAACAAFARIAAwAAAAEAAQAAARoABQAAAAEAAABKARsABQAAAAEAAABSASgAAwAAAAEAAgAAh2kABAAAAAEAAABaAAAAAAAAAJAAAAABAAAAkAAAAAEAA6ABAAMAAAABAAEAAKACAAQAAAABAAAAdqADAAQAAAABAAAAQAAAAADKr7+qAAAACXBIWXMAABYlAAAWJQFJUiTwAAABWWlUWHRYTUw6Y29tLmFkb2JlLnhtcAAAAAAAPHg6eG1wbWV0YSB4bWxuczp4PSJhZG9iZTpuczptZXRhLyIgeDp4bXB0az0iWE1QIENvcmUgNi4wLjAiPgogICA8cmRmOlJERiB4bWxuczpyZGY9Imh0dHA6Ly93d3cudzMub3JnLzE5OTkvMDIvMjItcmRmLXN5bnRheC1ucyMiPgogICAgICA8cmRmOkRlc2NyaXB0aW9uIHJkZjphYm91dD0iIgogICAgICAgICAgICB4bWxuczp0aWZmPSJodHRwOi8vbnMuYWRvYmUuY29tL3RpZmYvMS4wLyI+CiAgICAgICAgIDx0aWZmOk9yaWVudGF0aW9uPjE8L3RpZmY6T3JpZW50YXRpb24+CiAgICAgIDwvcmRmOkRlc2NyaXB0aW9uPgogICA8L3JkZjpSREY+CjwveDp4bXBtZXRhPgoZXuEHAAAC+0lEQVR4Ae2c/VHDMAzFCccAjNAN+JgARmACjgW4sgC0EwAbMAJsUCaADWCEMkGxehKXtuGiuLJrua//vNR1LOnpfpfGKRwc4FWlA03uqhaLxZhj3rKOWOesb6x3pE3TyDgPQzQOHGomYY4/B7IRG0idsD33rH2xP2heIPac50MGOABiB5jlaWofNVvX0iL1IXIxudY+RZ6/l6eB2ErbfpSqLgNSJbVTOYDqHQCxeq9czTQn1pBUV0aWliyILa0jRvmYEZuQ1JlRrXu1DIittN1b38cmJPWTPA87T2eVep+0LBCb1N7dLR59jU1NarDkcne2+I8MYv33sLOCwdfYXKTiOWxnv9SDIFZtla+JamJBqq/Gglhf/VJn20ssSFV7WdREEFtUO+yS+ZfYhKRK9mM++JEB6CAH5jxbdui+22eD2LYbFR1vEJuB1IrsK6qUKWUT7v8npCCWXKjw9UcsSK2muzdUCYitpp+rhTSB1BEPfa1+hHdOHZhR3iDWaff60qbnsSd9k/C5KwcuKFsQ66pn+mSjf0GhD4GZmR34pnggNrPrucIRse8cTPYej3MFR5wkDrzSqiA2ibe7X7S98zTmdB53nxYyiHBgxudckYJYdqM2+SNWCgs7UfKX5xMZM9blNSCsOTded1+XW35HCk91XtoGgNi2GxUdb9zHhs5Pqb5ArpQ5kQMjHfE6l6T4/TC7YSwg1tjQUpbbuMauJ5bwmvvJsUDuuukG70GsgYklLtFLrCQNcsUJHwpiffRpcJZqYmVlkCtOlK0gtuz+RGc3mFiJBHLFiTIVxJbZl62ziiZWIqcmN+xM4b/GiNkDFMQOMMvT1K2JlWITkntDMdafXkhcaLcDILbbF/ejG093YitK+FTognN6ic1tH88DsZV23YxY8SchuRICqnAAxCpM8jjFnFgxwZDcmawJ1TsAYvVeuZppdh/bV3XEfe7yFxaBfOw89Znb8TmI7TClhqFsxIpZgdxrPh6znrLOWZ9Yn0kDsTLOwxCNA7/sZaFPWQuEMwAAAABJRU5ErkJggg==";
    private static final String arrowRightBitmapBase64Str = "iVBORw0KGgoAAAANSUhEUgAAAHYAAABABAMAAAA9qp6SAAAAJ1BMVEUAAAD///////////////////////////////////////////////+uPUo5AAAADXRSTlMAUjMeKUIFI0wZPUcK4EFiiAAAAKhJREFUSMft1zENxDAQRNGlMBSsq65dCqZgCkvBFEwh7ZWhEAoBdbrmpKSyZqJEVvL7p+2ssXUWuaG4EWm24Fc+2zpAYN0mcFi3DNatg8G6tSJgxYaA4zl8x8Oeentjj/vtZ2djBlfVbAZZC3sJdgHbJFlcZGfarpJ1lmaTrGWWitbWyfuqGyrYId7J5yxlx9g5R+26UXbsVbu9/qlgB/qXWaSGpdph9gvyyKT3gl+dCAAAAABJRU5ErkJggg==";
    private static final String arrowRightHighLightBitmapBase64Str = "iVBORw0KGgoAAAANSUhEUgAAAHYAAABACAYAAADPhIOhAAAACXBIWXMAABYlAAAWJQFJUiTwAAAAAXNSR0IArs4c6QAAAARnQU1BAACxjwv8YQUAAAITSURBVHgB7d3RcdNAEIfxFcM7KcF0ABWgDqAD6IBQAYIGyNABFVACVAB0gEugA6P17DKaCUms050t/ef7PdxePMmT5xvFkqJ0hiKHw+Eqtm9jXsfM13/FvPGl67ovdkadocj4xv6M7bMTf2TwZXyDP9gZPDJIemyYZSz1TWxPLTUN8fPHL1qXS7GiKHa+3pYZfGldLsWKotjLGXxpVS7FiqLY+b7HfG11DL7ULpdiRXHmqVDBmadTDb4sLZdiRVFsoclFgG8xV1UuxYqi2IXWWi7FiqLYStZWLsWKotjK1lIuxYqi2EYuXS7Firp1dWdyT88LQw37mE2KveuqEMWK6ibHgq8xe8MWvfNlLPd4gzrFivJiP8X+2rBlf2I+9YViRXmxv2O/Myh45QvFivLPsTuDHIoV5cfYPJfZGxTwW7EyP8bmn9D3hi07nisezzztfVKsqH/XY8dj7RDb94YtyVKH6YsUK+rWHRRjubvY5vXDK0OJJzFvrI3/lpooVhT3PFV2hnud7i01Uawoiq1kLaUmihVFsQutrdREsaIottBaS00UK4piCzV8asyiUhPFiuLJbDMteF7xQ6qUmihWFMXO11tdVUtNFCuKYi+nSamJYkVR7Hz5j5JKn1fctNREsaI481Ro/Dz7I7bPH/rWmB99aV1qolhRFFtocnUnnwjwMma+vo/52Zd8NsS5UCywJX8BYmSUBKR7MssAAAAASUVORK5CYII=";
    /**
     * ARGB hex string for Color.parseColor; the leading CC alpha byte (204 of 255) leaves the
     * panel partly see-through.
     */
    private static final String backgroundColor = "#CC424242";
    /**
     * Supplies the horizontal margin, guide icon, titles, highlight color and logger used while
     * building and updating.
     */
    private final FlipCardWidgetBuilder config;
    private ImageView iconImageView;
    /**
     * Used only by updateRotateDegree; FlipAnimation creates its own camera.
     */
    private Camera iconCamera;
    /**
     * Highlight containers start with a layout width of 0, and updateRotateDegree later widens
     * them to reveal the arrow inside.
     */
    private RelativeLayout arrowLeftHLContainer;
    private RelativeLayout arrowRightHLContainer;
    /**
     * Kept so updateRotateDegree can shift it left and show only its icon-side portion.
     */
    private FrameLayout leftHighLightArrowFrameLayout = null;
    /**
     * Pixel sizes fixed at construction; all children and the rotation pivot read them.
     */
    private final int iconWidth;
    private final int iconHeight;
    private final int arrowWidth;
    private final int arrowHeight;
    private final int arrowMargin;

    protected FlipCardGuideView(Context context, FlipCardWidgetBuilder config) throws FlipCardError {
        super(context);
        setGravity(Gravity.CENTER);
        setFocusable(true);
        this.config = config;

        // Example: a 1080 px screen with a 30 px margin gives viewWidth 1020, iconWidth
        // (int)152.388 = 152, iconHeight 152 * 1.625 = 247, arrowWidth (int)146.064 = 146,
        // arrowHeight (int)79.19 = 79, arrowMargin (int)96.594 = 96.
        int viewWidth = DynamicScreenHelper.getScreenWidth(getContext()) - config.getHorizontalMargin() * 2;
        iconWidth = (int) (viewWidth * 0.1494);
        iconHeight = (int) (iconWidth * 1.625f);

        arrowWidth = (int) (viewWidth * 0.1432f);
        arrowHeight = (int) (arrowWidth * 0.5424f);
        arrowMargin = (int) (viewWidth * 0.0947f);

        config.getLogger().i(TAG, "viewWidth:" + viewWidth + ", iconWidth:" + iconWidth + ", iconHeight:" + iconHeight);

        // Must run after the size fields are assigned, since every add method reads them.
        initView();
    }

    /**
     * Adds the left highlight arrow in the same slot as the plain left arrow, so it overlays it.
     * The outer container gets width 0 and stays hidden until updateRotateDegree widens it.
     */
    private void addHighLightLeftArrow() {
        arrowLeftHLContainer = new RelativeLayout(getContext());
        // Clipping is turned off inside so the inner frame can be shifted by a negative margin
        // without cutting the arrow; the visible width is then set by the container's own width.
        arrowLeftHLContainer.setClipChildren(false);
        ImageView arrowImageView = new ImageView(getContext());
        arrowImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        arrowImageView.setImageBitmap(DynamicScreenHelper.base64ToBitmap(arrowLeftHighLightBitmapBase64Str));
        if (DynamicScreenHelper.isValidColor(config.getArrowHighLightColor())) {
            arrowImageView.setColorFilter(Color.parseColor(config.getArrowHighLightColor()));
        }
        leftHighLightArrowFrameLayout = new FrameLayout(getContext());
        leftHighLightArrowFrameLayout.setClipChildren(false);
        // The arrow keeps its full arrowWidth x arrowHeight size inside the frame regardless of
        // how wide the outer container currently is.
        leftHighLightArrowFrameLayout.addView(arrowImageView, new FrameLayout.LayoutParams(arrowWidth, arrowHeight));

        RelativeLayout.LayoutParams leftHLParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        leftHLParams.addRule(CENTER_VERTICAL);
        arrowLeftHLContainer.addView(leftHighLightArrowFrameLayout, leftHLParams);

        RelativeLayout.LayoutParams arrowParams = new RelativeLayout.LayoutParams(0,
                LayoutParams.WRAP_CONTENT);
        // LEFT_OF plus ALIGN_TOP and ALIGN_BOTTOM puts the strip directly left of the icon and
        // spanning its height, offset by arrowMargin, matching addLeftArrow's placement.
        arrowParams.addRule(RelativeLayout.LEFT_OF, iconImageView.getId());
        arrowParams.addRule(RelativeLayout.ALIGN_TOP, iconImageView.getId());
        arrowParams.addRule(RelativeLayout.ALIGN_BOTTOM, iconImageView.getId());
        arrowParams.rightMargin = arrowMargin;

        // Added after the plain left arrow, so it is drawn on top of it.
        addView(arrowLeftHLContainer, arrowParams);
    }

    /**
     * Mirror of addHighLightLeftArrow. The right container grows from its left edge, which is the
     * edge nearest the icon, so no margin shift is needed and the inner frame is not kept.
     */
    private void addHighLightRightArrow() {
        arrowRightHLContainer = new RelativeLayout(getContext());
        arrowRightHLContainer.setClipChildren(false);
        ImageView arrowImageView = new ImageView(getContext());
        arrowImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        arrowImageView.setImageBitmap(DynamicScreenHelper.base64ToBitmap(arrowRightHighLightBitmapBase64Str));
        if (DynamicScreenHelper.isValidColor(config.getArrowHighLightColor())) {
            arrowImageView.setColorFilter(Color.parseColor(config.getArrowHighLightColor()));
        }
        FrameLayout rightHighLightArrowFrameLayout = new FrameLayout(getContext());
        rightHighLightArrowFrameLayout.setClipChildren(false);
        rightHighLightArrowFrameLayout.addView(arrowImageView, new FrameLayout.LayoutParams(arrowWidth, arrowHeight));

        RelativeLayout.LayoutParams rightHLParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        rightHLParams.addRule(CENTER_VERTICAL);
        arrowRightHLContainer.addView(rightHighLightArrowFrameLayout, rightHLParams);

        RelativeLayout.LayoutParams arrowParams = new RelativeLayout.LayoutParams(0,
                LayoutParams.WRAP_CONTENT);
        arrowParams.addRule(RelativeLayout.RIGHT_OF, iconImageView.getId());
        arrowParams.addRule(RelativeLayout.ALIGN_TOP, iconImageView.getId());
        arrowParams.addRule(RelativeLayout.ALIGN_BOTTOM, iconImageView.getId());
        arrowParams.leftMargin = arrowMargin;

        addView(arrowRightHLContainer, arrowParams);
    }

    /**
     * Scales the configured guide icon to iconWidth x iconHeight and throws FlipCardError 1001 if
     * scaling returns null. The source bitmap is passed to recycleBitmap only after scaling has
     * succeeded.
     */
    private void addIcon() throws FlipCardError {
        iconImageView = new ImageView(getContext());
        // A generated id is required because the arrow and title layout rules are anchored to this
        // view.
        iconImageView.setId(DynamicScreenHelper.generateViewId());
        iconCamera = new Camera();
        Bitmap scaleGuideBitmap = DynamicScreenHelper.scaleBitmap(config.getGuideIcon(), iconWidth, iconHeight);
        if (scaleGuideBitmap == null) {
            throw new FlipCardError(1001, "create scaleGuideBitmap error.");
        }
        DynamicScreenHelper.recycleBitmap(config.getGuideIcon());

        // 设置scaleType
        iconImageView.setScaleType(ImageView.ScaleType.MATRIX);
        iconImageView.setImageBitmap(scaleGuideBitmap);
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(iconWidth, iconHeight);
        iconParams.addRule(CENTER_HORIZONTAL);
        addView(iconImageView, iconParams);
        // The pivot is the icon's centre in its own coordinates. The flip runs 1500 ms per cycle
        // and restarts Integer.MAX_VALUE times, so it keeps looping until updateRotateDegree
        // clears it.
        Animation rotateAnimation = new FlipAnimation(iconWidth / 2f, iconHeight / 2f);
        rotateAnimation.setDuration(1500);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setRepeatMode(Animation.RESTART);
        rotateAnimation.setRepeatCount(Integer.MAX_VALUE);
        iconImageView.startAnimation(rotateAnimation);
    }

    /**
     * 添加向左的箭头
     */
    private void addLeftArrow() {
        // Static left arrow, vertically centred within the icon's height; no reference to it is
        // kept because it never changes.
        FrameLayout arrowLeftContainer = new FrameLayout(getContext());
        arrowLeftContainer.setClipChildren(false);
        ImageView arrowImageView = new ImageView(getContext());
        arrowImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        arrowImageView.setImageBitmap(DynamicScreenHelper.base64ToBitmap(arrowLeftBitmapBase64Str));
        FrameLayout.LayoutParams arrowLeftParams = new FrameLayout.LayoutParams(arrowWidth, arrowHeight);
        arrowLeftParams.gravity = Gravity.CENTER_VERTICAL;
        arrowLeftContainer.addView(arrowImageView, arrowLeftParams);
        RelativeLayout.LayoutParams arrowLeftContainerParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        arrowLeftContainerParams.addRule(RelativeLayout.LEFT_OF, iconImageView.getId());
        arrowLeftContainerParams.addRule(RelativeLayout.ALIGN_TOP, iconImageView.getId());
        arrowLeftContainerParams.addRule(RelativeLayout.ALIGN_BOTTOM, iconImageView.getId());
        arrowLeftContainerParams.rightMargin = arrowMargin;
        addView(arrowLeftContainer, arrowLeftContainerParams);
    }

    /**
     * Static right arrow, mirroring addLeftArrow with RIGHT_OF and leftMargin.
     */
    private void addRightArrow() {
        FrameLayout arrowRightContainer = new FrameLayout(getContext());
        arrowRightContainer.setClipChildren(false);
        ImageView arrowRightImageView = new ImageView(getContext());
        arrowRightImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        arrowRightImageView.setImageBitmap(DynamicScreenHelper.base64ToBitmap(arrowRightBitmapBase64Str));
        FrameLayout.LayoutParams arrowRightParams = new FrameLayout.LayoutParams(arrowWidth, arrowHeight);
        arrowRightParams.gravity = Gravity.CENTER_VERTICAL;
        arrowRightContainer.addView(arrowRightImageView, arrowRightParams);
        RelativeLayout.LayoutParams arrowRightContainerParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        arrowRightContainerParams.addRule(RelativeLayout.RIGHT_OF, iconImageView.getId());
        arrowRightContainerParams.addRule(RelativeLayout.ALIGN_TOP, iconImageView.getId());
        arrowRightContainerParams.addRule(RelativeLayout.ALIGN_BOTTOM, iconImageView.getId());
        arrowRightContainerParams.leftMargin = arrowMargin;
        addView(arrowRightContainer, arrowRightContainerParams);
    }

    /**
     * 添加主副标题
     */
    private void addTitle() {
        TextView mainTitleView = new TextView(getContext());
        // Given an id so the subtitle can be placed BELOW it.
        mainTitleView.setId(DynamicScreenHelper.generateViewId());
        mainTitleView.setText(config.getTitle());
        mainTitleView.setMaxLines(1);
        // 在尾端添加...
        mainTitleView.setEllipsize(TextUtils.TruncateAt.END);
        // setTextSize with a single argument uses sp, so 18 here and 14 for the subtitle scale
        // with the font setting.
        mainTitleView.setTextSize(18);
        mainTitleView.setTextColor(Color.WHITE);
        mainTitleView.setTypeface(Typeface.DEFAULT_BOLD);
        LayoutParams mainParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mainParams.addRule(RelativeLayout.BELOW, iconImageView.getId());
        mainParams.addRule(CENTER_HORIZONTAL);
        // 13 dp gap under the icon, converted to pixels and truncated to int.
        mainParams.topMargin = (int) DynamicScreenHelper.dp2px(getContext(), 13);
        addView(mainTitleView, mainParams);

        TextView subTitleView = new TextView(getContext());
        subTitleView.setText(config.getSubTitle());
        subTitleView.setMaxLines(1);
        subTitleView.setEllipsize(TextUtils.TruncateAt.END);
        subTitleView.setTextSize(14);
        subTitleView.setTextColor(Color.WHITE);
        LayoutParams subParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        subParams.addRule(RelativeLayout.BELOW, mainTitleView.getId());
        subParams.addRule(CENTER_HORIZONTAL);
        // 4 dp gap under the main title; both titles are single-line and ellipsized at the end.
        subParams.topMargin = (int) DynamicScreenHelper.dp2px(getContext(), 4);
        addView(subTitleView, subParams);
    }

    /**
     * Rounded background with a 10 dp corner radius, plus 3 dp of top padding only.
     */
    private void initBackground() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(DynamicScreenHelper.dp2px(getContext(), 10));
        drawable.setColor(Color.parseColor(backgroundColor));
        setBackground(drawable);
        setPadding(0, (int) DynamicScreenHelper.dp2px(getContext(), 3), 0, 0);
    }

    /**
     * Catches any Throwable, including the FlipCardError from addIcon, and rethrows it as a new
     * FlipCardError 1001 with the cause's message appended after logging.
     */
    private void initView() throws FlipCardError {
        try {
            initBackground();
            addIcon();
            addLeftArrow();
            addHighLightLeftArrow();
            addRightArrow();
            addHighLightRightArrow();
            addTitle();
        } catch (Throwable e) {
            config.getLogger().e(TAG, "initView error", e);
            throw new FlipCardError(1001, "init guideView error. " + e.getMessage());
        }
    }

    /**
     * 更新旋转度数
     *
     * @param rotateDegree 旋转度数
     */
    protected void updateRotateDegree(float rotateDegree) {
        config.getLogger().i(TAG, "updateRotateDegree:" + rotateDegree);
        try {
            // Stops the looping flip so its transformation no longer layers over the static matrix
            // set below; once cleared, it is not restarted anywhere in this class.
            if (iconImageView.getAnimation() != null) {
                iconImageView.clearAnimation();
            }
            float iconCenterX = iconWidth / 2f;
            float iconCenterY = iconHeight / 2f;
            Matrix matrix = new Matrix();
            // save and restore keep each call's rotation from accumulating on the shared camera,
            // so the matrix always reflects the absolute angle passed in.
            iconCamera.save();
            iconCamera.rotateY(rotateDegree);
            iconCamera.getMatrix(matrix);
            iconCamera.restore();
            // The translate before and after the rotation makes the turn happen about the icon's
            // centre rather than its top-left corner.
            matrix.preTranslate(-iconCenterX, -iconCenterY);
            matrix.postTranslate(iconCenterX, iconCenterY);
            iconImageView.setImageMatrix(matrix);
            // 高亮箭头露出的宽度，随旋转角度线性变化
            float highLightOffset = arrowWidth * rotateDegree / 90;
            // Example with arrowWidth 146: at 45 degrees the offset is 73, so the right strip
            // becomes 73 px wide and the left one is untouched. There is no clamping, so at 180
            // degrees the width is 292.
            if (rotateDegree >= 0) {
                RelativeLayout.LayoutParams rightParams =
                        (RelativeLayout.LayoutParams) arrowRightHLContainer.getLayoutParams();
                rightParams.width = (int) highLightOffset;
                arrowRightHLContainer.setLayoutParams(rightParams);
            }
            // At exactly 0 both branches run, so both strips go back to width 0.
            if (rotateDegree <= 0) {
                RelativeLayout.LayoutParams leftParams =
                        (RelativeLayout.LayoutParams) arrowLeftHLContainer.getLayoutParams();
                // For negative angles the offset is negative, so it is negated to give a positive
                // width; -45 gives 73.
                leftParams.width = (int) -highLightOffset;
                RelativeLayout.LayoutParams leftHLFrameParams =
                        (RelativeLayout.LayoutParams) leftHighLightArrowFrameLayout.getLayoutParams();
                // Example: at -45 degrees the margin is -(146 - 73) = -73, so the arrow spans -73
                // to 73 inside a 73 px strip and only its right, icon-side half shows. At -90 the
                // margin is 0 and the whole arrow shows.
                leftHLFrameParams.leftMargin = (int) -(arrowWidth + highLightOffset);
                leftHighLightArrowFrameLayout.setLayoutParams(leftHLFrameParams);

                arrowLeftHLContainer.setLayoutParams(leftParams);
            }
        } catch (Throwable throwable) {
            config.getLogger().e(TAG, "updateRotateDegree error", throwable);
        }
    }

    /**
     * Angle over one cycle, as a function of interpolated time t: rising from 0 to 30 degrees by t
     * = 0.25, falling to -30 by t = 0.75, and returning to 0 at t = 1, so each restart begins and
     * ends flat.
     */
    private static class FlipAnimation extends Animation {

        private final float pivotX;
        private final float pivotY;

        /**
         * Created in initialize rather than the constructor; the animation framework calls
         * initialize before applyTransformation.
         */
        private Camera camera;

        public FlipAnimation(float pivotX, float pivotY) {
            this.pivotX = pivotX;
            this.pivotY = pivotY;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation transformation) {
            super.applyTransformation(interpolatedTime, transformation);

            float rotateY = 0;
            if (interpolatedTime <= 0.25f) {
                // Example: t = 0.1 gives 12 degrees, t = 0.5 gives 120 * 0 = 0, and t = 0.9 gives
                // 120 * -0.1 = -12.
                rotateY = 120 * interpolatedTime;
            } else if (interpolatedTime <= 0.75f) {
                rotateY = 120 * (0.5f - interpolatedTime);
            } else if (interpolatedTime <= 1) {
                rotateY = 120 * (interpolatedTime - 1);
            }

            // Writes directly into the transformation's own matrix, which the framework applies
            // when drawing the icon.
            Matrix matrix = transformation.getMatrix();
            camera.save();
            camera.rotateY(rotateY);
            camera.getMatrix(matrix);
            camera.restore();
            // Same centre-pivot translation as in updateRotateDegree, using the pivot passed at
            // construction.
            matrix.preTranslate(-pivotX, -pivotY);
            matrix.postTranslate(pivotX, pivotY);
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
            camera = new Camera();
        }

    }
}
