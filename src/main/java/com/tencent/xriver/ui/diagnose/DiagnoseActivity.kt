/*
 * Hosts the diagnose screen: it binds the layout to a DiagnoseViewModel through data binding and
 * turns the view model's LiveData into UI changes. The errorTipMessage, finished, plotBuffer,
 * isDiagnosing and isStopping streams each drive one part of the screen: dialogs, the ring
 * animation, the line chart and button states. The animator and chart helper get their views in
 * onCreate before any observer is registered, and the chart helper is released in onDestroy.
 */
package com.tencent.xriver.ui.diagnose

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import com.github.mikephil.charting.charts.LineChart
import com.tencent.bugly.crashreport.BuglyLog
import com.tencent.xriver.R
import com.tencent.xriver.databinding.DiagnoseActivityBinding
import com.tencent.xriver.ui.BaseActivity
import com.tencent.xriver.ui.common.MessageDialog
import org.koin.androidx.viewmodel.ext.android.viewModel

class DiagnoseActivity : BaseActivity() {

    private val animator = DiagnoseAnimator()
    private val chartHelper = DiagnoseChartHelper()
    private val _viewModel: DiagnoseViewModel by viewModel()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 指定Databinding 绑定的xml
        val binding =
            DataBindingUtil.setContentView<DiagnoseActivityBinding>(this, R.layout.activity_diagnose)

        // Without a lifecycle owner, LiveData used in the layout's binding expressions would not
        // update the views.
        binding.lifecycleOwner = this
        binding.viewModel = _viewModel

        // Each new error message opens a fresh MessageDialog with that text.
        _viewModel.errorTipMessage.observe(this, Observer {
            MessageDialog(this, it).show()
        })

        val tvStart = findViewById<TextView>(R.id.btnStart)
        val ivRingGather = findViewById<ImageView>(R.id.ringGather)
        val ivRingDiffuse = findViewById<ImageView>(R.id.ringDiffuse)

        animator.init(tvStart, ivRingGather, ivRingDiffuse)
        animator.reset()

        val lineChart = findViewById<LineChart>(R.id.line_chart)
        chartHelper.init(lineChart)

        // Only a true value ends the run: the animator is marked not running, both rings stop
        // animating and the diffuse ring is hidden, while false is ignored.
        _viewModel.finished.observe(this, Observer {
            if (it) {
                animator.setRunning(false)
                findViewById<ImageView>(R.id.ringGather).clearAnimation()
                findViewById<ImageView>(R.id.ringDiffuse).clearAnimation()
                findViewById<ImageView>(R.id.ringDiffuse).visibility = View.INVISIBLE
            }
        })

        _viewModel.plotBuffer.observe(this, Observer {
            if (it.isNotEmpty()) {
                chartHelper.drawData(it)
            } else {
                chartHelper.clearData()
            }
        })

        _viewModel.isDiagnosing.observe(this, Observer {
            tvStart.visibility = if (it) View.VISIBLE else View.INVISIBLE
            ivRingGather.visibility = if (it) View.VISIBLE else View.INVISIBLE
        })


        // While stopping, the chart helper's buttons are disabled, and they are enabled again when
        // isStopping turns false.
        _viewModel.isStopping.observe(this, Observer {
            chartHelper.setButtonEnabled(!it)
        })

        bindBackButton()

    }

    override fun onDestroy() {
        super.onDestroy()
        BuglyLog.i("DiagnoseActivity", "onDestroy")
        chartHelper.release()
    }

    private fun bindBackButton() {
        val btnBack = findViewById<Button>(R.id.btnBack)
        btnBack.setOnClickListener {
            this.finish()
        }
    }


    companion object {

    }
}
