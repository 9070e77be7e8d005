/*
 * Shows the settings layout. Its only wired control is the back button, which closes the screen
 * without setting a result.
 */
package com.tencent.xriver.ui.tabpersonal.settings

import android.os.Bundle
import android.widget.Button
import com.tencent.xriver.R
import com.tencent.xriver.ui.BaseActivity

class SettingsActivity: BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.setting_activity)
        initBackButton()
    }

    private fun initBackButton() {
        // finish alone leaves the caller with the default result.
        findViewById<Button>(R.id.btnBack).setOnClickListener {
            finish()
        }
    }
}
