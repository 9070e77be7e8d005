/*
 * Backs a container component with a FrameLayout and places child components inside it. The
 * constructor wraps this container in a FrameLayoutWrapper, which is returned as the container's
 * view. addChild first gives the base class a chance to handle the child. If the base class
 * returns false, addChild converts the child's size, margins and alignment (or its fixed offsets)
 * into FrameLayout.LayoutParams before attaching it. getChildIndex orders children by z-index, and
 * the wrapper view hands drawing back to the container.
 */
package com.tencent.ams.mosaic.jsengine.component.container;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.tencent.ams.mosaic.jsengine.component.ComponentBase;

import java.util.List;

import unnamed.FrameLayoutHost;

public class FrameContainerImpl extends BaseContainer implements Container, FrameLayoutHost {
    private static final String TAG = "FrameContainerImpl";
    /**
     * Returned when no insertion position is found, meaning the child goes after all existing
     * ones.
     */
    private static final int INDEX_END = -1;

    protected FrameLayout mView;

    public FrameContainerImpl(
            Context context, String id, float designWidth, float designHeight) {
        super(context, id, designWidth, designHeight);
        mView = new FrameLayoutWrapper(context, this);
    }

    /**
     * Linear scan that returns the index of the first child whose z-index is strictly greater than
     * the new child's. Equal z-indexes therefore land after existing ones. For example, with
     * children at z 0, 2 and 5, a new child at z 2 gets index 2. A null or empty list yields
     * INDEX_END.
     */
    private int searchIndex(List<ComponentBase> mChildren, ComponentBase child) {
        if (mChildren != null && mChildren.size() > 0) {
            for (int i = 0; i <= mChildren.size() - 1; i++) {
                ComponentBase node = mChildren.get(i);
                if (child.getZIndex() < node.getZIndex()) {
                    return i;
                }
            }
        }

        return INDEX_END;
    }

    @Override
    public boolean addChild(ComponentBase child) {
        // If the base class reports it has handled the child, nothing more is done here.
        if (super.addChild(child)) {
            return true;
        }

        // 转换属性
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(getChildWidth(child), getChildHeight(child));

        // 固定定位处理
        if (child.getPositionType() == 3) {
            // Fixed-position children take their margins and gravity from their offsets instead of
            // their plain margins.
            updateFixedComponentLayoutParams(child, layoutParams);
        } else {
            layoutParams.leftMargin = child.getLeftMargin();
            layoutParams.rightMargin = child.getRightMargin();
            layoutParams.topMargin = child.getTopMargin();
            layoutParams.bottomMargin = child.getBottomMargin();
            // Gravity is only overridden when an alignment string is present; otherwise the
            // FrameLayout default stays.
            if (!TextUtils.isEmpty(child.getAlignParent())) {
                layoutParams.gravity = covertAlignSplice(child.getAlignParent());
            }
        }

        // 添加到父节点
        safeAddChild(child, getView(), layoutParams);

        return true;
    }

    @Override
    protected int getChildIndex(ComponentBase child) {
        // Only a z-index of zero or more triggers ordered insertion; negative values append at the
        // end.
        if (child.getZIndex() > -1) {
            return searchIndex(mChildren, child);
        }

        return INDEX_END;
    }

    @NonNull
    @Override
    public ViewGroup getView() {
        return mView;
    }

    @Override
    protected String tag() {
        return TAG;
    }

    protected void updateFixedComponentLayoutParams(ComponentBase child, FrameLayout.LayoutParams layoutParams) {
        if (child == null || layoutParams == null) {
            return;
        }

        // -99198.0F 表示该属性未设置
        int gravity = 0;
        // Left takes priority over right, and top over bottom. Each offset plus its margin is
        // truncated to int, so left 10.5 with leftMargin 4 gives leftMargin 14 and LEFT gravity.
        if (child.getLeft() != -99198.0F) {
            layoutParams.leftMargin = (int) (child.getLeft() + child.getLeftMargin());
            gravity |= Gravity.LEFT;
        } else if (child.getRight() != -99198.0F) {
            layoutParams.rightMargin = (int) (child.getRight() + child.getRightMargin());
            gravity |= Gravity.RIGHT;
        }

        if (child.getTop() != -99198.0F) {
            layoutParams.topMargin = (int) (child.getTop() + child.getTopMargin());
            gravity |= Gravity.TOP;
        } else if (child.getBottom() != -99198.0F) {
            layoutParams.bottomMargin = (int) (child.getBottom() + child.getBottomMargin());
            gravity |= Gravity.BOTTOM;
        }

        // When no offset is set, any gravity already on the params is kept.
        if (gravity != 0) {
            layoutParams.gravity = gravity;
        }
    }

    @SuppressLint("ViewConstructor")
    public static class FrameLayoutWrapper extends FrameLayout {
        private BaseContainer mComponent;

        public FrameLayoutWrapper(@NonNull Context context, BaseContainer component) {
            super(context);
            this.mComponent = component;
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            // 绘制阴影
            if (mComponent != null) {
                // The shadow is drawn before super.dispatchDraw so that children paint over it.
                mComponent.drawBoxShadow(canvas);
            }
            super.dispatchDraw(canvas);
        }

        @Override
        public void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // 绘制组件
            if (mComponent != null) {
                // Runs after FrameLayout's own onDraw, so the component draws over the view's
                // background.
                mComponent.onDraw(canvas);
            }
        }
    }
}
