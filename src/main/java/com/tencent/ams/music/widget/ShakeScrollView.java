/*
 * Slides a round icon across a transparent surface in response to device tilt, driven by angle
 * readings from a degree detector. Each reading reaches onDegreeChanged. The first reading becomes
 * initDegree, and each later one is turned into an offset in [0, 360) and tallied per state in
 * changeCache; enough qualifying readings flip the direction between left and right. A
 * RenderThread calls updateUI about every 16 ms, moving circleX by moveInterval until the icon
 * hits an edge and the state becomes fixed. Drawing is serialized on canvasLock, and listener
 * calls pass through ListenerDispatcher.
 */
package com.tencent.ams.music.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.ConfigHolder;
import unnamed.ImageUtils;
import unnamed.MockDetector;
import unnamed.OrientationDetector;
import unnamed.OrientationDetector2;
import unnamed.SensorOrientationDetector;
import unnamed.ShakeScrollConfig;

/**
 * onDegreeChanged(double) is not part of SurfaceView or SurfaceHolder.Callback, so it comes from
 * Attribution.AccSummaryEvent; the detector built in initDegreeDetector is handed this view for
 * that purpose.
 */
public class ShakeScrollView extends SurfaceView implements SurfaceHolder.Callback, Attribution.AccSummaryEvent {

    private static final String TAG = "ShakeScrollView";

    /**
     * Captured from the view size in surfaceCreated and zero before it; width sets moveInterval
     * and where the icon's travel ends.
     */
    private int width;
    private int height;

    /**
     * Render loop with no sleep: each pass reads the clock and calls updateUI only when more than
     * 16 ms have passed since the last frame, or on the first pass while frameTime is 0.
     */
    private class RenderThread extends Thread {
        /**
         * Volatile because pause, destroy, setNeedScroll and updateScrollState clear it from
         * threads other than the render thread.
         */
        volatile boolean running = false;

        long frameTime = 0;

        @Override
        public void run() {
            super.run();
            while (isRunning()) {
                long now = System.currentTimeMillis();
                // 限制刷新频率，约 16ms 一帧
                if ((now - frameTime > 16) || (frameTime == 0)) {
                    frameTime = System.currentTimeMillis();
                    updateUI();
                }
            }
            // isDestroy is set by surfaceDestroyed, so a loop that ends because the surface went
            // away leaves a blank surface.
            if (isDestroy) {
                clearCanvas();
            }
        }
    }

    /**
     * onDegreeChanged receives the raw angle first and the value from getRelativeDegree second.
     * onScrollDistance receives circleX and the end position width - circleR.
     */
    public interface ScrollListener {

        void onInit(double degree);

        void onDegreeChanged(double initDegree, double degree);

        void onScrollStateChanged(ShakeScrollState state);

        void onScrollDistance(int distance, int totalDistance);

        void onScrollComplete();
    }

    private RenderThread renderThread;

    /**
     * Created once by initDegreeDetector and swapped for a MockDetector when ConfigHolder holds a
     * cached config.
     */
    private Attribution degreeDetector;

    /**
     * 移动示意的刷新间隔
     */
    private int moveInterval = 10;
    /**
     * 移动参数 A，控制文字正向转动最大的角度
     */
    private volatile int degreeA = 30;
    /**
     * 移动参数 B，控制文字反向转动最大的角度
     */
    private volatile int degreeB = 20;
    /**
     * 移动动画，转动 A 度的时长，单位 ms
     */
    private volatile int scrollTotalTime = 1000;
    /**
     * 检测的类型
     * ACCELEROMETER：加速度计 ORIENTATION : 方向传感器 MIX: 混合
     */
    private SensorType sensorType = SensorType.MIX;

    /**
     * 移动的 state
     */
    protected volatile ShakeScrollState scrollState = ShakeScrollState.FIXED_LEFT;

    /**
     * When set, isRunning keeps the render loop alive after running is cleared, until scrollState
     * equals this state.
     */
    private volatile ShakeScrollState endState = null;

    /**
     * 当前 android 范围内的角度的最大向右范围，
     */
    private double maxRightDegree = 0;

    /**
     * 最小范围
     */
    private double minLeftDegree = 360;

    /**
     * 相对角度的最大向右范围
     */
    private volatile double maxRightRelativeDegree;

    /**
     * 相对角度的绝对值最大向右值,由于相对角度非 0-360 ，即向左的数值是负数，
     * 向右的数值是 0-360，故绝对值最大就是其真正对用的角度
     */
    private volatile double maxAbsRightRelativeDegree;

    /**
     * Count of qualifying readings per state. A reading that does not qualify leaves the count
     * unchanged. The counts for one side are reset to 0 whenever a reading is handled in a state
     * of the other side.
     */
    private final Map<ShakeScrollState, Integer> changeCache = new HashMap<>();

    /**
     * False until the first frame is drawn. surfaceCreated resets it after a destroy so a
     * recreated surface draws the icon again.
     */
    private final AtomicBoolean firstDraw = new AtomicBoolean(false);

    /**
     * Once set, this always holds a ListenerDispatcher wrapping the caller's listener.
     */
    private ScrollListener listener;

    protected SurfaceHolder holder;

    protected Paint paint;
    /**
     * circleX,circleY 指的是触发移动圆心的实际位置
     */
    protected float circleX;
    /**
     * circleX,circleY 指的是触发移动圆心的实际位置
     */
    protected float circleY;
    /**
     * 圆圈的半径r，这个是实际半径
     */
    protected float circleR;
    /**
     * 默认固定的图片
     */
    private Bitmap defaultIcon = null;

    private final Rect bitmapRect = new Rect();
    /**
     * 偏移的图片
     */
    private Bitmap scrollIcon = null;
    /**
     * 是否是销毁.为true 时，会直接清理所有的 canvas
     */
    private volatile boolean isDestroy = false;
    /**
     * 是否需要滚动，默认需要
     */
    private boolean needScroll = true;

    /**
     * Offset (reset) of the previous reading, compared with the current one to detect a reversal
     * inside a move state.
     */
    private double lastDegree = 0;

    /**
     * -1 means no reading has arrived yet; onDegreeChanged stores the first reading here.
     */
    private double initDegree = -1;

    /**
     * Angle 180 degrees away from initDegree, computed in onDegreeChanged.
     */
    private double diagonalDegree = 0;

    /**
     * Latched true once a reading lands in the 10-degree window next to diagonalDegree. After that
     * getRelativeDegree stops folding angles past 180.
     */
    private volatile boolean hasOverTurn = false;
    /**
     *  是否已经滑动过
     */
    private boolean hasScrolled = false;

    /**
     * 是否开启初始化方向的保护，默认开启
     */
    private boolean enableOrientationInitDegreeProtect = true;
    /**
     * 是否开启最小方向，默认开启
     */
    private boolean enableOrientationMinXProtect = true;
    /**
     * 是否开启最小方向，默认开启
     */
    private boolean enableOrientationMinYProtect = true;

    private float densityScale = 1.0f;

    /**
     * Once true, every updateUI call wipes the surface instead of drawing. Nothing in this class
     * sets it back to false.
     */
    private volatile boolean clearIcon = false;

    /**
     * Makes the check-and-set of clearIcon atomic, so at most one clearing thread is started.
     */
    private final Object clearLock = new Object();

    /**
     * Held by updateUI, clearCanvas, setVisibility and onDetachedFromWindow, so the surface is
     * never locked by two threads at once and is not drawn while the view detaches or changes
     * visibility.
     */
    protected final Object canvasLock = new Object();

    /**
     * Chooses where the detector is started (surfaceCreated when true, onAttachedToWindow when
     * false) and whether listener calls are posted to the main thread (only when false).
     */
    private boolean enableSensorInThread;

    /**
     * Uses the field defaults: MIX sensor, all protections on, sensor work not in a thread.
     */
    public ShakeScrollView(Context context) {
        super(context);
        init();
    }

    /**
     * The view height is used as both width and height of the icon bitmap in pixels, so the icon's
     * diameter equals the view height.
     */
    private int getRadius() {
        return this.getHeight();
    }

    /**
     * 获取相对角度，以中间点为 0，方便绘制和结束判定
     */
    private double getRelativeDegree(double degree) {
        // Fixed states always report 0, which the orientation protect check in onDegreeChanged
        // relies on.
        if (scrollState.isFixed()) {
            return 0;
        }
        // 相对角度
        double realRelativeDegree = degree - initDegree;
        // Left: the offset from initDegree is wrapped to [0, 360). Before an overturn, offsets
        // past 180 are folded to 360 - x, so a tilt either way gives a small positive value.
        // Example: init 350, degree 10 gives -340 + 360 = 20; degree 330 gives 340, folded to 20.
        if (scrollState.isLeft()) {
            if (realRelativeDegree < 0) {
                // 初始化覆盖后，会导致左向时 realRelativeDegree 为负数
                realRelativeDegree += 360;
            }
            return (!hasOverTurn && realRelativeDegree > 180) ? (360 - realRelativeDegree) : realRelativeDegree;
        } else {
            // 向右滑动
            double relativeDegree = degree - maxAbsRightRelativeDegree;
            // Right: measured from the raw angle where the largest right value was seen, shifted
            // into (-360, 0]. Example: reference 100, degree 90 gives -10; degree 110 gives 10 -
            // 360 = -350, folded to -10.
            if (relativeDegree > 0) {
                relativeDegree -= 360;
            }
            return (!hasOverTurn && relativeDegree < -180) ? -(relativeDegree + 360) : relativeDegree;
        }
    }

    /**
     * 初始化
     */
    private void init() {
        // Any failure is caught and logged, so construction finishes even if the detector cannot
        // be created.
        try {
            Log.i(TAG, "init");

            holder = getHolder();
            holder.addCallback(this);
            // A translucent format plus setZOrderOnTop lets the surface sit above the window, and
            // pixels cleared to transparent show what is underneath.
            holder.setFormat(PixelFormat.TRANSLUCENT);// 设置surfaceView透明
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL);
            setZOrderOnTop(true);
            setFocusable(true);
            Log.i(TAG, "sensorType:" + sensorType);
            if (sensorType == null) {
                sensorType = SensorType.MIX;
            }
            // Both constructors call init last, so the detector is built with the sensor type and
            // protect flags already assigned.
            initDegreeDetector();
        } catch (Throwable e) {
            Log.e(TAG, "init error", e);
        }
    }

    /**
     * 初始化检测器
     */
    private boolean initDegreeDetector() {
        Log.i(TAG, "initDegreeDetector");
        // Returns false when a detector already exists or creation throws, and true only when a
        // new one was assigned.
        if (degreeDetector != null) {
            return false;
        }
        try {
            switch (sensorType) {
                case ACCELEROMETER:
                    degreeDetector = new OrientationDetector2(getContext(), this);
                    break;
                case ORIENTATION:
                    degreeDetector = new OrientationDetector(getContext(), this, enableOrientationMinXProtect, enableSensorInThread);
                    break;
                case MIX:
                default:
                    degreeDetector = new SensorOrientationDetector(
                            getContext(),
                            enableOrientationMinXProtect,
                            enableOrientationMinYProtect,
                            this,
                            enableSensorInThread);
            }
            // Applied to the sensor-based detector; a MockDetector assigned below is constructed
            // without this call.
            degreeDetector.setDegree(degreeA);
            if (ConfigHolder.getCachedConfig() != null) {
                Log.i(TAG, "init run mock detector");
                degreeDetector = new MockDetector(getContext(), this);
            }
            return true;
        } catch (Throwable e) {
            Log.e(TAG, "init degreeDetector error.", e);
            return false;
        }
    }

    /**
     * 是否在运行
     */
    private boolean isRunning() {
        // No thread means not running. Without endState the running flag decides. With endState
        // the loop also continues while scrollState differs from it.
        if (renderThread == null) {
            return false;
        }
        if (endState == null) {
            return this.renderThread.running;
        }
        return this.renderThread.running || (this.scrollState != endState);
    }

    /**
     * Forwards pixel values from updateUI; it does nothing without a listener.
     */
    private void updateScrollDistance(int realRelativeDegree, int totalRelativeDegree) {
        if (listener == null) {
            return;
        }
        listener.onScrollDistance(realRelativeDegree, totalRelativeDegree);
    }

    /**
     * Entering MOVE_RIGHT sets hasScrolled for good. In the left states this enables the degreeB
     * rule even when init-degree protection is on.
     */
    private void updateScrollState(ShakeScrollState state) {
        this.scrollState = state;
        if (scrollState == ShakeScrollState.MOVE_RIGHT) {
            hasScrolled = true;
            if (degreeDetector != null) {
                degreeDetector.setScrolled(true);
            }
        }
        // Without a listener the method returns here, so the FIXED_RIGHT handling below (stopping
        // the detector and the render loop, reporting completion) runs only when a listener is
        // set.
        if (updateScrollStateListener(state)) {
            return;
        }
        if (scrollState == ShakeScrollState.FIXED_RIGHT) {
            if (degreeDetector != null) {
                degreeDetector.stop();
            }
            listener.onScrollComplete();

            if (renderThread != null) {
                renderThread.running = false;
            }
        }
    }

    /**
     * Returns true when there is no listener, telling updateScrollState to stop early.
     */
    private boolean updateScrollStateListener(ShakeScrollState state) {
        if (listener == null) {
            return true;
        }
        listener.onScrollStateChanged(state);
        return false;
    }

    /**
     * 将已经绘制的所有东西清理掉
     */
    public void clearCanvas() {
        synchronized (canvasLock) {
            Canvas canvas = null;
            try {
                if (getHolder() == null || getHolder().getSurface() == null) {
                    return;
                }
                // 获取要绘制的图层
                Log.d(TAG, "clearCanvas");
                // Locking with a null rect covers the whole surface, so the CLEAR fill below wipes
                // every pixel.
                canvas = getHolder().getSurface().lockCanvas(null);
                // 之前绘图的canvas不会被释放掉,需要使用此方法清除原来canvas上的绘图
                if (canvas != null) {
                    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                }
                Log.d(TAG, "clearCanvas success");
            } catch (Throwable e) {
                Log.e(TAG, "clearCanvas error", e);
            } finally {
                // Posts only a canvas that was actually locked, and never throws out of the
                // finally block.
                if (canvas != null) {
                    try {
                        getHolder().getSurface().unlockCanvasAndPost(canvas);
                    } catch (Throwable throwable) {
                        Log.e(TAG, "clearCanvas finally error", throwable);
                    }
                }
            }
        }
    }

    /**
     * 清理掉 icon，不渲染
     */
    public void clearIcon() {
        // The clear runs on a new thread because clearCanvas waits on canvasLock, which the render
        // thread holds during a frame; the caller does not block.
        synchronized (clearLock) {
            if (clearIcon) {
                return;
            }
            clearIcon = true;
            new Thread() {
                @Override
                public void run() {
                    clearCanvas();
                }
            }.start();
        }
    }

    /**
     * 停止所有的东西
     */
    public void destroy() {
        // Unlike surfaceDestroyed this does not set isDestroy. Removing the callback stops later
        // surface events from restarting rendering.
        if (degreeDetector != null) {
            degreeDetector.stop();
        }
        if (renderThread != null) {
            renderThread.running = false;
        }
        clearCanvas();
        if (holder != null) {
            holder.removeCallback(this);
        }
    }

    /**
     * 绘制旋转图片
     */
    protected void drawRotateBitmap(Canvas canvas, Paint paint, Bitmap bitmap, float degrees, float position, float center) {
        // Moves the bitmap centre to the origin, rotates, then translates so the top-left lands at
        // (position, center). Example: a 100x100 bitmap with position 20 and center 0 ends with
        // its centre at (70, 50).
        Matrix mMatrix = new Matrix();
        int bitmapWidth = bitmap.getWidth() / 2;
        int bitmapHeight = bitmap.getHeight() / 2;
        mMatrix.postTranslate(-bitmapWidth, -bitmapHeight);
        mMatrix.postRotate(degrees);
        mMatrix.postTranslate(position + bitmapWidth, center + bitmapHeight);
        canvas.drawBitmap(bitmap, mMatrix, paint);
    }

    public int getDegreeA() {
        return degreeA;
    }

    public int getDegreeB() {
        return degreeB;
    }

    public double getInitDegree() {
        return initDegree;
    }

    public double getMaxRightRelativeDegree() {
        return maxRightRelativeDegree;
    }

    /**
     * With no custom icon, the default is decoded once at radius size and cached. A custom icon of
     * the wrong size is circle-cropped and scaled, then stored back so later frames skip this
     * work. Example: height 120 and a 300x300 icon give a 120x120 round bitmap.
     */
    public Bitmap getScrollIcon() {
        if (scrollIcon == null) {
            if (defaultIcon == null) {
                defaultIcon = ImageUtils.decodeScaledBitmap(getDefaultIcon(), getRadius(), getRadius());
            }
            return defaultIcon;
        }
        if (scrollIcon.getWidth() != getRadius() || scrollIcon.getHeight() != getRadius()) {
            Bitmap rounded = ImageUtils.circleCrop(scrollIcon);
            scrollIcon = ImageUtils.scaleBitmap(rounded, getRadius(), getRadius());
        }
        return scrollIcon;
    }

    /** The icon shown when none is set: a base64 PNG, a plain blue placeholder. */
    private String getDefaultIcon() {
        return "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAYAAADED76LAAAAE0lEQVR42mOwWPv/Pz7MMDIUAAD0qrjBHbZa2gAAAABJRU5ErkJggg==";
    }

    public int getScrollTotalTime() {
        return scrollTotalTime;
    }

    @Override
    public boolean isAttachedToWindow() {
        Log.d("ShakeScrollView", "isAttachedToWindow:");
        return super.isAttachedToWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        Log.d("ShakeScrollView", "onAttachedToWindow");
        super.onAttachedToWindow();
        // When sensor work is not in a thread, the detector starts on attach; otherwise it waits
        // for surfaceCreated.
        if (!enableSensorInThread) {
            resume();
        }
    }

    @Override
    public void onDegreeChanged(double degree) {
        Log.i("ShakeScrollView", "onDegreeChanged," + degree);
        // Readings are dropped unless the render loop is active and the surface is alive, so
        // initDegree is taken from the first reading that arrives while rendering.
        if (!isRunning()) {
            return;
        }

        if (isDestroy) {
            return;
        }

        try {
            // Example: initDegree 200 gives diagonalDegree 20, and initDegree 90 gives 270. The
            // listener's onInit fires only for this first reading.
            if (initDegree == -1) {
                initDegree = degree;
                diagonalDegree = initDegree > 180 ? initDegree % 180 : initDegree + 180;
                if (listener != null) {
                    listener.onInit(degree);
                }

            }

            // 判断是否半圈了, 在固定状态下无需判断
            if (!hasOverTurn && !scrollState.isFixed()) {
                // 右滑状态判断是否半圈
                if (scrollState.isRight()) {
                    // 最大范围预留10度范围内的右侧
                    hasOverTurn = diagonalDegree < degree && degree < diagonalDegree + 10;
                } else {
                    // Left states watch the 10 degrees just below diagonalDegree, and right states
                    // the 10 just above. Example: diagonal 270 gives (260, 270) for left and (270,
                    // 280) for right.
                    hasOverTurn = diagonalDegree - 10 < degree && degree < diagonalDegree;
                }
            }

            // 当前相对角度
            double relativeDegree = getRelativeDegree(degree);
            // 记录右滑时最大的相对角度
            if (this.scrollState.isRight()) {
                // Also keeps the raw angle where the maximum occurred; getRelativeDegree uses it
                // as the right-hand reference.
                if (relativeDegree > this.maxRightRelativeDegree) {
                    this.maxRightRelativeDegree = relativeDegree;
                    this.maxAbsRightRelativeDegree = degree;
                }
            }

            if (listener != null) {
                listener.onDegreeChanged(degree, relativeDegree);
            }

            // 相对初始角度的偏移，取值 [0, 360)
            double reset = degree - initDegree;
            // Example: init 350 and degree 20 give -330, wrapped to 30.
            if (reset < 0) reset = 360 + reset;
            Log.i("ShakeScrollView", "onDegreeChanged reset :" + reset);

            // Count already stored for the current state before this reading, or 0.
            Integer changeCount = changeCache.get(scrollState);
            if (changeCount == null) changeCount = 0;
            switch (scrollState) {
                case FIXED_LEFT:
                case MOVE_LEFT: {
                    // Handling a left state resets the right-side counters and maxRightDegree, so
                    // a later right phase starts fresh.
                    changeCache.put(ShakeScrollState.FIXED_RIGHT, 0);
                    changeCache.put(ShakeScrollState.MOVE_RIGHT, 0);
                    maxRightDegree = 0;

                    // Parsed as (protect && relativeDegree == 0) ? true : false. getRelativeDegree
                    // returns 0 in FIXED_LEFT, so with protection on minLeftDegree is tracked only
                    // in MOVE_LEFT.
                    boolean orientationProtect = enableOrientationInitDegreeProtect && relativeDegree == 0.0 ? true : false;
                    // Offsets above 180 are tilts the other way; the smallest such offset marks
                    // the deepest one, e.g. 300 (60 degrees) beats 340 (20 degrees).
                    if (reset > 180 && reset < minLeftDegree && !orientationProtect) {
                        minLeftDegree = reset;
                    }

                    // 偏移在 [degreeA, 180) 之间
                    if (degreeA <= reset && reset < 180) {
                        // Example: with degreeA 30, offsets 30 through 179 count.
                        changeCache.put(scrollState, changeCount + 1);
                        Log.i("ShakeScrollView", "scrollState 1:" + scrollState + ", changeCount:" + (changeCount + 1));
                    } else if (!enableOrientationInitDegreeProtect || hasScrolled) {
                        // 当前的偏移值比左侧最小值大出 degreeB
                        if ((reset - minLeftDegree) > degreeB) {
                            // Counts a swing back of more than degreeB from the deepest point.
                            // Example: minLeftDegree 300, degreeB 20, reset 330 gives 30 > 20.
                            changeCache.put(scrollState, changeCount + 1);
                            Log.i("ShakeScrollView", "scrollState 2:" + scrollState + ", changeCount:" + (changeCount + 1));
                        }
                    }

                    // 切换次数大于3次，触发滚动状态到右侧
                    if (changeCount + 1 > 3) {
                        // The test uses the stored count before this reading, so it holds once 3
                        // readings have qualified. The switch happens on the reading after the
                        // third, whether or not that reading qualifies.
                        updateScrollState(ShakeScrollState.MOVE_RIGHT);
                    }

                    // The offset grew within MOVE_LEFT. The listener is told
                    // MOVE_LEFT_RIGHT_SHAKE, but scrollState itself does not change.
                    if (lastDegree < reset && scrollState == ShakeScrollState.MOVE_LEFT) {
                        updateScrollStateListener(ShakeScrollState.MOVE_LEFT_RIGHT_SHAKE);
                    }
                    break;
                }
                case FIXED_RIGHT:
                case MOVE_RIGHT: {
                    // Mirror of the left case: reset the left counters and minLeftDegree.
                    changeCache.put(ShakeScrollState.FIXED_LEFT, 0);
                    changeCache.put(ShakeScrollState.MOVE_LEFT, 0);
                    minLeftDegree = 360;

                    // Largest offset below 180, the furthest tilt toward the right side.
                    if (reset < 180 && reset > maxRightDegree) {
                        maxRightDegree = reset;
                    }

                    // Example: with degreeA 30, offsets 180 through 330 count.
                    if (180 <= reset && reset <= 360 - degreeA) {
                        changeCache.put(scrollState, changeCount + 1);
                        Log.i("ShakeScrollView", "scrollState 1:" + scrollState + ", changeCount:" + (changeCount + 1));
                    } else if (maxRightDegree - reset > degreeB) {
                        // Unlike the left side, this rule has no protect or hasScrolled condition.
                        // Example: maxRightDegree 60, degreeB 20, reset 35 gives 25 > 20.
                        changeCache.put(scrollState, changeCount + 1);
                        Log.i("ShakeScrollView", "scrollState 2:" + scrollState + ", changeCount:" + (changeCount + 1));
                    }

                    // 切换次数大于3次，触发滚动状态到左侧
                    if (changeCount + 1 > 3) {
                        updateScrollState(ShakeScrollState.MOVE_LEFT);
                    }

                    // The offset shrank within MOVE_RIGHT, reported as MOVE_RIGHT_LEFT_SHAKE
                    // without changing state.
                    if (lastDegree > reset && scrollState == ShakeScrollState.MOVE_RIGHT) {
                        updateScrollStateListener(ShakeScrollState.MOVE_RIGHT_LEFT_SHAKE);
                    }
                    break;
                }
                default:
                    break;
            }

            // Stored after the switch so the next reading compares against this one.
            lastDegree = reset;

        } catch (Throwable e) {
            Log.e("ShakeScrollView", "onDegreeChanged error", e);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        Log.d("ShakeScrollView", "onDetachedFromWindow");
        // Detaching under canvasLock waits for any frame in progress before the view leaves the
        // window.
        synchronized (canvasLock) {
            super.onDetachedFromWindow();
        }
        pause();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        // Only when this view is itself visible: its window becoming hidden wipes the surface.
        if (this.getVisibility() == VISIBLE) {
            if (visibility == INVISIBLE || visibility == GONE) {
                clearCanvas();
            }
        }
        super.onWindowVisibilityChanged(visibility);
        Log.d("ShakeScrollView", "onWindowVisibilityChanged:" + visibility);
    }

    /** 暂停角度检测和渲染 */
    public void pause() {
        Log.i("ShakeScrollView", "pause");
        // The render loop may keep going after this if endState is set and not yet reached.
        if (degreeDetector != null) {
            degreeDetector.stop();
        }

        if (renderThread != null) {
            renderThread.running = false;
        }
    }

    /** 恢复角度检测 */
    public void resume() {
        Log.i("ShakeScrollView", "resume");
        // Only restarts the detector; the render thread is started again only by surfaceCreated.
        if (degreeDetector == null) {
            return;
        }

        degreeDetector.start();
    }

    /** 设置第一个角度阈值 */
    public ShakeScrollView setDegreeA(int degreeA) {
        this.degreeA = degreeA;
        // degreeA goes to the detector too, while degreeB is read only by onDegreeChanged.
        if (degreeDetector != null) {
            degreeDetector.setDegreeA(degreeA);
        }
        Log.i("ShakeScrollView", "setDegreeA:" + degreeA);
        return this;
    }

    /** 设置第二个角度阈值 */
    public ShakeScrollView setDegreeB(int degreeB) {
        this.degreeB = degreeB;
        Log.i("ShakeScrollView", "setDegreeB:" + degreeB);
        return this;
    }

    public void setEndState(ShakeScrollState state) {
        this.endState = state;
    }

    public void setNeedScroll(boolean needScroll) {
        // With false, the loop stops now and a later surfaceCreated draws one frame instead of
        // starting a thread.
        this.needScroll = needScroll;
        // 停止渲染线程
        if (this.renderThread != null) {
            this.renderThread.running = false;
        }
    }

    /** 设置滚动图标 */
    public ShakeScrollView setScrollIcon(Bitmap scrollIcon) {
        this.scrollIcon = scrollIcon;
        return this;
    }

    /** 设置滚动总时间 */
    public ShakeScrollView setScrollTotalTime(int scrollTotalTime) {
        this.scrollTotalTime = scrollTotalTime;
        // Pixels per frame at 16 ms a frame. Example: width 320 and 1000 ms give 1000/16 = 62.5
        // frames and 320/62.5 = 5.12, truncated to 5. Width is 0 before surfaceCreated, which
        // recomputes this value.
        moveInterval = (int) (width / (scrollTotalTime / 16f));
        return this;
    }

    public void setShakeScrollListener(ScrollListener scrollListener) {
        // If initDegree is already known the first reading is replayed at once. The dispatcher's
        // initNotified flag stops onInit from reaching the same delegate twice.
        this.listener = new ListenerDispatcher(scrollListener, enableSensorInThread);
        if (this.initDegree != -1) {
            listener.onInit(this.initDegree);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        synchronized (canvasLock) {
            super.setVisibility(visibility);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log.d("ShakeScrollView", "surfaceChanged");
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.d("ShakeScrollView", "surfaceCreated");
        // The radius is half the height and the icon starts with its centre at (r, r), flush with
        // the left edge. Example: height 120 gives r = 60.
        width = getWidth();
        height = getHeight();
        circleR = height / 2f;
        circleY = circleR;
        circleX = circleR;

        moveInterval = (int) (width / (scrollTotalTime / 16f));

        // A surface recreated after being destroyed needs its first frame drawn again.
        if (isDestroy) {
            firstDraw.set(false);
        }
        isDestroy = false;

        // Starts the loop only if scrolling is wanted and none is active; otherwise a single frame
        // is drawn on this thread.
        if (needScroll && !isRunning()) {
            renderThread = new RenderThread();
            renderThread.setName("TMA-ScrollCard");
            renderThread.running = true;
            renderThread.start();
        } else {
            updateUI();
        }

        // In thread mode the detector starts only once the surface exists.
        if (enableSensorInThread) {
            resume();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Setting isDestroy first makes the render loop and any frame still in progress clear the
        // surface instead of drawing.
        isDestroy = true;
        pause();
        clearCanvas();
    }

    protected void updateUI() {
        synchronized (canvasLock) {
            // Checked before locking the surface, because clearCanvas takes its own lock on the
            // surface.
            if (clearIcon) {
                clearCanvas();
                return;
            }

            // After the first frame, fixed states draw nothing and do not lock, so the last frame
            // stays on screen.
            if (firstDraw.get() && scrollState.isFixed()) {
                return;
            }
            Canvas canvas = holder.lockCanvas();
            // The lock returns null when the surface is not ready; the frame is skipped without a
            // post.
            if (canvas == null) return;
            try {
                if (isDestroy) {
                    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                    return;
                }

                // Parsed as (thread exists && not running) || clearIcon: a stopped loop or a
                // pending clear blanks the frame.
                if (renderThread != null && !renderThread.running || clearIcon) {
                    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                    return;
                }

                // 非首次绘制：按滚动方向移动图标
                if (!firstDraw.compareAndSet(false, true)) {
                    // compareAndSet succeeds only on the first frame, so every later frame takes
                    // this branch and moves the icon.
                    if (scrollState.isFixed()) {
                        Log.i("ShakeScrollView", "updateUI, already fixed, break." + scrollState);
                        return;
                    }

                    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                    if (scrollState.isRight()) {
                        circleX += moveInterval;
                    } else {
                        circleX -= moveInterval;
                    }

                    if (bitmapRect == null) return;
                    bitmapRect.left = (int) circleX - (int) circleR;
                    bitmapRect.top = 0;
                    bitmapRect.right = (int) circleX + (int) circleR;
                    bitmapRect.bottom = (int) (circleY + (int) circleR);

                    // The centre stops at width - r, so the icon's right edge meets the surface
                    // edge. The rotation is the centre's share of the width times 360. Example:
                    // width 320 and circleX 160 give 180 degrees.
                    float allDistance = width - circleR;
                    int degree = (int) ((circleX / (double) width) * 360);

                    Log.i("ShakeScrollView", "updateUI," + scrollState + ",circleX:" + circleX
                            + ",circleY:" + circleY + ",circleR:" + circleR
                            + ",degree:" + degree
                            + ",totalWidth:" + width + ",allDistance:" + allDistance);

                    updateScrollDistance((int) circleX, (int) allDistance);

                    // 判断终点
                    if (circleX >= allDistance) {
                        // Example: width 320 and r 60 end the travel once circleX reaches 260,
                        // drawn with its left edge at 200. This stops the loop only when a
                        // listener is set.
                        updateScrollState(ShakeScrollState.FIXED_RIGHT);
                        drawRotateBitmap(canvas, paint, getScrollIcon(), 360, width - (int) circleR * 2, (int) circleY - (int) circleR);
                    } else if (circleX <= circleR) {
                        // Reaching the left edge fixes the state there, and later frames draw
                        // nothing.
                        updateScrollState(ShakeScrollState.FIXED_LEFT);
                        drawRotateBitmap(canvas, paint, getScrollIcon(), 0, (int) circleX - (int) circleR, (int) circleY - (int) circleR);
                    } else {
                        drawRotateBitmap(canvas, paint, getScrollIcon(), degree, (int) circleX - (int) circleR, (int) circleY - (int) circleR);
                    }

                    return;
                }

                // First frame: 360 degrees leaves the icon upright at its starting position.
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                // 首次绘制：在当前位置绘制图标
                drawRotateBitmap(canvas, paint, getScrollIcon(), 360, (int) circleX - (int) circleR, (int) circleY - (int) circleR);
            } catch (Exception e) {
                Log.e("ShakeScrollView", "updateUI, error", e);
            } finally {
                try {
                    // Reached only with a locked canvas, since a null canvas returned before the
                    // try; every path posts it, even after an error.
                    holder.unlockCanvasAndPost(canvas);
                } catch (Exception e2) {
                    Log.e("ShakeScrollView", "updateUI unlock, error", e2);
                }
            }
        }
    }

    public ShakeScrollView(Context context, ShakeScrollConfig config) {
        // The config's enableVibrate value is passed as the enableSensorInThread argument.
        // densityScale is set only after that constructor has run init.
        this(context, config.getScrollIcon(), config.getSensorType(),
                config.getEnableOrientationInitDegreeProtect(), config.getEnableOrientationMinXProtect(),
                config.getEnableOrientationMinYProtect(), config.getEnableVibrate());
        this.densityScale = config.getDegreeScale();
    }

    public ShakeScrollView(Context context, Bitmap scrollIcon, SensorType sensorType,
                           boolean enableOrientationInitDegreeProtect, boolean enableOrientationMinXProtect,
                           boolean enableOrientationMinYProtect, boolean enableSensorInThread) {
        // Fields are assigned between super and init so the detector sees these flags.
        super(context);
        this.scrollIcon = scrollIcon;

        if (sensorType != null) {
            this.sensorType = sensorType;
        }

        this.enableOrientationInitDegreeProtect = enableOrientationInitDegreeProtect;
        this.enableOrientationMinXProtect = enableOrientationMinXProtect;
        this.enableOrientationMinYProtect = enableOrientationMinYProtect;
        this.enableSensorInThread = enableSensorInThread;
        Log.i("ShakeScrollView", "enableOrientationInitDegreeProtect:" + enableOrientationInitDegreeProtect
                + ", enableOrientationMinXProtect:" + enableOrientationMinXProtect
                + ", enableOrientationMinYProtect:" + enableOrientationMinYProtect
                + ", enableRationInThread: " + enableSensorInThread);
        init();
    }

    /**
     * With a main-looper handler, callbacks are posted to the main thread; without one (sensor in
     * thread) they run on the calling thread. onInit is never posted and is delivered at most
     * once.
     */
    private static class ListenerDispatcher implements ScrollListener {
        private final ScrollListener delegate;
        private final Handler handler;
        private final AtomicBoolean initNotified = new AtomicBoolean(false);

        public ListenerDispatcher(ScrollListener delegate, boolean enableSensorInThread) {
            this.delegate = delegate;
            if (!enableSensorInThread) {
                this.handler = new Handler(Looper.getMainLooper());
            } else {
                this.handler = null;
            }
        }

        private void post(Runnable runnable) {
            if (runnable == null) {
                return;
            }

            // A null handler means the runnable runs right away on the caller's thread.
            if (handler != null) {
                handler.post(runnable);
            } else {
                runnable.run();
            }
        }

        @Override
        public void onDegreeChanged(final double degree, final double relativeDegree) {
            if (delegate != null) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (delegate != null) {
                            delegate.onDegreeChanged(degree, relativeDegree);
                        }
                    }
                });
            }
        }

        @Override
        public void onInit(double initDegree) {
            if (delegate != null) {
                // Later onInit calls, such as the replay in setShakeScrollListener, are dropped
                // after the first.
                if (initNotified.get()) {
                    return;
                }
                initNotified.set(true);
                delegate.onInit(initDegree);
            }
        }

        @Override
        public void onScrollComplete() {
            if (delegate != null) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (delegate != null) {
                            delegate.onScrollComplete();
                        }
                    }
                });
            }
        }

        @Override
        public void onScrollDistance(final int distance, final int total) {
            if (delegate != null) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (delegate != null) {
                            delegate.onScrollDistance(distance, total);
                        }
                    }
                });
            }
        }

        @Override
        public void onScrollStateChanged(final ShakeScrollState scrollState) {
            if (delegate != null) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (delegate != null) {
                            delegate.onScrollStateChanged(scrollState);
                        }
                    }
                });
            }
        }
    }
}
