package com.tencent.xriver.base.main.login

import androidx.compose.runtime.Composable
import com.mitator.xspeed.common.login.MnaBaseLoginActivity
import unnamed.ContentRender

/**
 * The page behind the route "login": the base handles the login results, this shows XriverLoginView.
 */
class XriverLoginActivity : MnaBaseLoginActivity() {
    override fun getLoginViewRender(): ContentRender = object : ContentRender {
        @Composable
        override fun Content() {
            XriverLoginView()
        }
    }
}
