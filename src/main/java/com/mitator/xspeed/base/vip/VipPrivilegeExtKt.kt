/*
 * Extension helpers on VipManager and PrivilegeManager that turn a VIP type string into display
 * values. Only "vvip" gets the "VIP" label and a head frame and badge address; any other type gets
 * "非VIP" or an empty string. Every VipWithPrivilegeInfo built here carries the server URL from
 * NetworkHost.
 */
package com.mitator.xspeed.base.vip

import com.mitator.xspeed.data.user.vip.VipWithPrivilegeInfo

import unnamed.NetworkHost

/**
 * Returns NetworkHost's VIP base URL unchanged; createVipInfo stores it as the info's url.
 */
fun VipManager.getVipServerUrl(): String {
    return NetworkHost.getVipBaseUrl()
}

/**
 * Exact, case-sensitive match, so "VVIP" or " vvip" both get "非VIP".
 */
fun PrivilegeManager.getVipLabel(vipType: String): String {
    return if (vipType == "vvip") {
        "VIP"
    } else {
        "非VIP"
    }
}

/**
 * Returns an empty string, not null, for any type other than "vvip".
 */
fun PrivilegeManager.getHeadFrameUrl(vipType: String): String {
    return when (vipType) {
        "vvip" -> "https://static.example/vipIcon/head_frame_vip.png"
        else -> ""
    }
}

fun PrivilegeManager.getVvipBadgeUrl(vipType: String): String {
    return when (vipType) {
        "vvip" -> "https://static.example/vipIcon/vvip.png"
        else -> ""
    }
}

/**
 * Returns the same address as getVvipBadgeUrl for "vvip".
 */
fun PrivilegeManager.getVvipIconUrl(vipType: String): String {
    return when (vipType) {
        "vvip" -> "https://static.example/vipIcon/vvip.png"
        else -> ""
    }
}

// Every privilege currently maps to "vvip"
fun PrivilegeManager.resolveVipType(privilegeName: String): String {
    return when (privilegeName) {
        "dualMobileMode", "eSportMode" -> "vvip"
        else -> "vvip"
    }
}

fun PrivilegeManager.getGuideTextRes(): Int {
    return R.drawable.vip_dialog_guide_vip
}

fun PrivilegeManager.getNoButtonTextRes(
): Int {
    return R.drawable.vip_dialog_no_button
}

/**
 * Both branches copy the argument into vipType and set url from getVipServerUrl, so "svip" yields
 * the same fields as "vvip" apart from its type.
 */
fun PrivilegeManager.createVipInfo(vipType: String): VipWithPrivilegeInfo {
    return when (vipType) {
        "vvip" -> {
            VipWithPrivilegeInfo().apply {
                this.vipType = vipType
                url = VipManager.getVipServerUrl()
            }
        }
        else -> {
            VipWithPrivilegeInfo().apply {
                this.vipType = vipType
                url = VipManager.getVipServerUrl()
            }
        }
    }
}

/**
 * The built-in name of a VIP type, used while the server sent none: "vvip" is "VIP", any other
 * type keeps its own name.
 */
fun PrivilegeManager.getDefaultVipName(vipType: String): String {
    return when (vipType) {
        "vvip" -> "VIP"
        else -> vipType
    }
}
