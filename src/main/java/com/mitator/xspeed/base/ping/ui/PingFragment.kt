/*
 * Container for the ping screen. Once the activity exists, it sets up the shared toolbar and then
 * nests IpCategoriesFragment in fl_ping_container. The left toolbar button passes back presses on
 * to the host activity.
 */
package com.mitator.xspeed.base.ping.ui

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.zallalia.android.framework.ui.BaseFragment
import com.mitator.xspeed.base.ping.R

class PingFragment : BaseFragment(), View.OnClickListener {
    override fun getLayoutID(): Int {
        return R.layout.fragment_ping
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initToolBar(view)
        // Reuses an existing IpCategoriesFragment when findFragment finds one, and otherwise
        // creates one with newInstance.
        val categoriesFragment = findFragment(IpCategoriesFragment::class.java) ?: IpCategoriesFragment.newInstance()
        loadRootFragment(R.id.fl_ping_container, categoriesFragment)
    }

    private fun initToolBar(view: View?) {
        // Without a view there is nothing to wire, so the toolbar is left untouched.
        if (view == null) {
            return
        }
        val toolBar = view.findViewById<View>(R.id.btn_left)
        toolBar.setOnClickListener(this)
        view.findViewById<View>(R.id.btn_right).visibility = View.GONE
        (view.findViewById<View>(R.id.tv_title) as TextView).text = "Ping"
    }

    companion object {
        @JvmStatic
        fun getInstance(): PingFragment {
            return PingFragment()
        }
    }

    override fun onClick(v: View?) {
        if (v == null) {
            return
        }
        if (v.id == R.id.btn_left) {
            // When the fragment is detached, activity is null and the click does nothing.
            this.activity?.onBackPressed()
        }
    }
}
