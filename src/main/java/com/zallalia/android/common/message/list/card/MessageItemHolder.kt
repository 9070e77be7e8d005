package com.zallalia.android.common.message.list.card

import android.content.Context
import android.view.View
import android.widget.TextView

import com.zallalia.android.lib.adapter.CardBaseHolder
import com.zallalia.android.lib.text.TextFactoryUtils
import com.zallalia.android.lib.ui.custom.view.background.ViewWithBackground

import java.text.SimpleDateFormat

import unnamed.CardItem
import unnamed.TimeUtil as DateUtil
import unnamed.MessageItemData
import unnamed.R

class MessageItemHolder(itemView: View?, context: Context?) : CardBaseHolder(itemView, context) {

    override fun initView() {}

    override fun initData(item: CardItem) {
        (item as MessageItemData).let {
            addOnClickListener(R.id.message_delete)
            addOnClickListener(R.id.message_content)
            val message = it.getMessageInfo()
            message?.let {
                (this.getView(R.id.message_is_new) as ViewWithBackground).visibility = if (it.hasRead()) {
                    View.INVISIBLE
                } else {
                    View.VISIBLE
                }

                (this.getView(R.id.message_title) as TextView).text =
                    TextFactoryUtils.f(message.getTitle())

                // Throws ParseException unless the create date matches yyyyMMddHHmm; the parsed
                // time is then shown as yyyy-MM-dd HH:mm.
                val msgDate = SimpleDateFormat("yyyyMMddHHmm")
                    .parse(message.getCreateDate())
                (this.getView(R.id.message_time) as TextView).text =
                    TextFactoryUtils.f(DateUtil.formatTime(msgDate.time, "yyyy-MM-dd HH:mm"))
            }
        }
    }
}
