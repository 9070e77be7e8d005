/*
 * Draws a circular progress ring as a custom view. Two full rings are stroked in fixed inner and
 * outer colors, one inset inside the other. Once setProgress has been called, a thicker arc in the
 * progress color also sweeps clockwise from the top, in proportion to mProgress. setPaintColor
 * turns that arc off again. onMeasure records the center, and onDraw uses it to size both rings.
 */
package com.mitator.xspeed.base.ext.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import unnamed.DensityUtils;

public class CircleShadowProgressBar extends View {

    /**
     * Set by setProgress and cleared by setPaintColor. While it is false, onDraw skips the
     * progress arc.
     */
    boolean isAcc = false;
    //圈圈颜色
    int mCircleColor;
    //圆心位置
    float mCenterX;
    float mCenterY;
    //圈圈半径
    float mRadius;
    /**
     * Stroke width of the rings. It comes from the circle_width attribute and falls back to 10 dp.
     */
    float mCircleWidth;
    private final int mInnerColor;
    private final int mOuterColor;
    private final int mProgressColor;


    //百分比变量
    int mProgress;

    public CircleShadowProgressBar(Context context) {
        this(context,null);
    }

    public CircleShadowProgressBar(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public CircleShadowProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context,attrs,defStyleAttr);

        TypedArray ta = context.obtainStyledAttributes(attrs, Attribution.styleable.CircleShadowProgressBar);

        mCircleColor = getResources().getColor(Attribution.color.acc_default_circle_bg);

        mCircleWidth = ta.getDimension(Attribution.styleable.CircleShadowProgressBar_circle_width, DensityUtils.dp2px(context, 10));

        // The TypedArray is recycled right after circle_width is read, because it may not be used
        // after recycle.
        ta.recycle();

        mInnerColor = getResources().getColor(Attribution.color.acc_circle_progress_inner_ring_color);
        mOuterColor = getResources().getColor(Attribution.color.acc_circle_progress_outer_ring_color);
        mProgressColor = getResources().getColor(Attribution.color.acc_circle_progressing_color);


        // Starts at 100, but nothing is drawn for it until setProgress sets isAcc.
        this.mProgress = 100;

        //使用软件绘制图层
        setLayerType(LAYER_TYPE_SOFTWARE,null);
    }

    public int getProgress() {
        return mProgress;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Paint paint = new Paint();
        paint.setColor(mCircleColor);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(mCircleWidth);

        // oval is inset by one stroke width from the view's edges, and oval2 by two. For a 200×200
        // view with width 10, oval is (10,10,190,190) and oval2 is (20,20,180,180).
        RectF oval=new RectF(mCircleWidth+0,mCircleWidth+0,mCenterX*2-mCircleWidth,mCenterY*2-mCircleWidth);

        RectF oval2=new RectF(mCircleWidth*2+0,mCircleWidth*2+0,mCenterX*2-mCircleWidth*2,mCenterY*2-mCircleWidth*2);

        //画内圈和外圈
        paint.setColor(mInnerColor);
        // A start angle of 270 is the top of the circle, and a sweep of 360 draws the full ring.
        canvas.drawArc(oval2, 270, 360, false, paint);

        paint.setColor(mOuterColor);
        canvas.drawArc(oval, 270, 360, false, paint);



        //画进度条
        int angle=(int)(mProgress*3.6);
        //在数据没有拿到的情况下，隐藏进度条,处理无意义的显示问题
        if(isAcc) {
            // The progress arc reuses oval2 but with a stroke 2.7 times as wide, so it covers the
            // inner ring. For example, a progress of 50 gives an angle of 180, which is the right
            // half going clockwise from the top.
            paint.setColor(mProgressColor);
            paint.setStrokeWidth(mCircleWidth*2.7f);
            canvas.drawArc(oval2, 270, angle, false, paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The width is halved with integer division before it becomes a float, so a measured width
        // of 201 gives 100.0.
        mCenterX=getMeasuredWidth()/2;
        mCenterY=getMeasuredHeight()/2;

        mRadius=mCenterX-mCircleWidth;
    }

    public void setPaintColor(int color) {
        this.isAcc = false;
        this.mCircleColor = color;
        postInvalidate();
    }

    /**
     * Clamps the input to 0..100, so 150 becomes 100 and -5 becomes 0. postInvalidate lets this be
     * called off the UI thread.
     */
    public void setProgress(int progress){
        this.isAcc = true;
        this.mCircleColor = getResources().getColor(Attribution.color.home_star_blue);
        if(progress>100) {
            progress = 100;
        }

        if(progress<0) {
            progress=0;
        }

        this.mProgress = progress;

        postInvalidate();
    }
}
