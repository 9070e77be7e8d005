/*
 * Shows an acc summary in Compose. onCreate inflates a layout holding a ComposeView, reads an id
 * and a time from string intent extras, renders AccSummaryScreen with one view model, then sends
 * that view model an Initial event carrying both values.
 */
package com.mitator.xspeed.base.tab.acc.accsummary

import android.graphics.Color
import android.os.Bundle
import androidx.compose.ui.platform.ComposeView
import com.zallalia.android.lib.router.annotation.Module
import com.mitator.xspeed.base.tab.acc.R
import com.mitator.xspeed.core.MnaBaseActivity
import unnamed.LogHelper
import unnamed.NumberParser

@Module("acc_summary_compose_activity")
class AccSummaryComposeActivity : MnaBaseActivity() {

    private var mAccSummaryId = 0L
    private var mAccSummaryTime = 0L
    private val mViewModel: AccSummaryViewModel = AccSummaryViewModel()

    override fun getStatusBarColor(): Int {
        return Color.parseColor("#0B0E15")
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        super.setContentView(R.layout.activity_compose)

        val intent = intent
        intent?.let {
            // An absent extra yields 0L, and 0L is also the fallback passed to
            // NumberParser.parseLong.
            mAccSummaryId = if (intent.hasExtra("accsummaryid")) {
                NumberParser.parseLong(intent.getStringExtra("accsummaryid")!!, 0L)
            } else {
                0L
            }
            mAccSummaryTime = if (intent.hasExtra("accsummarytime")) {
                NumberParser.parseLong(intent.getStringExtra("accsummarytime")!!, 0L)
            } else {
                0L
            }
            LogHelper.logWarning("AccSummaryComposeActivity mAccSummaryId:${mAccSummaryId}, mAccSummaryTime:${mAccSummaryTime}")
        }

        // activity_compose must contain a ComposeView with id_compose, or setContent below has no
        // view to run on.
        val composeView = findViewById<ComposeView>(R.id.id_compose)
        composeView.setContent {
            AccSummaryScreen(mViewModel)
        }

        // Sent last, after the view model has been handed to the screen; with a null intent both
        // values stay 0.
        mViewModel.sendEvent(AccSummaryEvent.Initial(mAccSummaryId, mAccSummaryTime))
    }
}
