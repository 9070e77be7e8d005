package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays a scratchable mask over a container: the finger wipes the mask away along a stroke of the
 * given width (dp). Progress is the share of the mask wiped (percent) and the length scratched
 * (dp); reaching either the percent or the distance completes the card, and the rest of the mask
 * then fades out.
 */
public class ScratchViewHelper {
    private static final String TAG = "ScratchViewHelper";
    private static final int SAMPLE_STEP_PX = 8;
    private static final long FADE_DURATION_MS = 300L;

    private MaskView maskView;

    public interface Listener {
        void onStart();

        void onScratchUpdate(View maskView, int scrapedPercent, int scrapedDp);

        void onComplete(View maskView);

        void onCompleteAnimationEnd();
    }

    public void attach(ViewGroup container, Drawable mask, int completePercent, int scratchWidthDp,
                       int completeDistanceDp, Listener listener) {
        if (container == null) {
            return;
        }
        release();
        maskView = new MaskView(container.getContext(), mask, completePercent, scratchWidthDp,
                completeDistanceDp, listener);
        container.addView(maskView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public void release() {
        MaskView view = maskView;
        maskView = null;
        if (view != null) {
            view.animate().cancel();
            view.releaseBitmap();
            ViewUtil.removeFromParent(view);
        }
    }

    @SuppressLint("ViewConstructor")
    private static class MaskView extends View {
        private final Drawable mask;
        private final int completePercent;
        private final int completeDistanceDp;
        private final Listener listener;
        private final float density;
        private final Paint erasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();
        private Bitmap bitmap;
        private Canvas bitmapCanvas;
        private float lastX;
        private float lastY;
        private float distancePx;
        private boolean started = false;
        private boolean completed = false;

        MaskView(Context context, Drawable mask, int completePercent, int scratchWidthDp,
                 int completeDistanceDp, Listener listener) {
            super(context);
            this.mask = mask;
            this.completePercent = completePercent;
            this.completeDistanceDp = completeDistanceDp;
            this.listener = listener;
            this.density = context.getResources().getDisplayMetrics().density;
            erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            erasePaint.setStyle(Paint.Style.STROKE);
            erasePaint.setStrokeCap(Paint.Cap.ROUND);
            erasePaint.setStrokeJoin(Paint.Join.ROUND);
            erasePaint.setStrokeWidth(Math.max(1, scratchWidthDp) * density);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            if (w <= 0 || h <= 0) {
                return;
            }
            releaseBitmap();
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bitmapCanvas = new Canvas(bitmap);
            if (mask != null) {
                mask.setBounds(0, 0, w, h);
                mask.draw(bitmapCanvas);
            } else {
                bitmapCanvas.drawColor(Color.GRAY);
            }
        }

        void releaseBitmap() {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            bitmap = null;
            bitmapCanvas = null;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (bitmap != null && !bitmap.isRecycled()) {
                canvas.drawBitmap(bitmap, 0, 0, null);
            }
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (completed || bitmapCanvas == null) {
                return false;
            }
            float x = event.getX();
            float y = event.getY();
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    getParent().requestDisallowInterceptTouchEvent(true);
                    if (!started) {
                        started = true;
                        if (listener != null) {
                            listener.onStart();
                        }
                    }
                    path.reset();
                    path.moveTo(x, y);
                    lastX = x;
                    lastY = y;
                    return true;
                case MotionEvent.ACTION_MOVE:
                    distancePx += (float) Math.hypot(x - lastX, y - lastY);
                    path.lineTo(x, y);
                    bitmapCanvas.drawPath(path, erasePaint);
                    lastX = x;
                    lastY = y;
                    invalidate();
                    report();
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    getParent().requestDisallowInterceptTouchEvent(false);
                    path.reset();
                    report();
                    return true;
                default:
                    return true;
            }
        }

        private void report() {
            int percent = scrapedPercent();
            int scrapedDp = (int) (distancePx / density);
            if (listener != null) {
                listener.onScratchUpdate(this, percent, scrapedDp);
            }
            if (!completed && (percent >= completePercent
                    || (completeDistanceDp > 0 && scrapedDp >= completeDistanceDp))) {
                completed = true;
                MusicWidgetLog.d(TAG, "complete, percent:" + percent + ", scrapedDp:" + scrapedDp);
                if (listener != null) {
                    listener.onComplete(this);
                }
                animate().alpha(0f).setDuration(FADE_DURATION_MS).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        setVisibility(View.GONE);
                        if (listener != null) {
                            listener.onCompleteAnimationEnd();
                        }
                    }
                }).start();
            }
        }

        /** Share of sampled mask pixels already wiped clear, 0..100. */
        private int scrapedPercent() {
            Bitmap b = bitmap;
            if (b == null || b.isRecycled()) {
                return 0;
            }
            int total = 0;
            int cleared = 0;
            for (int y = 0; y < b.getHeight(); y += SAMPLE_STEP_PX) {
                for (int x = 0; x < b.getWidth(); x += SAMPLE_STEP_PX) {
                    total++;
                    if (Color.alpha(b.getPixel(x, y)) == 0) {
                        cleared++;
                    }
                }
            }
            return total == 0 ? 0 : cleared * 100 / total;
        }
    }
}
