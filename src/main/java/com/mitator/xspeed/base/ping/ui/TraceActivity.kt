package com.mitator.xspeed.base.ping.ui

import android.os.Bundle
import com.zallalia.android.lib.router.annotation.Module
import com.mitator.xspeed.base.ping.R
import com.mitator.xspeed.core.MnaBaseActivity

@Module("trace")
class TraceActivity : MnaBaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragment)
        // The root fragment is loaded only when none exists yet. If a TraceFragment is already
        // present on a fresh start, this activity finishes instead; a restored one is reused.
        if (findFragment(TraceFragment::class.java) == null) {
            loadRootFragment(R.id.fl_diagnose_container, TraceFragment.newInstance())
        } else if (savedInstanceState == null) {
            finish()
        }
    }
}
