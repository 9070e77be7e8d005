// Stands in for the renamed private framework's settings list page (com.zallalia.android.common.settings.SettingsFragment).
package com.zallalia.android.common.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zallalia.android.framework.ui.BaseFragment
import com.zallalia.android.lib.adapter.CardBaseAdapter
import unnamed.CardItem

/**
 * A page that lists setting cards: B builds the cards, D shows them, C finds a card by its id,
 * m() is the list view.
 */
open class SettingsFragment : BaseFragment() {

    private var recyclerView: RecyclerView? = null

    protected val mAdapter: CardBaseAdapter by lazy {
        CardBaseAdapter(requireContext(), ArrayList())
    }

    /** The list view (null before the view exists). */
    fun m(): RecyclerView? = recyclerView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (getLayoutID() != 0) {
            return super.onCreateView(inflater, container, savedInstanceState)
        }
        val list = RecyclerView(inflater.context)
        list.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return list
    }

    override fun initView(rootView: View) {
        super.initView(rootView)
        val list = rootView as? RecyclerView ?: findRecyclerView(rootView)
        recyclerView = list
        list?.layoutManager = LinearLayoutManager(rootView.context)
        list?.adapter = mAdapter
        B(true)
    }

    private fun findRecyclerView(view: View): RecyclerView? {
        if (view is RecyclerView) return view
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                findRecyclerView(view.getChildAt(i))?.let { return it }
            }
        }
        return null
    }

    /** Builds the cards of the page and shows them (see D). */
    open fun B(processLast: Boolean): ArrayList<CardItem> {
        val data = ArrayList<CardItem>()
        D(data, processLast)
        return data
    }

    /**
     * Shows [data] as the page's cards; [processLast]: the last card is drawn without its divider.
     */
    fun D(data: ArrayList<CardItem>, processLast: Boolean) {
        if (processLast) {
            data.lastOrNull()?.let { hideDivider(it) }
        }
        val shown = mAdapter.data
        shown.clear()
        shown.addAll(data)
        mAdapter.notifyDataSetChanged()
    }

    private fun hideDivider(item: CardItem) {
        try {
            val field = item.javaClass.getField("showDivider")
            if (field.type == Boolean::class.javaPrimitiveType) {
                field.setBoolean(item, false)
            }
        } catch (e: Exception) {
            // a card without a divider
        }
    }

    /** The position of the card whose id is [key], -1 when there is none. */
    fun C(key: String?): Int {
        if (key == null) return -1
        return mAdapter.data.indexOfFirst { it != null && it.id == key }
    }
}
