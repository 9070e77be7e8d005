/*
 * Serializable holder for the qruuid value of a PC-login QR code.
 */
package com.mitator.xspeed.base.qrcodepclogin.data

import java.io.Serializable

class QrcodePcLoginInfo : Serializable {

    var qruuid: String? = null

    override fun toString(): String {
        return "QrcodePcLoginInfo(qruuid=$qruuid)"
    }


}
