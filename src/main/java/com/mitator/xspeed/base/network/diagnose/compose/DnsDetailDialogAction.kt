/*
 * Invoking the action only forwards the call to onDismiss.
 */
package com.mitator.xspeed.base.network.diagnose.compose

internal class DnsDetailDialogAction(
    private val onDismiss: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        onDismiss()
    }
}
