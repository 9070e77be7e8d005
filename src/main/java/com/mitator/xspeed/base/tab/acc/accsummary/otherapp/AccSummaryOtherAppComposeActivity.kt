/*
 * Shows a Compose screen that summarizes traffic from other apps for one stored summary. onCreate
 * reads the id and time extras as longs, attaches AccSummaryOtherAppScreen to the layout's compose
 * view with the shared view model, and then sends Initial so the view model loads the data.
 */
package com.mitator.xspeed.base.tab.acc.accsummary.otherapp

import android.graphics.Color
import android.os.Bundle
import androidx.compose.ui.platform.ComposeView
import com.zallalia.android.lib.router.annotation.Module
import com.mitator.xspeed.base.tab.acc.R
import com.mitator.xspeed.core.MnaBaseActivity
import unnamed.LogHelper
import unnamed.NumberParser

@Module("acPubgMPreDownloadActivityc_summary_other_app_compose_activity")
class AccSummaryOtherAppComposeActivity : MnaBaseActivity() {
    private val mViewModel: AccSummaryOtherAppViewModel = AccSummaryOtherAppViewModel()
    private var mAccSummaryId:Long = 0
    private var mAccSummaryTime:Long = 0

    override fun getStatusBarColor(): Int {
        return Color.parseColor("#0B0E15")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        super.setContentView(R.layout.activity_compose)
        intent?.let{
            // An absent extra leaves 0. A present extra is read as a string and passed to
            // NumberParser.parseLongOrDefault with 0 as the default.
            mAccSummaryId = if(it.hasExtra("accsummaryid")){NumberParser.parseLongOrDefault(it.getStringExtra("accsummaryid")!!, 0)}else{0}
            mAccSummaryTime = if(it.hasExtra("accsummarytime")){NumberParser.parseLongOrDefault(it.getStringExtra("accsummarytime")!!, 0)}else{0}
            LogHelper.logWarning("AccSummaryOtherAppComposeActivity mAccSummaryId:${mAccSummaryId}, mAccSummaryTime:${mAccSummaryTime}",)
        }
        findViewById<ComposeView>(R.id.id_compose).setContent {
            AccSummaryOtherAppScreen(mViewModel)
        }
        // The view model uses this id and time pair to look up the stored report.
        mViewModel.sendEvent(AccSummaryOtherAppEvent.Initial(mAccSummaryId, mAccSummaryTime))
    }
}
