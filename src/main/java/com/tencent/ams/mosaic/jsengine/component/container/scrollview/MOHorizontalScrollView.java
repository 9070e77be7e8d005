/*
 * Horizontal scroll view that forwards every scroll change to a listener and detects when
 * scrolling has stopped. Each scroll change, and each finger release, reposts a 100 ms delayed
 * message unless a finger is down. Only the last message survives, so the listener's onAttached
 * runs once the view has been quiet for 100 ms. Example: scroll changes at 0, 30 and 60 ms lead to
 * onAttached at about 160 ms.
 */
package com.tencent.ams.mosaic.jsengine.component.container.scrollview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import unnamed.ScrollContainer;
import unnamed.ViewScrollListener;

public class MOHorizontalScrollView extends HorizontalScrollView implements ScrollContainer {

    private ViewScrollListener mOnScrollChangeListener;
    /**
     * True between ACTION_DOWN and ACTION_UP or ACTION_CANCEL; it stops end detection while the
     * user is still touching.
     */
    private boolean mIsDown;

    // Fires once scrolling has been idle for a short delay
    private Handler mEndCheckHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (mOnScrollChangeListener != null) {
                mOnScrollChangeListener.onAttached(MOHorizontalScrollView.this);
            }
        }
    };

    public MOHorizontalScrollView(Context context) {
        super(context);
    }

    @Override
    @NonNull
    public ViewGroup getView() {
        return this;
    }

    @Override
    protected void onScrollChanged(
            int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        if (mOnScrollChangeListener != null) {
            mOnScrollChangeListener.onScrollChange(
                    this, l, t, oldl, oldt);
        }
        checkStopEnd();
    }

    @Override
    public void setOnScrollChangeListener(
            @Nullable ViewScrollListener listener) {
        mOnScrollChangeListener = listener;
    }

    private void checkStopEnd() {
        if (!mIsDown) {
            // Dropping any pending message before reposting restarts the 100 ms window instead of
            // queueing several end callbacks.
            mEndCheckHandler.removeMessages(0);
            mEndCheckHandler.sendEmptyMessageDelayed(0, 100);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mIsDown = true;
        } else if (ev.getAction() == MotionEvent.ACTION_UP
                || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            mIsDown = false;
            // Scheduling a check on release catches the case where the finger lifts without any
            // further scroll change.
            checkStopEnd();
        }
        return super.dispatchTouchEvent(ev);
    }
}
