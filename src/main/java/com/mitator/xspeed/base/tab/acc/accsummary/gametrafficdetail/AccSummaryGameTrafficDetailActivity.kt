/*
 * Shows the game traffic detail page of an acceleration summary. onCreate reads three numeric
 * string extras into fields, hosts a Compose screen bound to one view model, then sends that model
 * an Initial event carrying the three values.
 */
package com.mitator.xspeed.base.tab.acc.accsummary.gametrafficdetail

import android.graphics.Color
import android.os.Bundle
import androidx.compose.ui.platform.ComposeView
import com.zallalia.android.lib.router.annotation.Module
import com.mitator.xspeed.base.tab.acc.R
import com.mitator.xspeed.core.MnaBaseActivity
import unnamed.LogHelper
import unnamed.NumberParser

@Module("acc_summary_game_traffic_detail_activity")
/**
 * 加速总结-游戏流量使用详情页面
 */
class AccSummaryGameTrafficDetailActivity : MnaBaseActivity() {

    private var mAccSummaryId: Long = 0
    private var mAccSummaryTime: Long = 0
    private var mAccSummaryStartAccTime: Long = 0
    /**
     * One view model instance per activity, created in the field initializer, so a recreated
     * activity starts with a fresh model.
     */
    private val mViewModel: AccSummaryGameTrafficDetailViewModel = AccSummaryGameTrafficDetailViewModel()


    override fun getStatusBarColor(): Int {
        return Color.parseColor("#0B0E15")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_compose)

        intent?.let {
            // Each extra arrives as a string. A missing key yields 0, and 0L is also the fallback
            // passed to NumberParser, so the field is never null.
            mAccSummaryId = if (it.hasExtra("accsummaryid")) {
                NumberParser.parseLong(it.getStringExtra("accsummaryid")!!, 0L)
            } else {
                0
            }

            mAccSummaryTime = if (it.hasExtra("accsummarytime")) {
                NumberParser.parseLong(it.getStringExtra("accsummarytime")!!, 0L)
            } else {
                0
            }

            mAccSummaryStartAccTime = if (it.hasExtra("accsummarystarttime")) {
                NumberParser.parseLong(it.getStringExtra("accsummarystarttime")!!, 0L)
            } else {
                0
            }

            LogHelper.logWarning("AccSummaryOtherAppComposeActivity mAccSummaryId:${mAccSummaryId}, mAccSummaryTime:${mAccSummaryTime}, mAccSummaryStartAccTime:${mAccSummaryStartAccTime}")
        }

        val composeView = findViewById<ComposeView>(R.id.id_compose)
        composeView.setContent {
            AccSummaryGameTrafficDetailScreen(model = mViewModel)
        }

        // Sent on every onCreate with whatever values were parsed, including zeros.
        mViewModel.sendEvent(AccSummaryGameTrafficDetailEvent.Initial(mAccSummaryId, mAccSummaryTime, mAccSummaryStartAccTime))

    }
}
