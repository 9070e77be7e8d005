/*
 * Closes the held line file descriptor when the Compose effect is disposed, but only if its value
 * is above zero.
 */
package com.mitator.xspeed.base.tab.acc.component

import androidx.compose.runtime.DisposableEffectResult
import com.talrolor.mnanetcomm.wrapper.NetComm
import kotlin.jvm.internal.Ref

internal class AccLineFdDisposer(private val accLineFd: Ref.IntRef) : DisposableEffectResult {
    override fun dispose() {
        if (accLineFd.element > 0) {
            NetComm.closeFd(accLineFd.element)
        }
    }
}
