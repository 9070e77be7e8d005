// Stands in for the renamed private framework's card list adapter (com.zallalia.android.lib.adapter.CardBaseAdapter), on BRVAH's BaseQuickAdapter.
package com.zallalia.android.lib.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

import unnamed.CardItem;

/**
 * A list of cards of several kinds. Each registered CardItem class is one view type; a card is
 * drawn with its item's layout (getLayoutId) and bound by a new instance of its holder class
 * (getHolderClass, made with (View, Context)): initView once, initData per card. A kind
 * registered as full span takes the whole row in grid layouts.
 */
public class CardBaseAdapter extends BaseQuickAdapter<CardItem, BaseViewHolder> {

    private static final class CardType {
        final Class<? extends CardItem> itemClass;
        final boolean fullSpan;
        int layoutId;
        Class<? extends CardBaseHolder> holderClass;

        CardType(Class<? extends CardItem> itemClass, boolean fullSpan) {
            this.itemClass = itemClass;
            this.fullSpan = fullSpan;
        }
    }

    private final List<CardType> types = new ArrayList<>();
    private final Context adapterContext;

    public CardBaseAdapter(Context context, List<CardItem> data) {
        super(0, data);
        this.adapterContext = context;
        this.mContext = context;
    }

    /** Registers a kind of card. */
    public void addItemToAdapter(Class<? extends CardItem> itemClass) {
        addItemToAdapter(itemClass, false);
    }

    /** Registers a kind of card; fullSpan: it takes a whole row in grid layouts. */
    public void addItemToAdapter(Class<? extends CardItem> itemClass, boolean fullSpan) {
        if (indexOf(itemClass) < 0) {
            types.add(new CardType(itemClass, fullSpan));
        }
    }

    private int indexOf(Class<?> itemClass) {
        for (int i = 0; i < types.size(); i++) {
            if (types.get(i).itemClass == itemClass) {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected int getDefItemViewType(int position) {
        CardItem item = getItem(position);
        if (item == null) {
            return super.getDefItemViewType(position);
        }
        int index = indexOf(item.getClass());
        if (index < 0) {
            types.add(new CardType(item.getClass(), false));
            index = types.size() - 1;
        }
        CardType type = types.get(index);
        if (type.holderClass == null) {
            type.layoutId = item.getLayoutId();
            type.holderClass = item.getHolderClass();
        }
        return index;
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        if (viewType < 0 || viewType >= types.size()) {
            return super.onCreateDefViewHolder(parent, viewType);
        }
        CardType type = types.get(viewType);
        View view = getItemView(type.layoutId, parent);
        Context context = adapterContext != null ? adapterContext : parent.getContext();
        CardBaseHolder holder = newHolder(type.holderClass, view, context);
        holder.initView();
        return holder;
    }

    private static CardBaseHolder newHolder(Class<? extends CardBaseHolder> holderClass, View view, Context context) {
        if (holderClass == null) {
            return new CardBaseHolder(view, context);
        }
        try {
            Constructor<? extends CardBaseHolder> constructor = holderClass.getDeclaredConstructor(View.class, Context.class);
            constructor.setAccessible(true);
            return constructor.newInstance(view, context);
        } catch (Exception e) {
            throw new IllegalStateException("cannot make holder " + holderClass.getName(), e);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, CardItem item) {
        if (helper instanceof CardBaseHolder) {
            ((CardBaseHolder) helper).initData(item);
        }
    }

    private boolean isFullSpan(int viewType) {
        return viewType >= 0 && viewType < types.size() && types.get(viewType).fullSpan;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) manager;
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return isFullSpan(getItemViewType(position)) ? grid.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        if (params instanceof StaggeredGridLayoutManager.LayoutParams && isFullSpan(holder.getItemViewType())) {
            ((StaggeredGridLayoutManager.LayoutParams) params).setFullSpan(true);
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }
}
