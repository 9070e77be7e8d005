/*
 * Runs a splash ad screen. onStart asks the subclass to show the ad until one has been shown, and
 * onResume moves on after a click. enterNextActivity then opens the stored route or falls back to
 * the base back handling.
 */
package com.tencent.mocmna.base.ad.core.ui

import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.KeyEvent

import androidx.core.content.ContextCompat

import com.mitator.xspeed.core.MnaBaseActivity
import com.mitator.xspeed.router.RouterHelper

import unnamed.ActivityHelper
import unnamed.GameLogger
import unnamed.R

abstract class BaseAdsActivity : MnaBaseActivity() {
    /**
     * When null or empty, enterNextActivity opens no page and uses the base back handling instead.
     */
    private var nextRouter: String? = ""
    private var mHasShowAD: Boolean = false
    private var mAMSAdClicked = false
    private var countDownTimer: CountDownTimer? = null

    override fun getNavigationBarColor(): Int {
        return ContextCompat.getColor(this, R.color.transparent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        intView()

        ActivityHelper.init(this)
    }

    override fun onResume() {
        super.onResume()
        if (mAMSAdClicked) {
            enterNextActivity()
        }
    }


    override fun onStart() {
        super.onStart()
        if (mHasShowAD) {
            enterNextActivity()
        } else {
            // Clearing the click flag here stops an earlier click from triggering onResume's jump
            // before the ad is shown again.
            mAMSAdClicked = false
            showSplashAd()
        }
    }


    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            // Returning true consumes these two keys, and all other keys go to the default
            // handling.
            KeyEvent.KEYCODE_HOME, KeyEvent.KEYCODE_BACK -> {
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun enterNextActivity() {
        GameLogger.logMnaad("enterMainActivity")
        // Stops any pending countdown so it cannot fire after the activity has moved on.
        countDownTimer?.cancel()
        if (!TextUtils.isEmpty(nextRouter)) {
            GameLogger.logMnaad("enterMainActivity:$nextRouter")
            RouterHelper.openPageBothRouterAndHttpUrl(nextRouter!!)
            finish()
        } else {
            super.onBackPressedSupport()
        }
    }

    abstract fun intView()
    abstract fun showSplashAd()
}
