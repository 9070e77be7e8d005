package unnamed

import android.content.res.Resources

/**
 * VPN 授权引导：系统 VPN 确认弹窗里要点的按钮文字（系统弹窗用框架的“确定” android.R.string.ok），
 * 以及示意图（应用内没有该图时为 0，不显示）。
 */
object VpnGrantGuides {

    fun getGuide(): VpnGrantInfo {
        return VpnGrantInfo(0, Resources.getSystem().getString(android.R.string.ok))
    }
}
