/*
 * Hosts the ping screen: it inflates activity_fragment and places a PingFragment in
 * fl_diagnose_container.
 */
package com.mitator.xspeed.base.ping.ui

import android.os.Bundle
import com.zallalia.android.lib.router.annotation.Module
import com.mitator.xspeed.base.ping.R
import com.mitator.xspeed.core.MnaBaseActivity

@Module("ping")
class PingActivity : MnaBaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragment)

        // Reuses a PingFragment that findFragment returns, and creates a new one only when it
        // returns null.
        val pingFragment = findFragment(PingFragment::class.java) ?: PingFragment()
        loadRootFragment(R.id.fl_diagnose_container, pingFragment)
    }
}
