/*
 * Card list adapter for the app list. It registers five item data classes with CardBaseAdapter and
 * forwards each holder's attach and detach to one optional HolderLifecycleListener, after the base
 * class has handled the event.
 */
package com.mitator.xspeed.base.applist.data;

import android.content.Context;

import com.zallalia.android.lib.adapter.CardBaseAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import unnamed.AppInfoData;
import unnamed.AppInstalledInfoData;
import unnamed.HolderLifecycleListener;
import unnamed.SectionCardItem;
import unnamed.SectionHeaderCardItem;
import unnamed.ToolBoxCardItem;

public class AppListSectionAdapter extends CardBaseAdapter {
    private HolderLifecycleListener attachListener = null;

    public AppListSectionAdapter(Context context, List clist) {
        super(context, clist);
        // Each registered class is a row type the base adapter can show; SectionHeaderCardItem is
        // the only one registered with the extra true argument.
        this.addItemToAdapter(AppInfoData.class);
        this.addItemToAdapter(AppInstalledInfoData.class);
        this.addItemToAdapter(SectionCardItem.class);
        this.addItemToAdapter(SectionHeaderCardItem.class, true);
        this.addItemToAdapter(ToolBoxCardItem.class);
    }

    @Override
    public void onViewDetachedFromWindow(@NotNull BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Read once into a local so the null check and the call use the same listener.
        HolderLifecycleListener hll = this.attachListener;
        if (hll != null) {
            hll.onHolderDetached(holder);
        }
    }

    public void setAttachListener(HolderLifecycleListener hll) {
        this.attachListener = hll;
    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        HolderLifecycleListener hll = this.attachListener;
        if (hll != null) {
            hll.onHolderAttached(holder);
        }
    }
}
