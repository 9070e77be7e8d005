// Stand-in for EasyRefreshLayout (com.ajguan.library.EasyRefreshLayout): pull-down refresh and load-more at the list's end, on AndroidX.
package com.ajguan.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * In this stub no refresh header or load-more footer is added; a pull only shifts the first child
 * down by half the finger's travel, unlike EasyRefreshLayout, which shows its own header and
 * footer views.
 */
public class EasyRefreshLayout extends FrameLayout {
    /** Pull distance (px) past which a release starts refreshing. */
    private final int refreshTrigger;
    private final int touchSlop;
    private final List<EasyEvent> easyEvents = new ArrayList<>();
    private LoadModel loadMoreModel = LoadModel.COMMON_MODEL;
    private State state = State.RESET;
    private boolean loading = false;
    private float downY;
    private boolean dragging;
    private View content;
    private RecyclerView scrollWatched;

    private final RecyclerView.OnScrollListener loadMoreWatcher = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                startLoadMore();
            }
        }
    };

    public EasyRefreshLayout(Context context) {
        this(context, null);
    }

    public EasyRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshTrigger = (int) (64 * context.getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void addEasyEvent(EasyEvent event) {
        if (event != null && !easyEvents.contains(event)) {
            easyEvents.add(event);
        }
    }

    public void setLoadMoreModel(LoadModel model) {
        loadMoreModel = model == null ? LoadModel.NONE : model;
        if (loadMoreModel == LoadModel.NONE) {
            loading = false;
        }
    }

    /** Ends a refresh that the pull started. */
    public void refreshComplete() {
        if (state == State.REFRESHING || state == State.PULL) {
            state = State.COMPLETE;
        }
        if (content != null) {
            content.setTranslationY(0f);
        }
        state = State.RESET;
    }

    /** Ends a load-more so the next reach of the end loads again. */
    public void closeLoadView() {
        loading = false;
    }

    private View content() {
        if (content == null || content.getParent() != this) {
            content = getChildCount() > 0 ? getChildAt(0) : null;
        }
        if (content instanceof RecyclerView && scrollWatched != content) {
            if (scrollWatched != null) {
                scrollWatched.removeOnScrollListener(loadMoreWatcher);
            }
            scrollWatched = (RecyclerView) content;
            scrollWatched.addOnScrollListener(loadMoreWatcher);
        }
        return content;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        content();
    }

    private void startLoadMore() {
        // ADVANCE_MODEL acts like COMMON_MODEL in this stub, so a load starts only when a downward
        // scroll finds the list cannot scroll further; the library's advance mode starts loading a
        // set number of items before the end.
        if (loadMoreModel == LoadModel.NONE || loading || state == State.REFRESHING) {
            return;
        }
        loading = true;
        for (EasyEvent e : new ArrayList<>(easyEvents)) {
            e.onLoadMore();
        }
    }

    private void startRefresh() {
        state = State.REFRESHING;
        for (EasyEvent e : new ArrayList<>(easyEvents)) {
            e.onRefreshing();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View child = content();
        if (!isEnabled() || child == null || state == State.REFRESHING || loading) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (ev.getY() - downY > touchSlop && !child.canScrollVertically(-1)) {
                    dragging = true;
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View child = content();
        if (child == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE: {
                float offset = Math.max(0f, (ev.getY() - downY) / 2f);
                child.setTranslationY(offset);
                state = State.PULL;
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                dragging = false;
                boolean trigger = child.getTranslationY() >= refreshTrigger;
                child.setTranslationY(0f);
                if (trigger && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    startRefresh();
                } else {
                    state = State.RESET;
                }
                return true;
            }
            default:
                return super.onTouchEvent(ev);
        }
    }

    public interface EasyEvent {
        void onLoadMore();

        void onRefreshing();
    }
}
