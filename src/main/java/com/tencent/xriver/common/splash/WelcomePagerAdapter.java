/*
 * Pager adapter over a list of guide views built in advance. Each page's key object is its own
 * view, which is added to the pager when shown and removed when destroyed.
 */
package com.tencent.xriver.common.splash;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

public class WelcomePagerAdapter extends PagerAdapter {
    private List<View> views;

    public WelcomePagerAdapter(List<View> list) {
        this.views = list;
    }

    /**
     * Removes the same view that instantiateItem added at this position.
     */
    @Override
    public void destroyItem(ViewGroup viewGroup, int i, Object obj) {
        ((ViewPager) viewGroup).removeView(this.views.get(i));
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        List<View> list = this.views;
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    /**
     * The returned view is the key object that isViewFromObject compares by identity.
     */
    @Override
    public Object instantiateItem(ViewGroup viewGroup, int i) {
        ((ViewPager) viewGroup).addView(this.views.get(i), 0);
        return this.views.get(i);
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view == ((View) obj);
    }
}
