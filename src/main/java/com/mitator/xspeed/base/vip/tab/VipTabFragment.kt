/*
 * Supplies a fragment whose only customization is inflating the shared compose layout resource.
 */
package com.mitator.xspeed.base.vip.tab

import com.zallalia.android.framework.ui.BaseFragment
import com.mitator.xspeed.base.vip.R

class VipTabFragment: BaseFragment() {
    override fun getLayoutID(): Int {
        return R.layout.fragment_compose
    }
}
