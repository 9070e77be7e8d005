/*
 * Shows the splash screen, logs whether a token came in through the launching URI, and then moves
 * to MainActivity. A JumpCountDownTimer counts down on the jump button and calls navigateToMain
 * when it ends; pressing the button calls navigateToMain early, which cancels the timer first.
 * onDestroy also cancels the timer, so it cannot fire after the screen is gone.
 */
package com.tencent.xriver.ui.splash

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import com.tencent.bugly.crashreport.BuglyLog
import com.tencent.xriver.R
import com.tencent.xriver.ui.MainActivity

/**
 * 闪屏页类
 */
class SplashActivity : AppCompatActivity() {

    companion object {

        /**
         * 闪屏页显示时间
         */
        private const val SPLASH_DISPLAY_TIME: Long = 1001


    }

    private val jumpTimer = JumpCountDownTimer()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.splash_activity)

        // 绑定按钮
        bindJumpButton()

        // 获取从外部传过来的 token
        val intent = getIntent()
        if (intent.scheme != null) {
            val uri = getIntent().getData()
            // 日志中不输出 token 的内容
            val token = uri?.getQueryParameter("token")
            // Only whether a token exists is logged: a present token prints as *** and a missing
            // one as null.
            BuglyLog.i("SplashActivity", "get token: ${if (token != null) "***" else null}")
        }

        /*跳转至 MainActivity，并关闭当前闭面*/
        startCountdown()
    }

    override fun finish() {
        super.finish()
        // Passing 0 for both animations removes the closing transition.
        overridePendingTransition(0, 0)

    }

    override fun onBackPressed() {
        // 如果按回退键，则回到系统桌面
        val intent = Intent(Intent.ACTION_MAIN)
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addCategory(Intent.CATEGORY_HOME)
        startActivity(intent)
    }

    override fun onDestroy() {
        super.onDestroy()
        //销毁计时器
        jumpTimer.cancel()
    }


    private fun startCountdown() {
        jumpTimer.start()
    }

    private fun navigateToMain() {
        jumpTimer.cancel()
        val intent = Intent(Intent.ACTION_MAIN)
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addCategory(Intent.CATEGORY_HOME)
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }


    /**
     * 设置跳过按钮的点击处理
     */
    private fun bindJumpButton() {
        val jumpBtn = findViewById<Button>(R.id.btnJump)
        jumpBtn.setOnClickListener {
            navigateToMain()
        }
    }

    /**
     * 倒计时
     */
    inner class JumpCountDownTimer : CountDownTimer(SPLASH_DISPLAY_TIME, 1000) {

        override fun onTick(millisUntilFinished: Long) {
            val text = StringBuilder().append(resources.getText(R.string.splash_down_count_prefix))
                .append("${millisUntilFinished / 1000}")
                .append(resources.getText(R.string.splash_down_count_sufix))
            findViewById<Button>(R.id.btnJump).setText(text.toString())
        }


        override fun onFinish() {
            navigateToMain()
        }
    }
}
