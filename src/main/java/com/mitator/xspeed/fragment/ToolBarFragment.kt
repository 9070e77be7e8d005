/*
 * Shows a toolbar in this fragment's Compose view; newInstance puts the title into the fragment
 * arguments, and initView reads it back and passes it to ToolBarScene.
 */
package com.mitator.xspeed.fragment

import android.os.Bundle
import android.view.View
import androidx.compose.ui.platform.ComposeView
import com.zallalia.android.framework.ui.BaseFragment
import com.mitator.xspeed.core.R

class ToolBarFragment : BaseFragment() {

    companion object {
        private val titleKey = "title"
        /**
         * Creates the fragment through this method so that initView can find the title under
         * titleKey.
         */
        fun newInstance(title: String): ToolBarFragment {
            val ret = ToolBarFragment()
            val args = Bundle()
            args.putString(titleKey, title)
            ret.setArguments(args)
            return ret
        }
    }

    override fun getLayoutID(): Int {
        return R.layout.fragment_compose
    }

    override fun initView(view: View) {
        super.initView(view)
        val viewCompose = view.findViewById<ComposeView>(R.id.id_compose)
        // Without arguments or a stored title, the toolbar shows an empty string.
        val title = getArguments()?.getString(titleKey) ?: ""
        viewCompose.setContent {
            ToolBarScene(title)
        }

    }
}
