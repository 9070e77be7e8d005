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
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.ConfigHolder;
import unnamed.MockDetector;
import unnamed.OrientationDetector;
import unnamed.OrientationDetector2;
import unnamed.SensorOrientationDetector;

public class ShakeScrollView extends SurfaceView implements SurfaceHolder.Callback, Attribution.AccSummaryEvent {

    private static final String TAG = "ShakeScrollView";

    private int width;
    private int height;

    private class RenderThread extends Thread {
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
            // The canvas is cleared on exit only when isDestroy is set. A normal stop leaves the
            // last frame on the surface.
            if (isDestroy) {
                clearCanvas();
            }
        }
    }

    public interface ScrollListener {

        void onInit(double degree);

        void onDegreeChanged(double initDegree, double degree);

        void onScrollStateChanged(ShakeScrollState state);

        void onScrollDistance(int distance, int totalDistance);

        void onScrollComplete();
    }

    private RenderThread renderThread;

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

    private final Map<ShakeScrollState, Integer> changeCache = new HashMap<>();

    private final AtomicBoolean firstDraw = new AtomicBoolean(false);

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

    private double lastDegree = 0;

    private double initDegree = -1;

    private double diagonalDegree = 0;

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

    private volatile boolean clearIcon = false;

    private final Object clearLock = new Object();

    protected final Object canvasLock = new Object();

    private boolean enableSensorInThread;

    public ShakeScrollView(Context context) {
        super(context);
        init();
    }

    private int getRadius() {
        return this.getHeight();
    }

    /**
     * 获取相对角度，以中间点为 0，方便绘制和结束判定
     */
    private double getRelativeDegree(double degree) {
        if (scrollState.isFixed()) {
            return 0;
        }
        // 相对角度
        double realRelativeDegree = degree - initDegree;
        if (scrollState.isLeft()) {
            if (realRelativeDegree < 0) {
                // 初始化覆盖后，会导致左向时 realRelativeDegree 为负数
                realRelativeDegree += 360;
            }
            // Left turns are measured from initDegree and wrapped into 0..360, then folded while
            // hasOverTurn is false, so the angle never exceeds 180. For example, degree 10 with
            // initDegree 350 gives -340, then 20.
            return (!hasOverTurn && realRelativeDegree > 180) ? (360 - realRelativeDegree) : realRelativeDegree;
        } else {
            // 向右滑动
            double relativeDegree = degree - maxAbsRightRelativeDegree;
            if (relativeDegree > 0) {
                relativeDegree -= 360;
            }
            // Right turns are measured from maxAbsRightRelativeDegree and kept at or below 0, then
            // folded the same way. For example, degree 30 with maxAbsRightRelativeDegree 300 gives
            // -270, which folds to -90.
            return (!hasOverTurn && relativeDegree < -180) ? -(relativeDegree + 360) : relativeDegree;
        }
    }

    /**
     * 初始化
     */
    private void init() {
        // Any failure is logged and swallowed, so the view can be left without a holder callback
        // or a detector.
        try {
            Log.i(TAG, "init");

            holder = getHolder();
            holder.addCallback(this);
            holder.setFormat(PixelFormat.TRANSLUCENT);// 设置surfaceView透明
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL);
            // Together with the translucent format, this places the surface above the window, so
            // cleared pixels show the content beneath.
            setZOrderOnTop(true);
            setFocusable(true);
            Log.i(TAG, "sensorType:" + sensorType);
            // This check must run before initDegreeDetector, whose switch on a null enum would
            // throw.
            if (sensorType == null) {
                sensorType = SensorType.MIX;
            }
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
        // An existing detector is kept, and false reports that nothing was created. On an
        // exception the detector stays null.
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
            degreeDetector.setDegree(degreeA);
            if (ConfigHolder.getCachedConfig() != null) {
                Log.i(TAG, "init run mock detector");
                // The mock replaces the configured detector. It does not receive the setDegree
                // call above.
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
        if (renderThread == null) {
            return false;
        }
        if (endState == null) {
            return this.renderThread.running;
        }
        // Once endState is set, clearing running does not end the loop. The thread keeps drawing
        // until scrollState reaches endState, so the final state is rendered.
        return this.renderThread.running || (this.scrollState != endState);
    }

    private void updateScrollDistance(int realRelativeDegree, int totalRelativeDegree) {
        if (listener == null) {
            return;
        }
        listener.onScrollDistance(realRelativeDegree, totalRelativeDegree);
    }

    private void updateScrollState(ShakeScrollState state) {
        this.scrollState = state;
        // Only MOVE_RIGHT marks the view as scrolled, and it tells the detector as well.
        if (scrollState == ShakeScrollState.MOVE_RIGHT) {
            hasScrolled = true;
            if (degreeDetector != null) {
                degreeDetector.setScrolled(true);
            }
        }
        // This returns true when there is no listener. In that case FIXED_RIGHT never stops the
        // detector or the render thread, and the listener is non-null below.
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
                // Passing null locks the whole surface, so the clear covers every pixel drawn
                // before.
                canvas = getHolder().getSurface().lockCanvas(null);
                // 之前绘图的canvas不会被释放掉,需要使用此方法清除原来canvas上的绘图
                if (canvas != null) {
                    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                }
                Log.d(TAG, "clearCanvas success");
            } catch (Throwable e) {
                Log.e(TAG, "clearCanvas error", e);
            } finally {
                // The canvas is posted only if it was locked, which keeps the surface from being
                // unlocked twice.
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
        // clearLock makes this a one-shot call. clearIcon is never reset here, so later calls do
        // nothing.
        synchronized (clearLock) {
            if (clearIcon) {
                return;
            }
            clearIcon = true;
            // Clearing runs on its own thread because lockCanvas can block, and clearCanvas waits
            // on canvasLock.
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
        // The detector is stopped first so no more sensor events arrive while the render thread
        // winds down.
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
        Matrix mMatrix = new Matrix();
        // Integer halves truncate, so for a 101 x 60 bitmap the pivot is (50, 30).
        int bitmapWidth = bitmap.getWidth() / 2;
        int bitmapHeight = bitmap.getHeight() / 2;
        // The bitmap is rotated about its own centre. It is then placed so the unrotated bitmap's
        // top-left corner would sit at (position, center).
        mMatrix.postTranslate(-bitmapWidth, -bitmapHeight);
        mMatrix.postRotate(degrees);
        mMatrix.postTranslate(position + bitmapWidth, center + bitmapHeight);
        canvas.drawBitmap(bitmap, mMatrix, paint);
    }

}
