/*
 * Builds a horizontal tab strip on a RecyclerView whose rows are TabItem cards, and can pair each
 * tab with a fragment shown in a container. Tabs are appended with addTab, and setFragment adds
 * the fragment list to the container, all hidden. A tap on a row, or a call to
 * selectTabByPosition, first clears the currently selected TabItem and hides its fragment. It then
 * marks the new position selected, shows that position's fragment, stores the position and fires
 * the callback. Tabs and fragments are paired by index, so both must be added in the same order.
 */
package com.mitator.xspeed.base.ext.view.tab

import android.content.Context
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.zallalia.android.lib.adapter.CardBaseAdapter
import unnamed.CardItem
import unnamed.TabItem
import java.util.Locale

class MnaTab (context: Context , recyclerView: RecyclerView) {
    /**
     * The adapter registers TabItem as its only card type. Row clicks go to selectTabByPosition,
     * so tapping a row and selecting in code follow the same path.
     */
    private val mAdapter: CardBaseAdapter by lazy {
        object : CardBaseAdapter(context, arrayListOf()) {
            init {
                addItemToAdapter(TabItem::class.java)
            }
        }.apply {
            setOnItemClickListener { _, _, position ->
                selectTabByPosition(position)
            }
        }
    }

    init {
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.adapter = mAdapter
        val itemAnimator = recyclerView.itemAnimator
        // With change animations off, the notifyItemChanged calls made on selection rebind the
        // rows in place instead of cross-fading them.
        if (itemAnimator is SimpleItemAnimator) {
            itemAnimator.supportsChangeAnimations = false
        }
    }

    /**
     * A width of 0 (the default) keeps the layout's own width; a positive value is taken as dp by
     * MnaTabCardHolder.
     */
    fun addTab(
        @StringRes titleRes: Int,
        normalIconRes: Int,
        selectedIconRes: Int,
        normalTextColor: Int,
        selectedTextColor: Int,
        width: Int = 0,
    ) {
        addItemToList(TabItem().apply {
            this.titleRes = titleRes
            this.normalIconRes = normalIconRes
            this.selectedIconRes = selectedIconRes
            this.normalTextColor = normalTextColor
            this.selectedTextColor = selectedTextColor
            this.width = width
        })
    }

    /**
     * The old size is the new item's index: with two tabs present, the third is stored at index 2
     * and notifyItemInserted(2) is sent.
     */
    private fun addItemToList(item: CardItem) {
        mAdapter.apply {
            val itemCount = data.size
            data.add(item)
            notifyItemInserted(itemCount)
        }
    }
    
    private fun clearSelectedInner() {
        // Only the first selected TabItem is cleared, and nothing happens when none is selected.
        // Its index is looked up in the full data list, not the filtered one, so it matches both
        // the adapter position and the fragment index.
        mAdapter.data.filterIsInstance<TabItem>().firstOrNull { tab -> tab.isSelected }?.apply {
            isSelected = false
            val index = mAdapter.data.indexOf(this)
            mFragmentList.getOrNull(index)?.let { fragment ->
                mFragmentManager?.beginTransaction()?.hide(fragment)?.commit()
                fragment.userVisibleHint = false
            }
            mAdapter.notifyItemChanged(index)
        }
    }
    
    /**
     * The position is stored and the callback fires even when there is no TabItem or fragment at
     * that index.
     */
    private fun setSelectedPositionInner(position: Int) {
        mCurrentSelectedPosition = position
        (mAdapter.data.getOrNull(position) as? TabItem)?.apply {
            isSelected = true
        }
        mAdapter.notifyItemChanged(position)
        mFragmentList.getOrNull(position)?.let { fragment ->
            mFragmentManager?.beginTransaction()?.show(fragment)?.commit()
            fragment.userVisibleHint = true
        }

        mTabSelectedCallback?.invoke(position)
    }

    private var mFragmentManager: FragmentManager? = null
    private val mFragmentList = ArrayList<Fragment>()
    private var mFragmentContainerId = 0
    
    /**
     * All fragments are added and hidden in one transaction. Calling this after a tab was selected
     * leaves every fragment hidden until the next selection.
     */
    fun setFragment(containerId: Int, fragmentManager: FragmentManager, list: List<Fragment>) {
        mFragmentContainerId = containerId
        val beginTransaction = fragmentManager.beginTransaction()
        list.forEach {
            beginTransaction.add(mFragmentContainerId, it).hide(it)
            it.userVisibleHint = false
        }
        beginTransaction.commitAllowingStateLoss()
        mFragmentManager = fragmentManager
        mFragmentList.clear()
        mFragmentList.addAll(list)
    }
    
    /**
     * Returns -1 when no manager was set, no tab is selected or no fragment pairs with the
     * selected tab.
     */
    fun getCurrentFragmentPosition(): Int {
        // Reads the TabItem flags, not mCurrentSelectedPosition. For example, with tab 1 selected
        // and three fragments this gives 1, but with tab 4 selected it gives -1.
        return mFragmentManager?.let {
            mAdapter.data.indexOfFirst { item -> (item as? TabItem)?.isSelected == true }
                .takeIf { index -> mFragmentList.getOrNull(index) != null }
        } ?: -1
    }
    
    /**
     * Starts at 0 before any selection, whether or not a tab is marked selected.
     */
    fun getCurrentSelectedPosition(): Int {
        return mCurrentSelectedPosition
    }
    
    fun onLocaleChanged(lastLocale: Locale, toLanguageTag: Locale) {
        // Rebinding every row makes MnaTabCardHolder resolve each title again through getString
        // under the current locale.
        mAdapter.notifyDataSetChanged()
    }
    
    private var mCurrentSelectedPosition: Int = 0
    fun selectTabByPosition(position: Int) {
        // Clearing comes first so the old fragment is hidden before the new one is shown.
        // Reselecting the current tab hides and then shows its fragment again and fires the
        // callback again.
        clearSelectedInner()
        setSelectedPositionInner(position)
    }
    
    private var mTabSelectedCallback: ((Int) -> Unit)? = null

    fun setOnTabSelectedCallback(callback: (Int) -> Unit) {
        mTabSelectedCallback = callback
    }


}
