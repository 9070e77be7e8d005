/*
 * Draws a looping guide animation on a translucent SurfaceView: a thick stroke grows along a curve
 * built from four control points scaled to the view size, while a bitmap rides just ahead of its
 * tip, fading in, holding, then fading out. surfaceCreated caches the size and calls init, which
 * builds the points, paints, bitmap and a background HandlerThread. start then computes the curve
 * points and posts a first frame that launches an infinite ValueAnimator. Each animator tick
 * reaches draw(frame) on the background thread through updateUI, which throttles posts and drops
 * them when destroyed or in STOP. surfaceDestroyed cancels the animator and zeroes the cached size
 * so the next surfaceCreated runs init again.
 */
package com.tencent.ams.music.widget.scratch.impl;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.animation.AccelerateDecelerateInterpolator;

import java.util.ArrayList;
import java.util.List;

import unnamed.BezierUtil;
import unnamed.MusicWidgetLog;
import unnamed.ViewUtil;

public class AsyncGuideView extends SurfaceView implements SurfaceHolder.Callback {
    private static final String TAG = "AsyncGuideView";
    // min interval between two draws, ms
    private static final int DRAW_INTERVAL = 16;

    // state
    public static final int PREPARE = 1;
    /**
     * start() sets RUNNING; draw refuses to paint while the state is still PREPARE.
     */
    public static final int RUNNING = 2;
    public static final int STOP = 4;

    // animation default frames
    private static final int FRAME = 1500;
    /**
     * Index of the last frame drawn. draw rejects a repeat of it and any jump ahead of it by more
     * than 90% of the point count; surfaceDestroyed resets it to 0.
     */
    private volatile int currentFrame = 0;
    // guide bitmap alpha
    private volatile float currentAlpha = 0f;

    // animation state
    private volatile int mState = PREPARE;
    // animation duration, default 1s
    private volatile int animationMills = 1000;

    /**
     * Cached from getWidth/getHeight in surfaceCreated and zeroed in surfaceDestroyed, so a
     * recreated surface always passes the size check and runs init again.
     */
    private volatile float mWidth, mHeight;
    // control point List
    private volatile List<PointF> mControlPointList;
    /**
     * Four points in tenths of the view size; two x values (-2/10 and 11/10) fall outside the
     * view, which bends the curve wide. For a 1000x500 view the first point is (270, 150).
     */
    private volatile List<PointF> DEFAULT_POINT;
    // bezier point List
    private volatile List<PointF> mBezierPointList;
    // current bezier point
    private volatile PointF mCurBezierPoint;
    // guide bitmap & matrix
    private volatile Bitmap guideBitmap;
    /**
     * Created lazily in draw and reset on every frame, so no transform carries over between
     * frames.
     */
    private volatile Matrix guideMatrix;
    private volatile Paint guidePaint;
    /**
     * Stroke width in px, also used to offset the bitmap. init replaces only a non-positive value
     * with 15dp, so a width set earlier through setLineWidthDp survives init.
     */
    private int lineWidth;

    // for draw bezier path
    private volatile Paint mBezierPaint;
    // default 30%
    private float pathDefaultAlpha = 0.3f;

    // for draw control path
    private volatile Paint mControlPaint;
    // default false
    private volatile boolean showControlPoint = false;

    /**
     * Kept across frames: reset at frame 0, and each later frame appends a lineTo, so the stroke
     * drawn within one loop grows cumulatively.
     */
    private volatile Path mBezierPath;

    /**
     * Caps how many DEFAULT_POINT entries init copies into the control list.
     */
    private volatile int mPointCount;

    private volatile boolean destroyed = false;
    /**
     * lastDrawTime is stamped when a posted task starts running on the handler thread, and
     * updateUI reads it to throttle new posts.
     */
    private volatile long startDrawTime = 0L;
    private volatile long lastDrawTime = 0L;
    /**
     * Guards startAnimation against building a second animator; surfaceCreated clears it so a
     * later start can build a fresh one.
     */
    private volatile boolean started = false;
    /**
     * True between surfaceDestroyed and the next surfaceCreated; surfaceCreated calls start itself
     * only when this is set, so animation resumes on re-creation but not on first creation.
     */
    private volatile boolean surfaceDestroyed = false;

    /**
     * Serializes canvas lock, draw and unlock between draw and the first-frame task posted by
     * start.
     */
    private final Object uiUpdateLock = new Object();

    protected volatile SurfaceHolder holder;
    // background draw thread
    private volatile HandlerThread handlerThread;
    /**
     * Bound to handlerThread's looper by init; null before init, and updateUI then drops its
     * tasks.
     */
    private volatile Handler handler;

    // animator
    private volatile ValueAnimator valueAnimator;

    // handle event types
    private static final int HANDLE_EVENT = 0x3124;

    /**
     * All setup waits for surfaceCreated because the control points depend on the view size. The
     * translucent format lets cleared pixels show what lies beneath.
     */
    public AsyncGuideView(Context context) {
        super(context);
        holder = getHolder();
        holder.addCallback(this);
        // let translucent
        holder.setFormat(PixelFormat.TRANSLUCENT);
    }

    /**
     * Paints frame count, the index into the curve point list. All phase thresholds come from the
     * point count. With 1500 points, alpha ramps over frames 0–749 (frame 375 gives 0.5), stays at
     * 1 over 750–1349, then falls as (1500 - count) / 150 (frame 1425 gives 0.5).
     */
    private void draw(int count) {
        if (mState == PREPARE || destroyed) {
            MusicWidgetLog.warn(TAG, "draw fail, mState:" + mState + ", destroyed:" + destroyed + ", frame:" + count);
            return;
        }
        // The animator can report the same int on consecutive ticks; redrawing would append a
        // zero-length segment.
        if (count == currentFrame) {
            MusicWidgetLog.warn(TAG, "same frame");
            return;
        }
        // Drops stale frames from a previous loop. After draw(0) resets currentFrame, a late 1499
        // from the old loop gives a difference of 1499, above 1350 for 1500 points, so it is
        // rejected.
        if ((count - currentFrame) > 0.9f * getSize()) {
            // 不同循环间隔校验
            MusicWidgetLog.warn(TAG, "invalid frame");
            return;
        }
        synchronized (uiUpdateLock) {
            // lockCanvas returns null when the surface is not ready; returning inside the
            // synchronized block releases the lock.
            Canvas canvas = holder.lockCanvas();
            if (canvas == null) {
                MusicWidgetLog.warn(TAG, "draw fail, canvas is null");
                return;
            }
            MusicWidgetLog.info(TAG, "draw, frame:" + count);
            try {
                if (startDrawTime == 0L) {
                    startDrawTime = System.currentTimeMillis();
                }

                // The whole surface is cleared each frame; the path still holds earlier segments,
                // so the full stroke is redrawn.
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

                // draw curve
                // change guide bitmap alpha
                if (count < getSize() / 2) {
                    currentAlpha = count * 1.0f / (getSize() / 2f);
                } else if (count >= getSize() / 2 && count < 9f * getSize() / 10) {
                    currentAlpha = 1.0f;
                } else {
                    currentAlpha = (getSize() - count) * 1.0f / (getSize() * 1.0f / 10);
                }
                // Requires the point list to hold at least count + 1 entries, since the animator
                // supplies values up to 1499.
                setCurBezierPoint(getBezierPointList().get(count));
                setCurrentFrame(count);

                if (currentAlpha >= 0f) {
                    guidePaint.setAlpha((int) (currentAlpha * 255));
                    // The stroke alpha is the frame alpha times 30%: at full alpha, (int)(1 * 0.3
                    // * 255) = 76.
                    mBezierPaint.setColor(Color.argb((int) (currentAlpha * pathDefaultAlpha * 255), 0, 0, 0));
                }

                if (count != 0) {
                    drawControlLine(canvas);
                    mBezierPath.lineTo(mCurBezierPoint.x, mCurBezierPoint.y);
                    canvas.drawPath(mBezierPath, mBezierPaint);

                    if (guideMatrix == null) {
                        guideMatrix = new Matrix();
                    }
                    guideMatrix.reset();
                    // Places the bitmap's top-left corner right of the stroke tip by lineWidth
                    // plus 15dp, and above it by two-thirds of lineWidth.
                    guideMatrix.postTranslate(mCurBezierPoint.x + lineWidth + ViewUtil.dipToPxFloat(15),
                            mCurBezierPoint.y - lineWidth / 3f * 2);

                    // In the last quarter of the loop the bitmap tilts linearly toward -60
                    // degrees. With 1500 points, frame 1125 gives d = 0 (0°) and frame 1499 gives
                    // d = 374/375 (about -59.8°). preRotate after postTranslate turns the bitmap
                    // about its own top-left corner.
                    if (currentFrame >= getSize() / 4f * 3) {
                        float d = ((getSize() / 4f) - (getSize() - currentFrame)) / (getSize() / 4f);
                        float degree = -60.0f * d;
                        guideMatrix.preRotate(degree);
                    } else {
                        guideMatrix.preRotate(0.0f);
                    }

                    canvas.drawBitmap(guideBitmap, guideMatrix, guidePaint);
                } else {
                    // Frame 0 starts a new loop: the path restarts at the first curve point and
                    // only an empty stroke is drawn.
                    mBezierPath.reset();
                    PointF first = getBezierPointList().get(0);
                    mBezierPath.moveTo(first.x, first.y);
                    canvas.drawPath(mBezierPath, mBezierPaint);
                }
            } catch (Throwable e) {
                MusicWidgetLog.error(TAG, "draw, error:" + e.getMessage());
            } finally {
                try {
                    holder.unlockCanvasAndPost(canvas);
                } catch (Exception e) {
                    MusicWidgetLog.error(TAG, "draw unlock, error:" + e.getMessage());
                }
            }
        }
    }

    /**
     * Joins consecutive control points with straight lines (three segments for four points), drawn
     * only when showControlPoint is on, which is false by default.
     */
    private void drawControlLine(Canvas canvas) {
        if (!showControlPoint) {
            return;
        }
        for (int i = 0; i < mControlPointList.size() - 1; i++) {
            canvas.drawLine(mControlPointList.get(i).x, mControlPointList.get(i).y,
                    mControlPointList.get(i + 1).x,
                    mControlPointList.get(i + 1).y,
                    mControlPaint);
        }
    }

    private List<PointF> getBezierPointList() {
        return mBezierPointList;
    }

    private int getControlLineColor() {
        // 主题色
        return Color.parseColor("#ff3700b3");
    }

    /**
     * draw derives all thresholds from this count, not from FRAME; it throws if start has not yet
     * computed the list.
     */
    private int getSize() {
        return mBezierPointList.size();
    }

    /**
     * Runs from surfaceCreated after mWidth/mHeight are set, and rebuilds the control points,
     * paints, bitmap and background thread. Any Throwable is logged, leaving later fields unset.
     */
    private void init(Context context) {
        try {
            // start fully transparent
            setAlpha(0f);
            // for control line, default 2
            int controlLineWidth = ViewUtil.dipToPx(2);
            // default 15
            if (lineWidth <= 0) {
                // default 15
                lineWidth = ViewUtil.dipToPx(15);
            }
            // default prepare, wait to start
            mState = PREPARE;

            // Local copies read one consistent size for all four points, even if the fields change
            // on another thread.
            float mWidth = this.mWidth;
            float mHeight = this.mHeight;

            DEFAULT_POINT = new ArrayList<>();
            DEFAULT_POINT.add(new PointF(2.7f * (mWidth / 10f), 3 * (mHeight / 10f)));
            DEFAULT_POINT.add(new PointF(11f * (mWidth / 10f), 1 * (mHeight / 10f)));
            DEFAULT_POINT.add(new PointF(-2f * (mWidth / 10f), 9 * (mHeight / 10f)));
            DEFAULT_POINT.add(new PointF(7f * (mWidth / 10f), 7 * (mHeight / 10f)));

            // init control point list
            mControlPointList = new ArrayList<>();
            // default 4, max size 4
            mPointCount = 4;
            // Adds the same PointF objects held in DEFAULT_POINT, so both lists share instances.
            for (int i = 0; i < mPointCount; i++) {
                if (i < DEFAULT_POINT.size()) {
                    PointF pointF = DEFAULT_POINT.get(i);
                    mControlPointList.add(pointF);
                }
            }
            mBezierPaint = new Paint();
            mBezierPaint.setAntiAlias(true);
            mBezierPaint.setColor(Color.parseColor("#4D000000")); //30%
            // This second setColor wins: black at alpha 76.
            mBezierPaint.setColor(Color.argb((int) (pathDefaultAlpha * 255), 0, 0, 0)); //30%
            mBezierPaint.setStrokeWidth(lineWidth);
            // draw line as stroke
            mBezierPaint.setStyle(Paint.Style.STROKE);
            // use round style
            mBezierPaint.setStrokeCap(Paint.Cap.ROUND);

            // init control paint
            mControlPaint = new Paint();
            mControlPaint.setAntiAlias(true);
            mControlPaint.setColor(getControlLineColor());
            mControlPaint.setStrokeWidth(controlLineWidth);


            mBezierPath = new Path();

            // init guide bitmap
            guidePaint = new Paint();
            // Decodes the embedded image and scales it to 47.7 x 44.1 dp with filtering.
            guideBitmap = Bitmap.createScaledBitmap(ViewUtil.decodeBase64Bitmap("iVBORw0KGgoAAAANSUhEUgAAANQAAADECAMAAADQ1v+xAAAAWlBMVEUAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAACLSV5RAAAAHnRSTlNmAKMNYBoGWU1AM4aaLW45UyZqWkZ9IBOfgXWNlHHpPudQAAAG8ElEQVR42tzZ7ZqaMBCG4XfMB0EIICurgJ7/abZr29UWtpOBuBfm+bv5cxsykRX0d9bsj5kGdOP2hl60v1Em13goyxW9Yo8o4zCpfkXWHaUc5spe8CH8RHmNL9rTq/UbZXMAyah+oWwDJKQC0S9TSqobqgaSUn2g9kBaKhApIDEViHKkpgIZIDUVKEdyKiggORUOSE+FHOmp4CDqQC8QNNJTAUhPhRRV0BC3+XdhZBCnT7TtcER6Knikp4LBkrJN/+cMpNNTgfZITgWy+hkq6/NGA2hcbWgm5Y+ZBjJ39IZiB6I9oquMw0M6N//9e5a/E5MYZXVklXHTpQe6N/kY2Z8i5CjyWFhjaaYacx0V3U1zzbGsMie7DEUuoko1zLvY3cSwrHf4KDse1AKU0tFUKsOXHe1tReA7qMkmXhGKDJbmJibuEOoh6Ji6arKNQhTVWFpOD9mMHS2n3a4Au1kKu7KdzBohipooqpwfmPnup6rF1zWK6FT8XDVOvFKU0hFUHmxZt/tZWf1vyakpdx/1U68MRR6L20s+mG7HqlDsfjVMN1qGony1Kgfiqs4Vo2JR9m2lygOxVWXLqDgUnbBONZZVdNWIf9NKhCK/SnUbayJVG6DqwewVhyK3RjXePtlWokKAamBULEppLG84Tx4qTlVwqnl5ZiUoMljR9aY6DwJVz6nm1zgRimqsqJrcmazqyqvOFSbVIhQ1EVRFuKpsedUF07wIpfT3qkbwqgHTjARFHt+r6jnV/HZmSoKi/PtU/e3I8KoC05wIZd+wplYyLQr2tgI+7r85eC1BkcE61eWm6gJV/K5e5mcFjARFHusab5P4Grx24Pe+B3MHsyhyWFch+G5R3gYBd07Pc0ucCKV0DNUl+AyOYFUFZvISFL0jhqoInpc9/w1swDStJCiqo6iGQBU71zHMD0knQMnmOn9rsvvAr+znd9NLUHTSWNkYfKwwBDyqxexuaiVBkcfaLsF3MLqAR7W4YKYjg5LPdX6unSsEVQSsHGfdhkHFPlbVwx3Eqy5gaseWuYJ5FBnEUBXBR7BnVR1m2nMofq7L3/CH4CN4BVMFblbwKGqwtiH8WLVl2WJJRxlKaaytC57rqMoCizIiFHkgwiXcB6s6LMnJUHSMoroirGtZYUnvMpR9i6Eq21DVBUvKZCgyWN8YPNfRFViSl6GoBiJ8tegQWDFgQdrKUORiqM5V8F61WNBeiFIaq6vKC0KLsFUgtgMiqM4FQlu/VSC+Guu7ngc8M21ZVPy5jq5s8cwOQhSdEKF+xDPLpCjyiFDR45kZKYpcFFWFJ+bEKKURob7FEzNSFL0jQm2HJ5aLUVRHUVV4XtqKUfYNW28vRtEJW0/LUeSx9YwcRQ4b77gApTS2nbZyFBlsPL8ARTW2nXtEJTPX7ScqoWPlH1DJzHX3gEpnrts/qJSOlb+j0pnr7o5KZ65ruwxlG2w484lKaK7/6N5scCUFgTDYX/gRTAgSDXP/m27myazZzCJI3ozQdYNKQ6mo/q8Uo65PrVLYqF/0S4pT18NLilPX/UuKU9eXdin023WdpFh1XSUpVl13SYpV122SYtX1JUmx6rpMUry6LnYpXl1/7FK8uh52KV5dn3cpXl23uxSvricpXl03uxSvrk+7FK+uJyleXU9S3LqOJ9y6jifcuo4n3LqOJ9y6jifcuo5qRHR+M9P0CudkjPUuKt1b12WdlFbeSMohzebUTN0w1Ugp29EYKliKUnoey6jmhjYMp1SUEp2/i295nnpMNCIznTkNuPRKBy9izDkRKRr225amc79Ao4K81KiL7+wFQaRRMXkpS6Myg9itPopZKU3D8gAN+79ADgnQIKcO9RiOUjNA7C69iqOUBojbtdeA4Z6aAX5JVwC7i++KEykM+tRrf6SYPSLGH6lBjvwv/WtJo7ydqcMmKVabKhakOjrxv9C+gpSg8bBJapi3gzWoopQebletOKTYHCgFHFJcWiH1P1I8zsksDik2sxKHFBsri1opiN4+0cki6qWAMIaWxRUpiHkELZGRyhP6+kznfFAgVPKwfY9LZKSKXr7feVnkpMqI0OfAVlGSKot1NzGHolQZHX1PJzMrClL1KLd1shZFRqoRETuox4ycVDs63lsPh0apcj0M3YNU2ClINQ9M0tdZBN4g/Crq2wvRa7zxLjWUl4x4Iys1iNem8R8apfr4QlpGZCB8jGjpk3iNHIQPosNGH8Io5KiX6uv6tZ4pXZPqxWsNOKNB6navolKrVJPX9uG9dEBo5vv3UXJTqIHwXVT7k8oya9RB+DoibPL6kLxCNYRbUM5cEJu8whUIt/Fw21Kzj5zARQi3opXbsjOTiw8Cl7ld6qUWZnv8wzlNi/UuCrTyB9Tta5J1fbqLAAAAAElFTkSuQmCC"),
                    ViewUtil.dipToPx(47.7f), ViewUtil.dipToPx(44.1f), true);

            // set surfaceView background transparent
            this.setZOrderOnTop(true);
            this.setFocusable(true);
            // init handler
            if (handlerThread != null) {
                // A re-init quits the previous background thread before making a new one, so
                // re-creations don't keep extra loopers alive.
                ViewUtil.quitHandlerThreadSafely(handlerThread);
            }
            handlerThread = new HandlerThread("TMA-ScrollCard");
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper());
        } catch (Throwable e) {
            MusicWidgetLog.error(TAG, "init error", e);
        }
    }

    private void setCurBezierPoint(PointF pointF) {
        mCurBezierPoint = pointF;
    }

    private void setCurrentFrame(int frame) {
        currentFrame = frame;
    }

    /**
     * Called from start's posted task on the handler thread. ValueAnimator uses the calling
     * thread's looper, so its callbacks run on that thread and then post draws back to the same
     * handler.
     */
    private void startAnimation() {
        if (started || destroyed) {
            return;
        }
        final long[] lastRepeatTime = {0L};
        try {
            started = true;
            // anim value from 0 to (FRAME - 1)
            if (valueAnimator != null) {
                valueAnimator.removeAllListeners();
                valueAnimator.removeAllUpdateListeners();
            }
            // Eased int values 0..1499 over animationMills. With the default 1000 ms and a 16 ms
            // throttle, about 60 draws land per loop, advancing about 25 frames each on average.
            valueAnimator = ValueAnimator.ofInt(0, FRAME - 1);
            valueAnimator.setDuration(animationMills);
            valueAnimator.setRepeatMode(ValueAnimator.RESTART);
            valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
            valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            valueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationRepeat(Animator animation) {
                    super.onAnimationRepeat(animation);
                    if (getState() == STOP || destroyed) {
                        return;
                    }
                    // wrap {@code draw} to handler thread
                    lastRepeatTime[0] = System.currentTimeMillis();
                    updateUI(new Runnable() {
                        @Override
                        public void run() {
                            draw(0);
                        }
                    });
                }
            });
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    // Ticks arriving after STOP or destroy are ignored, so no work is queued.
                    if (getState() == STOP || destroyed) {
                        return;
                    }
                    try {
                        // Captured as final so the posted task draws the value from this tick.
                        final int value = (int) animator.getAnimatedValue();
                        // wrap {@code draw} to handler thread
                        updateUI(new Runnable() {
                            @Override
                            public void run() {
                                draw(value);
                            }
                        });
                    } catch (Throwable e) {
                        MusicWidgetLog.error(TAG, "onAnimationUpdate error", e);
                    }
                }
            });
            valueAnimator.start();
        } catch (Throwable e) {
            MusicWidgetLog.error(TAG, "start animation error", e);
        }
    }

    /**
     * Runs task on the background thread unless destroyed, in STOP, or within 16 ms of the last
     * run. Example: the last task started at t=100, so a call at t=110 is dropped and one at t=116
     * is posted. The stamp is taken when a task runs, not when it is posted, so several posts can
     * queue before the first one runs.
     */
    private void updateUI(final Runnable task) {
        if (destroyed) {
            MusicWidgetLog.warn(TAG, "updateUI fail, destroyed");
            return;
        }
        if (getState() == STOP) {
            MusicWidgetLog.warn(TAG, "updateUI fail, stop");
            return;
        }
        if (lastDrawTime != 0 && (System.currentTimeMillis() - lastDrawTime) < DRAW_INTERVAL) {

            MusicWidgetLog.warn(TAG, "updateUI skip");
            return;
        }
        // Before init the handler is null and the task is silently dropped.
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        lastDrawTime = System.currentTimeMillis();
                        task.run();
                    } catch (Throwable e) {
                        MusicWidgetLog.error(TAG, "updateUI error");
                    }
                }
            });
        }
    }

    /**
     * Locks the whole surface directly, outside uiUpdateLock, and fills it with transparent
     * pixels; failures are only logged.
     */
    public void clearCanvas() {
        try {
            if (getHolder() == null || getHolder().getSurface() == null) {
                return;
            }
            MusicWidgetLog.debug(TAG, "clearCanvas");
            Canvas canvas = getHolder().getSurface().lockCanvas(null);
            if (canvas != null) {
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                getHolder().getSurface().unlockCanvasAndPost(canvas);
            }
            MusicWidgetLog.debug(TAG, "clearCanvas success");
        } catch (Throwable e) {
            MusicWidgetLog.error(TAG, "clearCanvas error");
        }
    }

    /**
     * for detach
     */
    public void destroy() {
        // destroyed is set first so animator callbacks, pending tasks and later public calls all
        // bail out before teardown.
        MusicWidgetLog.info(TAG, "destroy");
        destroyed = true;
        try {
            if (valueAnimator != null) {
                valueAnimator.cancel();
                valueAnimator.removeAllListeners();
                valueAnimator.removeAllUpdateListeners();
            }

            if (handlerThread != null) {
                ViewUtil.quitHandlerThreadSafely(handlerThread);
            }

            if (holder != null) {
                clearCanvas();
                holder.removeCallback(this);
                if (holder.getSurface() != null) {
                    // Releases the Surface after clearing it and removing the callback, so no
                    // further surface events reach this view.
                    holder.getSurface().release();
                }
            }
        } catch (Throwable e) {
            MusicWidgetLog.error(TAG, "destroy error", e);
        }
    }

    /**
     * Read by the animator callbacks and updateUI to stop work in STOP.
     */
    public int getState() {
        return mState;
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        MusicWidgetLog.info(TAG, "onAttachedToWindow");
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        MusicWidgetLog.info(TAG, "onDetachedFromWindow");
    }

    /**
     * for pause
     */
    public void pause() {
        if (destroyed) {
            return;
        }
        // Pauses only while the animator is running; otherwise nothing happens.
        if (valueAnimator != null && valueAnimator.isRunning()) {
            valueAnimator.pause();
        }
    }

    /**
     * for resume
     */
    public void resume() {
        if (destroyed) {
            return;
        }
        if (valueAnimator != null && valueAnimator.isRunning()) {
            valueAnimator.resume();
        }
    }

    /**
     * Values of 500 ms or less are rejected. The duration is read only when startAnimation builds
     * the animator, so a change takes effect on the next start.
     */
    public void setAnimationTimeMills(int time) {
        if (time <= 500) {
            // invalid
            MusicWidgetLog.info(TAG, "setAnimationTimeMills fail, invalid: " + time);
            return;
        }
        animationMills = time;
    }

    /**
     * Converts dp to px and updates the stroke immediately if init has already made the paint; the
     * new width also shifts the bitmap offset in draw.
     */
    public void setLineWidthDp(float width) {
        lineWidth = ViewUtil.dipToPx(width);
        if (mBezierPaint != null) {
            mBezierPaint.setStrokeWidth(lineWidth);
        }
    }

    /**
     * for start
     */
    public void start() {
        // Needs init to have run (control points, paints, handler), so it only works after
        // surfaceCreated has sized the view.
        if (destroyed) {
            return;
        }
        MusicWidgetLog.info(TAG, "start");
        mState = RUNNING;
        // calculate mBezierPointList
        mBezierPointList = BezierUtil.calculateBezierPoints(mControlPointList, FRAME);
        // The curve points above are computed on the caller's thread before the first frame is
        // posted, so draw can index them.
        updateUI(new Runnable() {
            @Override
            public void run() {
                synchronized (uiUpdateLock) {
                    // Uses the same lock as draw so this first frame can't overlap a draw.
                    Canvas canvas = holder.lockCanvas();
                    if (canvas == null) {
                        MusicWidgetLog.warn(TAG, "draw fail, canvas is null");
                        return;
                    }
                    try {
                        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                        // draw empty path
                        mBezierPath.reset();
                        canvas.drawPath(mBezierPath, mBezierPaint);
                        PointF first = mBezierPointList.get(0);
                        // draw first point first
                        mBezierPath.moveTo(first.x, first.y);
                        canvas.drawPath(mBezierPath, mBezierPaint);
                        // The animator starts inside this handler task, so its callbacks are tied
                        // to the background thread's looper.
                        setCurBezierPoint(first);
                        // start animation
                        startAnimation();
                    } catch (Throwable e) {
                        MusicWidgetLog.error(TAG, "start, error:" + e.getMessage());
                    } finally {
                        try {
                            // Posting in finally keeps the surface unlocked even if the first
                            // frame failed.
                            holder.unlockCanvasAndPost(canvas);
                        } catch (Exception e) {
                            MusicWidgetLog.error(TAG, "start unlock, error:" + e.getMessage());
                        }
                    }
                }
            }
        });
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        MusicWidgetLog.info(TAG, "surfaceChanged, width:" + width + ", height:" + height);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        MusicWidgetLog.info(TAG, "surfaceCreated");
        if (destroyed) {
            return;
        }
        int w = getWidth(), h = getHeight();
        // first
        if (w != mWidth && h != mHeight && w > 0 && h > 0 && !destroyed) {
            mWidth = w;
            mHeight = h;
            MusicWidgetLog.info(TAG, "surfaceCreated, init, width: " + w + ", height:" + h);
            init(getContext());
            // need restart when resume
            if (surfaceDestroyed) {
                // On re-creation after a destroy the animation restarts here; the first creation
                // waits for the caller's start().
                start();
            }
        }
        surfaceDestroyed = false;
        // Cleared so the next start can build a new animator after the old one was cancelled.
        started = false;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        MusicWidgetLog.info(TAG, "surfaceDestroyed");
        // Records the loss so the next surfaceCreated restarts the animation.
        surfaceDestroyed = true;
        clearCanvas();
        if (valueAnimator != null) {
            // The animator is cancelled and its listeners dropped, so no draws target the dead
            // surface.
            valueAnimator.cancel();
            valueAnimator.removeAllUpdateListeners();
            valueAnimator.removeAllListeners();
        }
        // Zeroing the size makes the next surfaceCreated's size check pass and run init again; the
        // reset frame lets frame 0 draw first.
        mWidth = 0;
        mHeight = 0;
        currentFrame = 0;
    }
}
