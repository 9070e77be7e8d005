/*
 * Shows the tool-box card in a vertical list. newInstance stores a message id in the arguments.
 * When data is initialised, that id, a localised title and a background colour go to
 * ToolBoxRepository. The card it returns replaces the adapter's contents only if it holds tools.
 * View setup binds the list to the same lazily built adapter.
 */
package com.mitator.xspeed.base.tab.games.toolbox

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zallalia.android.framework.ui.BaseFragment
import com.zallalia.android.lib.adapter.CardBaseAdapter
import com.mitator.xspeed.base.tab.games.GamesResources
import com.mitator.xspeed.core.MnaContext
import unnamed.CardItem
import unnamed.ToolBoxCardItem

class ToolBoxFragment : BaseFragment() {

    /**
     * Built on first use because it calls requireContext, which throws if the fragment is not
     * attached; the init block registers the tool-box card type with the adapter.
     */
    private val mAdapter: CardBaseAdapter by lazy {
        object : CardBaseAdapter(requireContext(), ArrayList<CardItem>()) {
            init {
                addItemToAdapter(ToolBoxCardItem::class.java)
            }
        }
    }


    private fun showListData(item: CardItem) {
        showListData(arrayListOf(item))
    }

    override fun getLayoutID(): Int {
        return GamesResources.layout.fragment_tool_box
    }

    override fun initData() {
        super.initData()
        // Falls back to an empty id when the arguments or the key are missing, for example when
        // the fragment was not created through newInstance.
        val messageId = arguments?.getString(ARGS_REPORT_MESSAGE_ID) ?: ""
        val card = ToolBoxRepository.createToolBoxCardModule(
            messageId,
            MnaContext.getStringById(GamesResources.string.tab_games_tool_box), "#203A48"
        )
        if (card.items.isNotEmpty()) {
            showListData(card)
        }
    }

    override fun initView(view: View) {
        super.initView(view)
        val layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        view.findViewById<RecyclerView>(GamesResources.id.list_tool).apply {
            this.layoutManager = layoutManager
            adapter = mAdapter
        }
    }


    @SuppressLint("NotifyDataSetChanged")
    private fun showListData(originDataList: List<CardItem>) {
        // Clearing before adding makes a repeated call replace the cards rather than duplicate
        // them; the full refresh then redraws every row.
        mAdapter.data.clear()
        mAdapter.data.addAll(originDataList)
        mAdapter.notifyDataSetChanged()
    }

    companion object {

        private const val ARGS_REPORT_MESSAGE_ID = "messageId" //消息id

        /**
         * Stores the id under the same key that initData later reads.
         */
        fun newInstance(reportMessageId: String): ToolBoxFragment {
            val fragment = ToolBoxFragment()
            val bundle = Bundle()
            bundle.putString(ARGS_REPORT_MESSAGE_ID, reportMessageId)
            fragment.arguments = bundle
            return fragment
        }
    }
}
